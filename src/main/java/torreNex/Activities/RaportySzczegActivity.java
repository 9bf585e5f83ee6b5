/*
 * Loads a detailed report for the assortment code passed as the "cAsort" extra and lists it with
 * value and quantity totals. Each onResume calls szukaj, which shows a blocking progress dialog
 * and starts a worker thread. run fills the shared TablicaRaportSzczeg through the database
 * engine, builds the adapter and sends a message. The handler then attaches the adapter, writes
 * the totals and dismisses the dialog on the main thread. The engine is opened in onCreate and
 * closed in onDestroy, so it stays open across every reload.
 */
package torreNex.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaRaportSzczeg;

import java.text.DecimalFormat;

public class RaportySzczegActivity extends Activity implements Runnable
{	
	public Parametry params=Parametry.getInstance();
	public TablicaRaportSzczeg tabRaport=TablicaRaportSzczeg.getInstance();
	private Context context;
	private SilnikBazy engine;
	private RaportySzczegAdapter adapter;
	private ListView list;
	private TextView sumaWartosci,sumaIlosci,tytul;
	
	private ProgressDialog pd;
	
	private Bundle extras;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Screen version 70 selects the larger layout, and any other value uses the 47 layout.
		if(params.getWersjaEkranu()==70)	setContentView(R.layout.activity_70_raport_szczeg);
		else	setContentView(R.layout.activity_47_raport_szczeg);
		
		// Only version 37 keeps free rotation, and every other version is locked to portrait.
		if(params.getWersjaEkranu()!=37)	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// The extras must hold "cAsort", which is read here for the title and again on every load
		// in run.
		extras = getIntent().getExtras();
		
		list=(ListView)findViewById(R.id.raporty_listView1);
		
		tytul=(TextView)findViewById(R.id.raport_tytulTextView);
		tytul.setText("Zamowienia dla asortymentu "+extras.getString("cAsort"));
		
		// Reset before the load; engine.wypelnijRaportSzczeg sets them.
		tabRaport.sumIlosci=0;
		tabRaport.sumWartosci=0;
		
		sumaWartosci=(TextView)findViewById(R.id.raport_sumaWartosci_textView);		
		sumaIlosci=(TextView)findViewById(R.id.raport_sumaIlosci_textView);

		engine=new SilnikBazy(this);
		engine.open();

	}

	@Override
	public void onResume()
	{
		super.onResume();				
		szukaj();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		engine.close();
	}
	
	/**
	 * The handler is created on the main thread when the activity is built, so handleMessage runs
	 * there and can touch views, which the worker thread must not do.
	 */
	private Handler handler=new Handler()
	{			
		@Override
		public void handleMessage(Message msg)
		{							
			list.setAdapter(adapter);
					
			DecimalFormat formatter = new DecimalFormat("0.00");
			sumaWartosci.setText(formatter.format(tabRaport.sumWartosci));			
			// Only the quantity has locale decimal commas turned into dots. The value keeps the
			// default locale's separator.
			sumaIlosci.setText(formatter.format(tabRaport.sumIlosci).replaceAll(",", "."));
			
			// This closes the dialog most recently opened by szukaj, so each load must send
			// exactly one message or the dialog stays up.
			pd.dismiss();			
		}
	};
	
	public void szukaj()
	{
		// The dialog is indeterminate and not cancelable, so the user waits until the handler
		// dismisses it.
		pd=ProgressDialog.show(this, "", "Ladowanie...", true, false);		
		Thread thread=new Thread(this);
		thread.start();
	}

	/**
	 * This runs on the worker thread, so the query and the adapter construction stay off the main
	 * thread and only the message hands the result back.
	 */
	public void run()
	{	
		
		engine.wypelnijRaportSzczeg(context,extras.getString("cAsort"));
					
		// Version 70 gets its own row layout; every other version uses the 47 one.
		if(params.getWersjaEkranu()==70) adapter=new RaportySzczegAdapter(this,R.layout.element_70_listy_raport);
		else adapter=new RaportySzczegAdapter(this,R.layout.element_47_listy_raport);
	
		handler.sendEmptyMessage(0);		
	}

	public void onWrocClick(View v)
	{
		finish();
	}
	
	/**
	 * Hides the soft keyboard when a touch ends outside the EditText that had focus before the
	 * event, after the touch has been dispatched normally. The raw screen point is mapped into the
	 * parent's coordinates by adding getLeft/getTop and subtracting the on-screen position. For
	 * example, raw x 300, left 20 and screen x 50 give 270, which is then tested against
	 * left..right.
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

	        if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) 
	        { 
	            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	        }
	    }
	    return ret;
	}

}
