/*
 * Shows the per-contractor order summary for the date range in Parametry, with a single value
 * total. onResume shows a blocking progress dialog and starts a worker thread. In run, the engine
 * fills the shared TablicaRaportKontrah and the adapter is built. The handler then attaches the
 * adapter on the main thread, prints the sum and dismisses the dialog. The engine stays open from
 * onCreate to onDestroy, and the list has no click handling.
 */
package torreNex.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaRaportKontrah;

import java.text.DecimalFormat;

public class RaportyKontrahActivity extends Activity implements Runnable {

	public Parametry			params				= Parametry.getInstance();
	/**
	 * Shared per-contractor table: the engine fills it, and the handler reads its sum.
	 */
	public TablicaRaportKontrah	tabRaport			= TablicaRaportKontrah.getInstance();
	private TextView			tytul, sumaWartosci;
	private ListView			list;
	private Parcelable			listState;
	private SilnikBazy			engine;

	private RaportyKontrahAdapter		adapter;
	private ProgressDialog		pd;

	private Context				context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (params.getWersjaEkranu() == 70) {
			this.setContentView(R.layout.activity_70_raport_kontrah);
		} else {
			this.setContentView(R.layout.activity_47_raport_kontrah);
		}
		// Only screen version 37 is left free to rotate; version 70 has its own layouts above and
		// row layout in run.
		if (params.getWersjaEkranu() != 37) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		list = (ListView) findViewById(R.id.raporty_listView1);
		tytul = (TextView) findViewById(R.id.raport_tytulTextView);
		tytul.setText("Zest. zamowien od dnia " + params.OdDnia + " do dnia " + params.DoDnia);
		// Reset once per creation; engine.wypelnijRaportKontrah sets it on each load.
		tabRaport.sumWartosci = 0;
		sumaWartosci = (TextView) findViewById(R.id.raportKontrah_sumaWartosci);
		listState = list.onSaveInstanceState();

		engine = new SilnikBazy(this);
		// Stays open for the activity's whole life because every reload uses it from the worker
		// thread; closed in onDestroy.
		engine.open();

	}

	public void onResume() {
		super.onResume();
		szukaj();
		// Restores the scroll state captured in onCreate; the reload started just above finishes
		// later on another thread.
		list.onRestoreInstanceState(listState);
	}

	public void onDestroy() {
		super.onDestroy();
		engine.close();
	}

	public void szukaj() {
		// Indeterminate and not cancelable; the dialog stays up until the handler dismisses it.
		pd = ProgressDialog.show(this, "", "Ladowanie...", true, false);
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Runs on the worker thread and touches no views; the empty message hands control to the
	 * handler on the main thread.
	 */
	public void run() {

		engine.wypelnijRaportKontrah(context);
		// Version 70 gets its own row layout; every other version uses the 47 one, as onCreate does.
		if (params.getWersjaEkranu() == 70) {
			adapter = new RaportyKontrahAdapter(this, R.layout.element_70_listy_raport_kontrah);
		}
		else {
			adapter = new RaportyKontrahAdapter(this, R.layout.element_47_listy_raport_kontrah);
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage may set the adapter and text
	 * views.
	 */
	private Handler	handler	= new Handler() {
								public void handleMessage(Message msg) {
									list.setAdapter(adapter);
									DecimalFormat formatter = new DecimalFormat("0.00");
									Log.d("AAAA", Float.toString(tabRaport.sumWartosci));
									// No comma swap is applied here, so the sum shows the default
									// locale's decimal separator, e.g. 12,50.
									sumaWartosci.setText(formatter.format(tabRaport.sumWartosci));
									pd.dismiss();
								}
							};

	public void onWrocClick(View v) {
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View v = getCurrentFocus();
		// Focus is read before dispatch to tell whether a text field was being edited, and read
		// again afterwards because the touch may have moved it.
		boolean ret = super.dispatchTouchEvent(event);

		// Hide the keyboard when touching outside the focused text field
		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen point into the field's parent coordinates so that it can be
			// compared with getLeft, getRight, getTop and getBottom.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}
		}
		return ret;
	}

}
