/*
 * Shows the order summary for the date range held in Parametry, with value and quantity totals.
 * onResume shows a blocking progress dialog and starts a worker thread. In run, the engine fills
 * the shared TablicaRaport and the adapter is built. The handler then attaches the adapter on the
 * main thread, prints both sums and dismisses the dialog. Tapping a row opens the detail screen
 * for that row's asort.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaRaport;

import java.text.DecimalFormat;

public class RaportyActivity extends Activity implements Runnable {

	public Parametry			params				= Parametry.getInstance();
	/**
	 * Shared report table: the engine fills it, and the adapter and handler read its rows and
	 * sums.
	 */
	public TablicaRaport		tabRaport			= TablicaRaport.getInstance();
	private TextView			tytul, sumaWartosci, sumaIlosci;
	private ListView			list;
	private Parcelable			listState;
	private SilnikBazy			engine;

	private RaportyAdapter		adapter;
	private ProgressDialog		pd;

	private Context				context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen version 70 gets its own layout and every other value the 47 one; only version 37
		// is left free to rotate.
		if (params.getWersjaEkranu() == 70) {
			this.setContentView(R.layout.activity_70_raport);
		} else {
			this.setContentView(R.layout.activity_47_raport);
		}
		if (params.getWersjaEkranu() != 37) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		list = (ListView) findViewById(R.id.raporty_listView1);
		tytul = (TextView) findViewById(R.id.raport_tytulTextView);
		tytul.setText("Zest. zamowien od dnia " + params.OdDnia + " do dnia " + params.DoDnia);
		// Sums start at zero; engine.wypelnijRaport sets them on each load.
		tabRaport.sumWartosci = 0;
		tabRaport.sumIlosci = 0;
		sumaWartosci = (TextView) findViewById(R.id.raport_sumaWartosci_textView);
		sumaIlosci = (TextView) findViewById(R.id.raport_sumaIlosci_textView);
		// Captures the scroll state of the still empty list so that onResume has a state to
		// restore on the first start.
		listState = list.onSaveInstanceState();

		engine = new SilnikBazy(this);
		// Opened once here and kept open until onDestroy, because every reload uses it from a
		// worker thread.
		engine.open();

		// Final local copy of the same singleton so that the anonymous listener can read it.
		final TablicaRaport tabRaport = TablicaRaport.getInstance();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Saves the scroll position before leaving, so that onResume hands it back to the
				// list on return.
				listState = list.onSaveInstanceState();
				Intent intent = new Intent("torreNex.Activities.RAPORTYSZCZEG");
				// The position indexes tablica directly, matching the adapter, which draws its
				// rows from the same list.
				intent.putExtra("cAsort", tabRaport.tablica.get(position).getAsort());
				startActivity(intent);
			}
		});

	}

	public void onResume() {
		super.onResume();
		// Each return to the front reloads the report.
		szukaj();
		list.onRestoreInstanceState(listState);
	}

	public void onDestroy() {
		super.onDestroy();
		engine.close();
	}

	public void szukaj() {
		// Indeterminate and not cancelable; the dialog stays up until the handler dismisses it
		// after the load.
		pd = ProgressDialog.show(this, "", "Ladowanie...", true, false);
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Runs on the worker thread: it fills the report and builds the adapter but touches no views,
	 * leaving that to the handler message.
	 */
	public void run() {

		engine.wypelnijRaport(context);
		// Version 70 gets its own row layout; every other version uses the 47 one, as onCreate does.
		if (params.getWersjaEkranu() == 70) {
			adapter = new RaportyAdapter(this, R.layout.element_70_listy_raport);
		}
		else {
			adapter = new RaportyAdapter(this, R.layout.element_47_listy_raport);
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and may
	 * update the views.
	 */
	private Handler	handler	= new Handler() {
								public void handleMessage(Message msg) {
									list.setAdapter(adapter);
									DecimalFormat formatter = new DecimalFormat("0.00");
									sumaWartosci.setText(formatter.format(tabRaport.sumWartosci));
									// DecimalFormat uses the default locale's decimal separator.
									// The quantity sum has commas swapped for dots (12,50 becomes
									// 12.50), while the value sum keeps the locale's form.
									sumaIlosci.setText(formatter.format(tabRaport.sumIlosci).replaceAll(",", "."));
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
			// Converts the raw screen point into the field's parent coordinates. For example, a
			// field with left 20 placed at screen x 100, touched at raw x 90, gives x 10, which
			// lies left of the field.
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
