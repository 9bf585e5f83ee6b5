/*
 * Creates or edits one TERMINARZ schedule row, holding a contractor, a date, an hour and a note.
 * onCreate picks a layout by screen version and reads the intent extra "metodaEdycji" to choose a
 * mode: 0 or 3 for a new entry, 1 to edit the row whose key is taken from the shared tabTerminarz
 * list. It then presets the pickers and lists the visits already planned on the picked date, which
 * wyswietlTerminarz loads into tabTerminarz. onResume shows the contractor held in the shared
 * ZamowienieRekord instance, and onZapiszClick writes an UPDATE or INSERT and closes the screen.
 * The engine opened in onCreate is closed in onDestroy.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaTerminarz;
import torreNex.RekordyTabel.ZamowienieRekord;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TerminarzNowyWpisActivity extends Activity{
    
	/**
	 * Bound to this activity at construction, but only usable between engine.open() in onCreate
	 * and engine.close() in onDestroy.
	 */
	private SilnikBazy engine = new SilnikBazy(this);
	public Parametry params = Parametry.getInstance();
	public TablicaTerminarz tabTerminarz = TablicaTerminarz.getInstance();
	public ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
	
	/**
	 * Set only in edit mode (1), where it selects the row to load and is the WHERE key of the
	 * UPDATE.
	 */
	private int nKlucz;
	private Button kontrahent;
	private ListView lista;
	private TimePicker tp;
	private DatePicker dp;
	private EditText uwagi;
	private int position;
	private Bundle extras;
	
	
    public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
        
        // Version 70 picks the _70 layouts, for the screen and for the list rows; any other value
        // picks the _47 ones.
        if(params.getWersjaEkranu() == 70) 
        {
        	setContentView(R.layout.terminarz_70_nowy_wpis);
        	
        }
        else
        {
        	setContentView(R.layout.terminarz_47_nowy_wpis);	
        }
    	
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
    	extras = getIntent().getExtras();
        // The launching intent must carry extras; a missing "position" reads as 0.
        position = extras.getInt("position");
        // Editing: the key of the entry chosen on the schedule, read before its table is emptied.
        if(extras.getInt("metodaEdycji") == 1) nKlucz = tabTerminarz.tablica.get(position).getKlucz();
    	// The shared list is emptied so it holds only the entries loaded for the picked date.
    	tabTerminarz.tablica.clear();
    	engine.open();
    	
    	
        
        kontrahent = (Button)findViewById(R.id.nowyWpis_terminarz_Kontrahent_Button);
        lista = (ListView)findViewById(R.id.terminarzNowyWpis_lista);
        tp = (TimePicker)findViewById(R.id.nowyWpis_terminarz_Godzina_timePicker1);
        dp = (DatePicker)findViewById(R.id.nowyWpis_terminarz_Data_datePicker1);
        uwagi = (EditText)findViewById(R.id.nowyWpis_terminarz_Uwagi_editText1);

        final Context activity = this;
        
        // Refresh the list of planned visits whenever the selected date changes
        dp.init(1991, 4, 26, new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				
				tabTerminarz.tablica.clear();
		        TerminarzAdapter adapter = null;
		        
		        if(params.getWersjaEkranu() ==70)
		        {
		        	adapter = new TerminarzAdapter(activity, R.layout.element_70_listy_terminarz);
		        }
		        
		        else
		        {
		        	adapter = new TerminarzAdapter(activity, R.layout.element_47_listy_terminarz);	
		        }
				
		        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			    
			    Calendar c = Calendar.getInstance();
			    // Only the date is taken from the picker; months are zero-based, so picker month 0
			    // formats as "01".
			    c.set(dp.getYear(),dp.getMonth(),dp.getDayOfMonth());
	           
			    // The date is stored in the shared params before the query call below.
			    params.data_nowy_wpis = formatter.format(c.getTime());
				
				engine.wyswietlTerminarz(activity, 1,"nowy_wpis");
			 	
		        // When the query added no entries, a single placeholder row is shown instead.
		        if(tabTerminarz.tablica.size() != 0)
			    {
			    	lista.setAdapter(adapter);
			    }
		        
			    else
			    {
					ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
					new String[] {"Brak zaplanowanych wizyt" });
					lista.setAdapter(adapter2);
			    }
			}
		});
        
        // New entry with the contractor button disabled, so the contractor saved is whichever one
        // zamowienie already holds.
        if(extras.getInt("metodaEdycji") == 0)
        {
        	Button kontrahent = (Button) findViewById(R.id.nowyWpis_terminarz_Kontrahent_Button);
        	kontrahent.setEnabled(false);
       
        	tp.setIs24HourView(true);
        
        	int hrs = tp.getCurrentHour();
          
        	// Shifts the hour by twelve, wrapping at 24: 9 becomes 21, 15 becomes 3; minutes are
        	// reset to zero.
        	tp.setCurrentHour((hrs+12)%24);
        	tp.setCurrentMinute(0);
       
        	Calendar c = Calendar.getInstance();
        	int day = c.get(Calendar.DAY_OF_MONTH);
        	int month = c.get(Calendar.MONTH);
        	int year = c.get(Calendar.YEAR); 
        
        	// The date is today moved forward by params.iloscDniCyklu days, e.g. day 10 with a
        	// 7-day cycle gives day 17.
        	day = day + params.iloscDniCyklu;
        	dp.updateDate(year, month, day);
        }	
        
        // Same time preset as mode 0, but the date is today and the contractor button stays
        // enabled.
        if(extras.getInt("metodaEdycji") == 3)
        {
        
        	tp.setIs24HourView(true);
        
        	int hrs = tp.getCurrentHour();
          
        	tp.setCurrentHour((hrs+12)%24);
        	tp.setCurrentMinute(0);
        	
        	Calendar c = Calendar.getInstance();
        	int day = c.get(Calendar.DAY_OF_MONTH);
        	int month = c.get(Calendar.MONTH);
        	int year = c.get(Calendar.YEAR); 
        	
        	dp.updateDate(year, month, day);
        }
        
        if(extras.getInt("metodaEdycji") == 1)
        {
           	// Loads the stored row; moveToFirst assumes a row with this key exists.
           	Cursor cursor = engine.getDb().rawQuery("SELECT KOD, DATA, GODZINA, UWAGI FROM TERMINARZ WHERE KLUCZ="+ nKlucz, null);
        	cursor.moveToFirst();
        	        	
        	// GODZINA is stored as "HH:mm", so "14:30" sets hour 14 and minute 30.
        	String[] godzina = cursor.getString(2).split(":",-1);
        	
        	tp.setIs24HourView(true);
        	tp.setCurrentHour(Integer.parseInt(godzina[0]));
        	tp.setCurrentMinute(Integer.parseInt(godzina[1]));
        	
        	String[] data = cursor.getString(1).split("-",-1);
        	// DATA is stored as "yyyy-MM-dd"; one is subtracted from the month because the picker
        	// counts from zero, so "07" becomes 6.
        	dp.updateDate(Integer.parseInt(data[0]), Integer.parseInt(data[1])-1, Integer.parseInt(data[2]));
        	
        	uwagi.setText(cursor.getString(3));
        	cursor.close();
        }
       
        TerminarzAdapter adapter = null;
        if(params.getWersjaEkranu() ==70)
        {
        	adapter = new TerminarzAdapter(this, R.layout.element_70_listy_terminarz);
        }
        
        else
        {
        	adapter = new TerminarzAdapter(this, R.layout.element_47_listy_terminarz);	
        }
        
        	// Fills the list for the picker's date once more, since updateDate calls the listener
        	// only when the date actually changes.
        	DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        	Calendar c = Calendar.getInstance();
        	c.set(dp.getYear(),dp.getMonth(),dp.getDayOfMonth());
        
        	params.data_nowy_wpis = formatter.format(c.getTime());
        
        	engine.wyswietlTerminarz(this, 1,"nowy_wpis");
        	
        	if(tabTerminarz.tablica.size() != 0)
        	{
        		lista.setAdapter(adapter);
        	}
        	else
        	{
        		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
        				new String[] {"Brak zaplanowanych wizyt" });
        		lista.setAdapter(adapter2);
        	}
        
    }
    
	public void onResume()
	{
		super.onResume();	
		
		// A code of 0 means no contractor is chosen, and the button shows only a blank line.
		if (zamowienie.getKod() != 0)
		{

			kontrahent.setText(zamowienie.getKod() + "  " +
					zamowienie.getNazwaKontrahenta() + "\n" +
					zamowienie.getUlicaKontrahenta());
		}
		else
		{ 
			kontrahent.setText("\n");
		}
		
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		engine.close();
	}
	
	public void onKontrahentClick (View v)
	{
		
		// Opens the screen registered for this action string, passing "typ" 1.
		Intent intent = new Intent("torreNex.Activities.KONTRAHENT");
		intent.putExtra("typ",1);
		
		startActivity(intent);
	}
	
	
	public void onWrocClick (View v)
	{
		
		this.finish();

	}
	
	public void onZapiszClick(View v)
	{
		
		ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
		
	    final Calendar c = Calendar.getInstance();

	    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	    
	    c.set(dp.getYear(),dp.getMonth(),dp.getDayOfMonth());
	    String data = formatter.format(c.getTime());
	    
	    // This calendar keeps today's date; only its hour and minute, taken from the picker, are
	    // formatted below.
	    Calendar calendar = Calendar.getInstance();
	    calendar.set(Calendar.HOUR_OF_DAY, tp.getCurrentHour());
	    calendar.set(Calendar.MINUTE, tp.getCurrentMinute());
	    
	    DateFormat formatter1 = new SimpleDateFormat("HH:mm");
	    
		String cSQL1;
		
		// Editing rewrites date, time and note, and sets WYSLANE back to 0.
		if (extras.getInt("metodaEdycji") == 1)
		{
			position = extras.getInt("position");
			
			cSQL1 = "UPDATE TERMINARZ ";
			cSQL1 += "SET DATA='"+ data +"', ";
			cSQL1 += "GODZINA='"+ formatter1.format(calendar.getTime()) +"', ";
			cSQL1 += "UWAGI=?, ";
			cSQL1 += "WYSLANE=0";
			cSQL1 += " WHERE KLUCZ ="+ nKlucz;
		}
		else
		{
			
			// The salesperson id is read from the GLOBAL/ZAMOWIENIA parameters and goes into
			// ID_PH.
			String cIdHandlowca = engine.readSParametr("GLOBAL", "ZAMOWIENIA", "ID_HANDLOWCA");
			
			// Thirteen columns: the note is the only bound placeholder, STATUS, ANUL, WYSLANE,
			// PACZKA and both GPS values are 0, NR_ZAMOW is empty, and TRASA comes from
			// params.aktywnaTrasa.
			cSQL1 = "INSERT INTO TERMINARZ(ID_PH, KOD, DATA, GODZINA, UWAGI, STATUS, NR_ZAMOW, ANUL, WYSLANE, PACZKA, GPS_X, GPS_Y, TRASA)";
			cSQL1 += " VALUES( ";
			cSQL1 += "'"+ cIdHandlowca +"', ";
			cSQL1 += Integer.toString(zamowienie.getKod()) +", ";
			cSQL1 += "'"+ data +"', ";
			cSQL1 += "'"+ formatter1.format(calendar.getTime()) +"', ";
			cSQL1 += "?, ";
			cSQL1 += "0, ";
			cSQL1 += "'', ";
			cSQL1 += "0, ";
			cSQL1 += "0, ";
			cSQL1 += "0, ";
			cSQL1 += "0, ";
			cSQL1 += "0, ";
			cSQL1 += "'"+ params.aktywnaTrasa +"')";
		}
		
		// The user's note is bound as a parameter instead of being pasted into the SQL text
   		engine.getDb().execSQL(cSQL1, new Object[] { uwagi.getText().toString() });

   		// The screen closes after saving, returning to the one that started it.
   		this.finish();	
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Focus is read before dispatch so the check below runs only when an EditText was focused
		// as the touch arrived.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		// Hide the soft keyboard when a touch ends outside the focused text field
		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen point into the field's parent coordinates: raw x 60, left 10
			// and screen x 50 give 20, which is then tested against left and right.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			if (event.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}
		}
		// The result of normal dispatch is returned unchanged, so hiding the keyboard does not
		// consume the touch.
		return ret;
	}	
	
}
