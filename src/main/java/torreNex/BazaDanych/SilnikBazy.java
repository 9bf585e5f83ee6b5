package torreNex.BazaDanych;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import torreNex.RekordyTabel.Parametry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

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

	public void writeSParametr(String lok, String sekcja, String nazwa, String wartosc) {
		ContentValues wartosci = new ContentValues();
		wartosci.put("PSTRING", wartosc);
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

	/********************************************************
	 *              CSV: header line, ';' between fields, no quotes, NULL as an empty field
	 ********************************************************/

	/**
	 * Writes every row and column of tabela to folder/TABELA.CSV; params.nazwaPlikuNaFTP gets that
	 * file name.
	 */
	public void saveBackupToCSV(File folder, Context ctx, String tabela) {
		String nazwaPliku = tabela.toUpperCase() + ".CSV";
		zapiszCsv(new File(folder, nazwaPliku), getDb().rawQuery("SELECT * FROM " + tabela, null), false);
		Parametry.getInstance().nazwaPlikuNaFTP = nazwaPliku;
	}

	/**
	 * Replaces the rows of tabela with those of folder/nazwaPliku, columns matched by the header's
	 * names (unknown ones skipped). A missing file or one without data rows leaves the table as it
	 * was.
	 */
	public void restoreBackupFromCSV(File folder, String nazwaPliku, Context ctx, String tabela) {
		List<String[]> wiersze = czytajCsv(new File(folder, nazwaPliku));
		if (wiersze.size() < 2) return;
		List<String> kolumny = new ArrayList<String>();
		Cursor cursor = getDb().rawQuery("PRAGMA table_info(" + tabela + ")", null);
		while (cursor.moveToNext()) kolumny.add(cursor.getString(1).toUpperCase());
		cursor.close();
		String[] naglowek = wiersze.get(0);
		SQLiteDatabase baza = getDb();
		baza.beginTransaction();
		try {
			baza.delete(tabela, null, null);
			for (String[] wiersz : wiersze.subList(1, wiersze.size())) {
				ContentValues wartosci = new ContentValues();
				for (int i = 0; i < naglowek.length && i < wiersz.length; i++) {
					String kolumna = naglowek[i].trim().toUpperCase();
					if (!kolumny.contains(kolumna)) continue;
					if (wiersz[i].length() == 0) wartosci.putNull(kolumna);
					else wartosci.put(kolumna, wiersz[i]);
				}
				baza.insert(tabela, null, wartosci);
			}
			baza.setTransactionSuccessful();
		} finally {
			baza.endTransaction();
		}
	}

	/**
	 * Writes the cursor's column names, then its rows, and closes it; with dopisz they follow what
	 * the file holds. A ';', CR or LF inside a value becomes a space, as no reader knows quotes.
	 */
	private void zapiszCsv(File plik, Cursor cursor, boolean dopisz) {
		plik.getParentFile().mkdirs();
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(plik, dopisz), "UTF-8");
			try {
				out.write(android.text.TextUtils.join(";", cursor.getColumnNames()) + "\r\n");
				while (cursor.moveToNext()) {
					StringBuilder linia = new StringBuilder();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						if (i > 0) linia.append(';');
						if (!cursor.isNull(i)) linia.append(cursor.getString(i).replaceAll("[;\r\n]", " "));
					}
					out.write(linia + "\r\n");
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}

	/**
	 * The lines of a CSV file split on ';'; an empty list when the file is missing or unreadable.
	 */
	private List<String[]> czytajCsv(File plik) {
		List<String[]> wiersze = new ArrayList<String[]>();
		if (!plik.isFile()) return wiersze;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(plik), "UTF-8"));
			try {
				String linia;
				while ((linia = in.readLine()) != null)
					if (linia.trim().length() > 0) wiersze.add(linia.split(";", -1));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return wiersze;
	}
}
