/*
 * Lists TablicaWindykacje records found by a search and opens another screen for a tapped row. A
 * search runs run() on a worker thread, which reads the text box, radio group and checkbox. It
 * asks SilnikBazy to refill the shared table, builds an adapter and sends message 0, and handler
 * then binds the list and closes the progress dialog on the main thread. onResume searches only
 * while pierwszyResume is true and otherwise restores the saved scroll position; the checkbox and
 * radio listeners set that flag and call onResume to search again.
 */
package torreNex.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaWindykacje;
import torreNex.RekordyTabel.ZamowienieRekord;

public class WindykacjeActivity extends Activity implements Runnable{
	private ViewWindykacjeAdapter adapter = null;
	private ProgressDialog pd;
	private int tempReqOrientation;
	private boolean pierwszyResume = true;
	private ListView list;
	private Parcelable listState;
	private Context context;
	private CheckBox checkBox;
	private RadioGroup windykacjeRadioGroup;
	/**
	 * Code held by ZamowienieRekord when the screen was created, written back on every resume.
	 */
	private int tempKod = -1;
	private SilnikBazy engine;
	private Thread thread;
	
	public ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
	public Parametry params = Parametry.getInstance();
	public TablicaWindykacje tabWindykacje = TablicaWindykacje.getInstance(); 
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Screen version 70 gets its own layout; every other value uses the 47 layout.
		if (params.getWersjaEkranu() == 70 )
			setContentView(R.layout.activity_70_windykacje);
		else
			setContentView(R.layout.activity_47_windykacje);
		
		// Portrait is locked unless the version is 37, and handler later switches to
		// SCREEN_ORIENTATION_SENSOR once a load finishes.
		if (params.getWersjaEkranu() != 37)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		context = this;
		
		tempKod = zamowienie.getKod();
		
		list = (ListView) findViewById(R.id.windykacje_listView1);
		windykacjeRadioGroup = (RadioGroup) findViewById(R.id.windykacje_radioGroup1);
		engine = new SilnikBazy(this);
		engine.open();
		
