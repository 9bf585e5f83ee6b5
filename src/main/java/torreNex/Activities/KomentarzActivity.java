/*
 * Lets the visit's comment be edited, or in admin mode runs typed SQL through a SilnikBazy
 * connection that is opened in onCreate and closed in onDestroy. The "admin" extra is read once in
 * onCreate and decides both the labels shown and what onOKClick does with the text.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;

/**
 * With extra "admin" 0 edits the visit's comment (params.komentarzWizyta); with 1 the text is an
 * SQL statement run on the database, and its result or error is shown below it.
 */
public class KomentarzActivity extends Activity
{
	public Parametry params = Parametry.getInstance();
	private SilnikBazy engine;
	private int admin;
	private EditText komentarz;
	private EditText wynik;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_47_komentarz);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		engine = new SilnikBazy(this);
		engine.open();
		// Any value other than 1, including a missing extra (default 0), gives the comment editor.
		admin = getIntent().getIntExtra("admin", 0);
		komentarz = (EditText) findViewById(R.id.komentarzKomentarz_editText);
		wynik = (EditText) findViewById(R.id.outputKomentarz_editText);
		if (admin == 1)
		{
			((TextView) findViewById(R.id.komentarzKomentarz_textView)).setText("Polecenie SQL");
			((Button) findViewById(R.id.testKomentarz_button)).setText("Wykonaj");
		}
		else
		{
			komentarz.setText(params.komentarzWizyta);
			// Only SQL mode uses the output box, so it is hidden here.
			wynik.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		engine.close();
	}

	public void onOKClick(View v)
	{
		if (admin != 1)
		{
			params.komentarzWizyta = komentarz.getText().toString();
			finish();
			return;
		}
		String sql = komentarz.getText().toString().trim();
		try
		{
			if (sql.toUpperCase().startsWith("SELECT") || sql.toUpperCase().startsWith("PRAGMA"))
			{
				Cursor cursor = engine.getDb().rawQuery(sql, null);
				// The first line holds the column names and each row follows on its own line with
				// ';' between values, e.g. "KOD;NAZWA" then "12;ABC"; a NULL value comes out as
				// the text "null".
				StringBuilder tekst = new StringBuilder(android.text.TextUtils.join(";", cursor.getColumnNames()));
				while (cursor.moveToNext())
				{
					tekst.append('\n');
					for (int i = 0; i < cursor.getColumnCount(); i++)
						tekst.append(i > 0 ? ";" : "").append(cursor.getString(i));
				}
				cursor.close();
				wynik.setText(tekst);
			}
			else
			{
				engine.getDb().execSQL(sql);
				wynik.setText("Wykonano.");
			}
		}
		catch (SQLException e)
		{
			// Only SQLException is caught; its message replaces the result.
			wynik.setText("Blad: " + e.getMessage());
		}
	}

	public void onWrocClick(View v)
	{
		finish();
	}
}
