/*
 * onCreate opens the database, shows the customer's code and name, and calls wypelnij. wypelnij
 * runs again whenever the filter radio changes. It rebuilds the shared TablicaWindykacjeFaktury
 * singleton from ZAPLATY and sets a new list adapter after each fill.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.TablicaWindykacjeFaktury;
import torreNex.RekordyTabel.ZamowienieRekord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The invoices (ZAPLATY) of the customer in ZamowienieRekord: all, past due, or not settled. It
 * changes neither the order's customer nor its balance.
 */
public class WindykacjeFakturyActivity extends Activity
{
	private SilnikBazy engine;
	private RadioGroup filtr;
	private ListView list;
	public ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_47_windykacje_faktury);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		engine = new SilnikBazy(this);
		engine.open();

		list = (ListView) findViewById(R.id.windykacje_faktury_listView1);
		// With no matching KLIENCI row the header shows only the code.
		Cursor cursor = engine.getDb().rawQuery("SELECT NAZWA FROM KLIENCI WHERE KOD=?", new String[] { Integer.toString(zamowienie.getKod()) });
		((TextView) findViewById(R.id.nazwaKontrahenta_windykFaktury_textView)).setText(zamowienie.getKod() + "  " + (cursor.moveToFirst() ? cursor.getString(0) : ""));
		cursor.close();

		filtr = (RadioGroup) findViewById(R.id.WindykacjeFaktury_radioGroup1);
		filtr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				wypelnij();
			}
		});
		wypelnij();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		engine.close();
	}

	/**
	 * Fills TablicaWindykacjeFaktury with the customer's invoices that pass the chosen filter.
	 */
	public void wypelnij()
	{
		// The fifth column is the unpaid part, which the filters below also test.
		String sql = "SELECT DATA_FAKTURY, NR_FAKTURY, WARTOSC, ZAPLATA, WARTOSC-ZAPLATA, TERMIN_ZAPLATY FROM ZAPLATY WHERE KOD=?";
		// Today's date is kept as a second argument only for the past-due filter, because rawQuery
		// needs one argument per '?'. In yyyy-MM-dd form, dates compare correctly as text.
		String[] args = { Integer.toString(zamowienie.getKod()), new SimpleDateFormat("yyyy-MM-dd").format(new Date()) };
		int id = filtr.getCheckedRadioButtonId();
		// Past due means a non-zero balance and a due date before today; every other choice drops
		// the date argument.
		if (id == R.id.windykFakturyPrzeterminowane_radio) sql += " AND WARTOSC-ZAPLATA<>0 AND TERMIN_ZAPLATY<?";
		else args = new String[] { args[0] };
		// Unsettled means any non-zero balance, whatever the date; "all", or no checked radio (id
		// -1), adds no condition.
		if (id == R.id.windykFakturyNieuregulowane_radio) sql += " AND WARTOSC-ZAPLATA<>0";
		TablicaWindykacjeFaktury tabFaktury = TablicaWindykacjeFaktury.getInstance();
		// Cleared first because the singleton still holds the previous fill's rows.
		tabFaktury.tablica.clear();
		Cursor cursor = engine.getDb().rawQuery(sql + " ORDER BY DATA_FAKTURY", args);
		while (cursor.moveToNext())
			tabFaktury.add(tekst(cursor, 0), tekst(cursor, 1), cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4), tekst(cursor, 5));
		cursor.close();
		// The adapter is given only the layout, not the rows, so it is set again after each fill.
		list.setAdapter(new WindykacjeFakturyAdapter(this, R.layout.element_47_listy_windykacje_faktury));
	}

	private static String tekst(Cursor cursor, int i)
	{
		return cursor.isNull(i) ? "" : cursor.getString(i);
	}

	public void onWrocClick(View v)
	{
		finish();
	}
}
