/*
 * Lets the user pick one date and returns it as "yyyy-MM-dd", both to the caller under the extra
 * "data" and, depending on the integer extra "typ", into the shared Parametry and ZamowienieRekord
 * singletons. onCreate reads the extras and, unless typ is 2, preselects the date passed in
 * "termDost". onCalendarOkButtonClick then formats the picker's date, stores it for the given typ,
 * sets the result and finishes. The back handler finishes with no result set.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.ZamowienieRekord;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarActivity extends Activity
{
	/**
	 * Year, zero-based month and day parsed from "termDost"; -1 until parsed.
	 */
	private int r = -1;
	private int m = -1;
	private int d = -1;
	private Calendar c;
	private DatePicker dp;

	private Bundle extras;

	public Parametry params = Parametry.getInstance();


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


		extras = getIntent().getExtras();
		c = Calendar.getInstance();
		dp = (DatePicker) findViewById(R.id.datePicker1);
		// Blocking descendant focus keeps the picker's inner fields from taking focus, so the date
		// changes only through the picker controls.
		dp.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		if (extras != null)
		{
			// A missing "typ" reads as 0 from a Bundle, so it takes this branch. "termDost" must
			// then be present and hold three numeric parts split by "-", or the parse throws.
			if (extras.getInt("typ") != 2)
			{
				String[] s = extras.getCharSequence("termDost").toString().split("-");
				r = Integer.parseInt(s[0]);
				// DatePicker months are zero-based, so a month part of "03" becomes 2.
				m = Integer.parseInt(s[1]) - 1;
				d = Integer.parseInt(s[2]);
				dp.updateDate(r, m, d);
			}
		}
	}


	public void onCalendarOkButtonClick(View v)
	{
		c = Calendar.getInstance();
		ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Only the date fields are set and the time of day stays as it is, but the formatter
		// prints the date alone.
		c.set(dp.getYear(), dp.getMonth(), d = dp.getDayOfMonth());
		String cData = formatter.format(c.getTime());

		// Without extras nothing is written to the singletons; only the result intent is set.
		if (extras != null)
		{
			if (extras.getInt("typ") == 0 )
			{
				params.data = cData;
				// delivery date defaults to the day after the chosen date; the chosen date is returned
				c.set(dp.getYear(), dp.getMonth(), d = dp.getDayOfMonth() + 1);
				params.terminDostawy = formatter.format(c.getTime());
			}
			// For typ 1 the picked date goes both into the current order and into
			// Parametry.terminDostawy.
			if (extras.getInt("typ") == 1)
			{
				zamowienie.setTerminDostawy(cData);
				params.terminDostawy = cData;
			}
			if (extras.getInt("typ") == 2)
			{
				params.inicData = cData;
			}
		}
		// The caller always gets the picked date. For typ 0 the Calendar is lenient, so day 31
		// plus one rolls into the first of the next month for terminDostawy.
		Intent data = new Intent();
		data.putExtra("data", cData);
		setResult(RESULT_OK, data);
		finish();
	}


	public void onWrocClick(View v)
	{
		finish();
	}

}