		checkBox = (CheckBox) findViewById(R.id.windykacje_checkbox);
		// A positive code starts the box checked; otherwise it is disabled and left unchecked, so
		// run() always takes the "wind_szukaj" branch.
		if (zamowienie.getKod() > 0)
			checkBox.setChecked(true);
		else
			checkBox.setEnabled(false);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TablicaWindykacje tabWindykacja =
						TablicaWindykacje.getInstance();
				// Overwrites the shared code with the tapped row's code for the next screen;
				// onResume puts tempKod back on return.
				zamowienie.setKod(tabWindykacja.tablica.get(position).getKod());
				tabWindykacja.setAktualnaPozycja(position);
				Intent intent = new Intent("torreNex.Activities.WINDYKACJEFAKTURY");
				intent.putExtra("typ", 0);
				startActivity(intent);
			}
		});
		
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Forcing the flag makes the onResume call below start a fresh search instead of
				// only restoring the scroll state.
				pierwszyResume = true;
				onResume();
			}
		});
		
		windykacjeRadioGroup.setOnCheckedChangeListener(
	            new RadioGroup.OnCheckedChangeListener() {
	                @Override
	                public void onCheckedChanged(RadioGroup group, int checkedId) {
	                	pierwszyResume = true;
	                	onResume();
	                }
	            });
		
		// Seeds listState so that an onResume which skips loading still has a state to restore.
		listState = list.onSaveInstanceState();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Undoes the overwrite made by a row tap.
		zamowienie.setKod(tempKod);
		if (pierwszyResume==false){
			list.onRestoreInstanceState(listState);
		}
		else {
			
				pierwszyResume = false;
				// Indeterminate and not cancelable; only handler dismisses it.
				pd = ProgressDialog.show(this, "", "Ladownie...", true, false);
				thread = new Thread(this);
				thread.start();
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		tempReqOrientation = this.getRequestedOrientation();
		this.setRequestedOrientation(this.getRequestedOrientation());
		// Restored in onResume when no reload runs, keeping the scroll position after returning
		// from the next screen.
		listState = list.onSaveInstanceState();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// A search still running ends before the database closes, and its result is dropped.
		try { if (thread != null) thread.join(); } catch (InterruptedException e) { }
		handler.removeMessages(0);
		if (pd != null) pd.dismiss();
		engine.close();
	}
	
	public void onSzukajWindykacjeClick(View v){
		// Unlike onResume this ignores pierwszyResume, so each press runs a new search.
		pd = ProgressDialog.show(this, "", "Ladownie...", true, false);
		thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public void run(){	
		EditText editText = (EditText) findViewById(R.id.szukajWindykacje_editText1);
		
		String szukaj = editText.getText().toString();
		int radioButtonID = windykacjeRadioGroup.getCheckedRadioButtonId();
	    View radioButton = windykacjeRadioGroup.findViewById(radioButtonID);
	    // Only the first radio button selects mode 0. Any other index selects mode 1, including -1
	    // when none is checked, because findViewById(-1) yields null and null is not a child.
	    int idx = windykacjeRadioGroup.indexOfChild(radioButton);
	    if (idx == 0){
	    	// A checked box passes an empty third argument and an unchecked one passes
	    	// "wind_szukaj"; the search text is uppercased either way.
	    	if (checkBox.isChecked())
	    		engine.wypelnijWindykacje(this, szukaj.toUpperCase(), "", 0);
	    	else
	    		engine.wypelnijWindykacje(this, szukaj.toUpperCase(), "wind_szukaj", 0);
	    }
	    else{
	    	if (checkBox.isChecked())
	    		engine.wypelnijWindykacje(this, szukaj.toUpperCase(), "", 1);
	    	else
	    		engine.wypelnijWindykacje(this, szukaj.toUpperCase(), "wind_szukaj", 1);
	    }
	
		// No adapter is built for an empty result, and handler shows a single "Brak" row instead.
		if (tabWindykacje.tablica.size() > 0){
			if (params.getWersjaEkranu() == 70)
				adapter = new ViewWindykacjeAdapter(this, R.layout.element_70_listy_windykacje);
			else
				adapter = new ViewWindykacjeAdapter(this, R.layout.element_47_listy_windykacje);
		}
		// handler was created on the thread that built the activity, so handleMessage runs there
		// and not on this worker.
		handler.sendEmptyMessage(0);
	}
	
	 private Handler handler = new Handler() {
			@Override
		 public void handleMessage(Message msg) {	
			list = (ListView) findViewById(R.id.windykacje_listView1);
			
			if (tabWindykacje.tablica.size() > 0){
				list.setAdapter(adapter);
			}
			else {
				ArrayAdapter <String> emptyAdapter = new ArrayAdapter <String> 
				(context, android.R.layout.simple_list_item_1, android.R.id.text1,
				new String[]{"Brak"});
				list.setAdapter(emptyAdapter);
			}
			pd.dismiss();
			// Lifts the portrait lock set in onCreate, so the screen may rotate after a load.
			WindykacjeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		 }
	};
	
	public void onWrocClick(View v){
		finish();
	}
	
	// Hides the soft keyboard when the user taps outside the focused EditText
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
	 
	    // Focus is read before dispatch, so only a touch that starts while an EditText has focus
	    // can hide the keyboard.
	    View v = getCurrentFocus();
	    boolean ret = super.dispatchTouchEvent(ev);
	 
	    if (v instanceof EditText)
	    {
	        View w = getCurrentFocus();
	        int scrcoords[] = new int[2];
	        w.getLocationOnScreen(scrcoords);
	        // Maps the raw screen touch into the parent coordinates used by getLeft and getTop.
	        // E.g. a view at screen x 100 with left 20 maps a raw x of 90 to 10, which is below 20
	        // and so counts as outside.
	        float x = ev.getRawX() + w.getLeft() - scrcoords[0];
	        float y = ev.getRawY() + w.getTop() - scrcoords[1];
	 
	        // Acts only when the finger lifts, so a gesture ending inside the box keeps the
	        // keyboard.
	        if (ev.getAction() == MotionEvent.ACTION_UP 
	                && (x < w.getLeft() || x >= w.getRight() 
	                || y < w.getTop() || y > w.getBottom()) ) 
	        { 
	 
	            InputMethodManager imm = (InputMethodManager)getSystemService(
	                                     Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	        }
	    }
	    return ret;
	}
}
