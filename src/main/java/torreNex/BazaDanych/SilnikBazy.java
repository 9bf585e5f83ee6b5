package torreNex.BazaDanych;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database engine: each instance holds its own KreatorBazy connection to ZAMOWIENIA, so closing
 * one engine never closes another's.
 */
public class SilnikBazy {

	private Context context;
	private KreatorBazy kreator;
	private SQLiteDatabase db;

	/**
	 * Only keeps the context: activities build their engine in a field initializer, before they
	 * have a base context.
	 */
	public SilnikBazy(Context context) {
		this.context = context;
	}

	/**
	 * Opens this engine's connection for writing; a second call while open does nothing.
	 */
	public void open() {
		if (db != null && db.isOpen()) return;
		if (kreator == null) kreator = new KreatorBazy(context);
		db = kreator.getWritableDatabase();
	}

	public void close() {
		if (kreator != null) kreator.close();
		db = null;
	}

	public SQLiteDatabase getDb() {
		open();
		return db;
	}

	/**
	 * PARAMETRY.PSTRING of the row, or null when there is no row.
	 */
	public String readSParametr(String lok, String sekcja, String nazwa) {
		Cursor cursor = getDb().rawQuery("SELECT PSTRING FROM PARAMETRY WHERE LOKALIZACJA=? AND SEKCJA=? AND NAZWA=?", new String[] { lok, sekcja, nazwa });
		String ret = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return ret;
	}

	/**
	 * PARAMETRY.PINTEGER of the row, or 0 when there is no row.
	 */
	public int readIParametr(String lok, String sekcja, String nazwa) {
		Cursor cursor = getDb().rawQuery("SELECT PINTEGER FROM PARAMETRY WHERE LOKALIZACJA=? AND SEKCJA=? AND NAZWA=?", new String[] { lok, sekcja, nazwa });
		int ret = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return ret;
	}

	public void writeIParametr(String lok, String sekcja, String nazwa, int wartosc) {
		ContentValues wartosci = new ContentValues();
		wartosci.put("PINTEGER", wartosc);
		writeParametr(lok, sekcja, nazwa, wartosci);
	}

	/**
	 * Updates the row's given columns, or inserts the row when there is none; other columns stay.
	 */
	private void writeParametr(String lok, String sekcja, String nazwa, ContentValues wartosci) {
		String[] klucz = new String[] { lok, sekcja, nazwa };
		if (getDb().update("PARAMETRY", wartosci, "LOKALIZACJA=? AND SEKCJA=? AND NAZWA=?", klucz) == 0) {
			wartosci.put("LOKALIZACJA", lok);
			wartosci.put("SEKCJA", sekcja);
			wartosci.put("NAZWA", nazwa);
			getDb().insert("PARAMETRY", null, wartosci);
		}
	}
}
