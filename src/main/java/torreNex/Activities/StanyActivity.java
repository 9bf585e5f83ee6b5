/*
 * Shows stock levels from the local database, filtered by a group picked in a spinner and by
 * search text. The spinner is filled by a query over the KARTAS table named from
 * params.aktywnaTrasa. Picking an entry sets cGrupa and runs szukaj, and so do typing enough
 * characters or pressing the search button. szukaj runs the engine's stock query on the main
 * thread and attaches a fresh adapter. The engine is opened in onCreate before the spinner is
 * filled and closed in onDestroy.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;

import java.util.ArrayList;

public class StanyActivity extends Activity implements Runnable
{

	public Parametry params = Parametry.getInstance();
	private Activity act;
	private String cGrupa;
	private SilnikBazy engine;
	private EditText szukaj;
	private ViewStanyAdapter adapter;

	private ListView list;
	private Spinner spinner;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Version 70 and version 37 each have their own layout, and every other value falls back
		// to the 47 layout.
		if (params.getWersjaEkranu() == 70)	setContentView(R.layout.activity_70_stany);

		else if (params.getWersjaEkranu() == 37) setContentView(R.layout.activity_37_stany);

		else setContentView(R.layout.activity_47_stany);

		if (params.getWersjaEkranu() != 37) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		list = (ListView) findViewById(R.id.stany_listView1);

		engine = new SilnikBazy(this);
		engine.open();
		
		spinner = (Spinner) findViewById(R.id.stany_producent_spinner);
		// This needs the engine opened just above, because the spinner query runs on its database.
		wypelnijStanySpinner();
		spinner.setSelection(0);

		act = this;

		spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3)
					{
						cGrupa = (String) spinner.getSelectedItem();

						// Entries other than "WSZYSTKIE" are "code  name", and the first four
						// characters, trimmed, give the group code. For example, "AB  Name" gives
						// "AB  " and then "AB". "WSZYSTKIE" is passed on unchanged.
						if (!cGrupa.equals("WSZYSTKIE"))
						{
							cGrupa = cGrupa.substring(0, 4);
							cGrupa = cGrupa.trim();
						}
						
						szukaj();
					}

					public void onNothingSelected(AdapterView<?> arg0) {}
				});

		szukaj = (EditText) findViewById(R.id.szukajStany_editText1);
		szukaj.setText("");

		TextWatcher inputTextWatcher = new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
				boolean decision;

				String tekst = szukaj.getText().toString();

				// A search runs only when the threshold is positive, the text has at least that
				// many characters and it does not end in a space. With a threshold of 3, "abc"
				// searches but "ab" and "abc " do not, and a threshold of 0 turns off searching
				// while typing.
				decision = (params.poIluZnakachBudowacListeAsortymentow > 0)
						& (tekst.length() >= params.poIluZnakachBudowacListeAsortymentow);

				if (decision)
				{
					decision = !tekst.endsWith(" ");
					if (decision) szukaj();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
		};

		szukaj.addTextChangedListener(inputTextWatcher);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// tempString1 carries a pending group. When it is set, the list is cleared, its first
		// dlGrupyAs characters become cGrupa, and it is emptied so it is applied only once. No
		// search runs here.
		if (!params.tempString1.equals(""))
		{
			adapter = null;
			list.setAdapter(adapter);
			
			String tekst = params.tempString1.substring(0, params.dlGrupyAs);
			
			cGrupa=tekst;
			
			params.tempString1 = "";
		}
		
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		engine.close();
	}

	public void onSzukajStanyClick(View v)
	{
		szukaj();
	}

	public void szukaj()
	{
		// The engine call runs on the calling thread with the current text and group. A new
		// adapter is then built for the screen's row layout and replaces the old one.
		engine.wypelnijStanMag(this, szukaj.getText().toString(), cGrupa);

		if (params.getWersjaEkranu() == 70)
		{
			adapter = new ViewStanyAdapter(this, R.layout.element_70_listy_stany, act);
		}
		else
		{
			adapter = new ViewStanyAdapter(this, R.layout.element_47_listy_stany, act);
		}

		list.setAdapter(adapter);
	}

	public void run()
	{
	}

	public void onWrocClick(View v)
	{
		finish();
	}


	public void wypelnijStanySpinner()
	{

		ArrayList<String> spinnerItems = new ArrayList<String>();

		// "WSZYSTKIE" always comes first, so selection 0 means all groups.
		spinnerItems.add("WSZYSTKIE");

		try
		{
			// Lists groups from the cards table that have a KAMA row with a non-null STAN, named
			// from GRUPYAS and ordered by name. The STAN test keeps only rows where the left join
			// found a match.
			String cSQL = "SELECT DISTINCT K.GRUPA, G.NAZWA FROM KARTAS_"
					+ params.aktywnaTrasa
					+ " K LEFT JOIN KAMA M ON K.ASORT=M.ASORT LEFT JOIN GRUPYAS G ON K.GRUPA=G.GRUPA WHERE M.STAN IS NOT NULL ORDER BY G.NAZWA";

			Cursor cursor = engine.getDb().rawQuery(cSQL, null);

			// When the query returns no rows, this method sets no adapter on the spinner.
			if (cursor.getCount() > 0)
			{

				cursor.moveToFirst();

				while (!cursor.isAfterLast())
				{
					spinnerItems.add(cursor.getString(0) + "  " + cursor.getString(1));
					cursor.moveToNext();
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				for (int i = 0; i < spinnerItems.size(); i++)
				{
					adapter.add(spinnerItems.get(i));
				}

				spinner.setAdapter(adapter);
			}
			cursor.close();

		}
		catch (Exception e)
		{
			// Any failure in the query or the loop, such as a missing table, ends in this toast
			// and leaves the spinner's adapter unchanged.
			Toast.makeText(this, "Brak tabeli stany", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Hides the soft keyboard when a touch ends outside the EditText that had focus before the
	 * event. The raw point is shifted into the parent's coordinates: raw x 300, left 20 and screen
	 * x 50 give 270, which is compared with left and right.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (v instanceof EditText)
		{
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft()
					|| x >= w.getRight() || y < w.getTop() || y > w.getBottom()))
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getWindow().getCurrentFocus().getWindowToken(), 0);
			}
		}
		return ret;
	}

}
