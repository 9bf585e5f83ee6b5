/*
 * Lets the user pick a from and a to date and stores them as "yyyy-MM-dd" in Parametry.OdDnia and
 * DoDnia. The "typ" extra then decides the next step: 1 opens the screen for action
 * "torreNex.Activities.RAPORTY", 2 the one for "torreNex.Activities.RAPORTYKONTRAH", and any other
 * value just closes this one. The opened screen can read the range from the shared Parametry
 * instance.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import torreNex.RekordyTabel.Parametry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;


public class CalendarFromToActivity extends Activity
{
	private int r = -1;
	private int m = -1;
	private int d = -1;
	private Calendar c1;
	private Calendar c2;
	private DatePicker dp1;
	private DatePicker dp2;

	private Bundle extras;

	public Parametry params = Parametry.getInstance();


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_from_to);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


		// Kept for the OK handler, which reads "typ" from it.
		extras = getIntent().getExtras();
		c1 = Calendar.getInstance();
		c2 = Calendar.getInstance();
		dp1 = (DatePicker) findViewById(R.id.datePickerFrom);
		// Both pickers block focus on their inner fields, so dates change only through the picker
		// controls.
		dp1.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		
		dp2 = (DatePicker) findViewById(R.id.datePickerTo);
		dp2.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

	}


	public void onCalendarOkButtonClick(View v)
	{
		c1 = Calendar.getInstance();
		c2 = Calendar.getInstance();
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Each Calendar keeps the current time of day, and only its date fields are set. The
		// formatter drops the time anyway.
		c1.set(dp1.getYear(), dp1.getMonth(), d = dp1.getDayOfMonth());
		c2.set(dp2.getYear(), dp2.getMonth(), d = dp2.getDayOfMonth());
		String cData1 = formatter.format(c1.getTime());
		String cData2 = formatter.format(c2.getTime());

		// Stored before any screen is started, so the report screen finds the range already in
		// Parametry.
		params.OdDnia = cData1;
		params.DoDnia = cData2;
		
		// In the report cases this screen is not finished, so it stays on the back stack under the
		// report screen.
		if (extras.getInt("typ") == 1)
		{
			Intent intent = new Intent("torreNex.Activities.RAPORTY");
			startActivity(intent);
		}
		else if (extras.getInt("typ") == 2)
		{
			Log.d("Flaga","0a");
			Intent intent = new Intent("torreNex.Activities.RAPORTYKONTRAH");
			startActivity(intent);	
		}
		else
		{
			finish();
		}
	}


	public void onWrocClick(View v)
	{
		finish();
	}

}
