/*
 * Shows a list of scheduled entries and lets the user pick one as the active customer in the
 * shared order singleton. onCreate opens the database engine, binds the views and attaches the
 * listeners. onResume rebuilds the list every time, asking the engine to display entries for the
 * checked radio index, in single-customer mode when the checkbox is ticked. The entry list lives
 * in the TablicaTerminarz singleton, which TerminarzAdapter also reads, so each filter change
 * first clears it and then calls onResume. Choosing a row copies that customer's pricing, payment,
 * balance and address into ZamowienieRekord and closes the screen.
 */
package torreNex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaTerminarz;
import torreNex.RekordyTabel.ZamowienieRekord;

public class TerminarzActivity extends Activity {

	private SilnikBazy engine;
	private TerminarzAdapter adapter;
	private ListView lista;
	private Button kontrahent;
	private RadioGroup rg;
	/**
	 * Scroll state of the list, saved in onPause for restoring in onResume.
	 */
	private Parcelable listState;
	/**
	 * Lets the checkbox tick itself only the first time a customer is active; later resumes keep
	 * the user's choice.
	 */
	private boolean pierwszeWejscie = true;
	private boolean pierwszyResume = true;
	private CheckBox checkBox;
	public ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
	public TablicaTerminarz tabTerminarz = TablicaTerminarz.getInstance();
	public Parametry params = Parametry.getInstance();

	/**
	 * Position of the checked radio button within its group, passed to the engine as the list
	 * filter.
	 */
	private int idx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout follows the screen version parameter; any value other than 70 or 37 falls
		// back to the 47 layout.
		if (params.getWersjaEkranu() == 70) {
			setContentView(R.layout.activity_70_terminarz);
		} else if (params.getWersjaEkranu() == 37) {
			setContentView(R.layout.activity_37_terminarz);
		} else {
			setContentView(R.layout.activity_47_terminarz);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		engine = new SilnikBazy(this);
		engine.open();

		// Empties entries left in the shared singleton from an earlier visit before anything is
		// shown.
		tabTerminarz.tablica.clear();

		lista = (ListView) findViewById(R.id.terminarz_lista);
		kontrahent = (Button) findViewById(R.id.wizyta_kontrahent_button);
		rg = (RadioGroup) findViewById(R.id.term_radioGroup1);
		checkBox = (CheckBox) findViewById(R.id.aktywnyKontrahentTerminarz_checkbox);

		// Switching the radio filter empties the shared list and reruns onResume, which rebuilds
		// both the entries and the adapter.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				tabTerminarz.tablica.clear();
				TerminarzActivity.this.onResume();
			}
		});

		setCheckBoxListener();

		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int nKod = tabTerminarz.tablica.get(position).getKod();
				String cNazwa = tabTerminarz.tablica.get(position).getNazwa();

				// Rows with this name do nothing when clicked; any other row becomes the active
				// customer.
				if (!cNazwa.equals("BRAK W WYKAZIE KONTRAHENTOW")) {
					zamowienie.setKod(nKod);
					// A single comma-joined column string selects four columns, so indices 0 to 3
					// are NRCENY, JAKPLACI, UPUST and TRASA.
					Cursor cursor = engine.getDb().query("KLIENCI", new String[] { "NRCENY, JAKPLACI, UPUST, TRASA" },
							"KOD = " + Integer.toString(nKod), null, null, null, null);
					cursor.moveToFirst();
					params.aktywnaTrasa = cursor.getString(3);
					String cIdCeny = cursor.getString(0);
					if (cIdCeny != null && !cIdCeny.equals("")) {
						// Only the first character is kept, so NRCENY '2B' becomes '2', which is
						// also the ID looked up in NAZWYCEN below; a null or empty value uses '4'
						// for that lookup without setting the order's price number.
						cIdCeny = cIdCeny.substring(0, 1);
						zamowienie.setNrCeny(cIdCeny);
					} else
						cIdCeny = "4";

					if (cursor.getString(1) != null)
						zamowienie.setJakPlaci(Integer.parseInt(cursor.getString(1)));
					else
						zamowienie.setJakPlaci(0);

					if (cursor.getString(2) != null)
						zamowienie.setRabatKartoda(Float.parseFloat(cursor.getString(2)));
					else
						zamowienie.setRabatKartoda(0);
					cursor.close();

					// zczytanie info, czy w cenie sa podane ceny vat
					cursor = engine.getDb().query("NAZWYCEN", new String[] { "CZYVAT" }, "ID = ?",
							new String[] { cIdCeny }, null, null, null);
					cursor.moveToFirst();
					// When the price list has no row, VAT inclusion defaults to 1.
					if (cursor.getCount() > 0)
						zamowienie.setCzy_vat(Integer.parseInt(cursor.getString(0)));
					else
						zamowienie.setCzy_vat(1);
					cursor.close();

					// pobranie sumy wpisanych zaplat
					cursor = engine.getDb().rawQuery(
							"SELECT SUM(WARTOSC), SUM(ZAPLATA) FROM ZAPLATY WHERE KOD=" + zamowienie.getKod(), null);

					cursor.moveToFirst();

					// SUM returns NULL when the customer has no payment rows, which gives a zero
					// balance; otherwise, for example, 150 in WARTOSC minus 100 in ZAPLATA gives a
					// balance of 50.
					if (!cursor.isNull(0)) {
						float nSaldo = Float.parseFloat(cursor.getString(0)) - Float.parseFloat(cursor.getString(1));
						zamowienie.setSaldo(nSaldo);

					} else {
						zamowienie.setSaldo(0);

					}
					cursor.close();

					zamowienie.setNazwaKontrahenta(cNazwa);

					cursor = engine.getDb().rawQuery(
							"SELECT MIASTO, ULICA, NR_DOMU, NR_LOKALU FROM KLIENCI WHERE KOD="
									+ tabTerminarz.tablica.get(position).getKod(), null);
					cursor.moveToFirst();

					// The address is built as 'city, street house flat', for example 'City, Street
					// 5 2'.
					String ulica = (cursor.getString(0) + ", " + cursor.getString(1) + " " + cursor.getString(2) + " " + cursor
							.getString(3));
					zamowienie.setUlicaKontrahenta(ulica);
					zamowienie.setKod(tabTerminarz.tablica.get(position).getKod());

					cursor.close();

					// Closes the screen so the caller finds the newly filled order.
					finish();
				}
			}
		});

		final Activity activity = this;
		lista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
				alertDialogBuilder.setCancelable(true).setMessage("Wybierz czynnosc ktora chcesz wykonac.")
						.setNeutralButton("Edytuj", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Intent intent = new Intent("torreNex.Activities.TERMNOWYWPIS");
								// Edit mode 1 also sends the clicked row position.
								intent.putExtra("metodaEdycji", 1);
								intent.putExtra("position", position);
								startActivity(intent);

							}
						}).setPositiveButton("Usun", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								String cSQL1 = "UPDATE TERMINARZ";
								// Deleting only flags the row as cancelled and resets WYSLANE to
								// 0; the row stays in TERMINARZ, and onResume then redisplays the
								// list.
								cSQL1 += " SET ANUL=1, WYSLANE=0";
								cSQL1 += " WHERE KLUCZ =" + tabTerminarz.tablica.get(position).getKlucz();
								engine.getDb().execSQL(cSQL1);
								onResume();
							}
						}).setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		int radioButtonID = rg.getCheckedRadioButtonId();
		View radioButton = rg.findViewById(radioButtonID);
		idx = rg.indexOfChild(radioButton);
		if (!pierwszyResume)
			lista.onRestoreInstanceState(listState);

		// A code of 0 means no customer is chosen: the button shows a blank line, and both the New
		// button and the checkbox are disabled.
		if (zamowienie.getKod() != 0)
			kontrahent.setText(zamowienie.getKod() + "  " + zamowienie.getNazwaKontrahenta() + "\n"
					+ zamowienie.getUlicaKontrahenta());
		else
			kontrahent.setText("\n");

		if (zamowienie.getKod() == 0) {
			checkBox.setEnabled(false);
			Button nowy = (Button) findViewById(R.id.termNowy_Button);
			nowy.setEnabled(false);
		} else {
			Button nowy = (Button) findViewById(R.id.termNowy_Button);
			nowy.setEnabled(true);
		}

		if (zamowienie.getKod() > 0) {
			checkBox.setEnabled(true);
			// If this changes the box, the listener attached in onCreate fires, clears the list
			// and reruns onResume once before this call continues.
			if (pierwszeWejscie)
				checkBox.setChecked(true);
			setCheckBoxListener();
			pierwszeWejscie = false;
		} else
			checkBox.setEnabled(false);

		// The checkbox picks the engine's display mode, '1kontr' when ticked and 'wejdz_termin'
		// otherwise, each with the radio index.
		if (checkBox.isChecked())
			engine.wyswietlTerminarz(this, idx, "1kontr");
		else
			engine.wyswietlTerminarz(this, idx, "wejdz_termin");
		// A new adapter is made on every resume so the list reads the shared entries again; its
		// row layout follows the same screen-version rule as onCreate.
		if (params.getWersjaEkranu() == 70)
			adapter = new TerminarzAdapter(this, R.layout.element_70_listy_terminarz);
		else if (params.getWersjaEkranu() == 37)
			adapter = new TerminarzAdapter(this, R.layout.element_37_listy_terminarz);
		else
			adapter = new TerminarzAdapter(this, R.layout.element_47_listy_terminarz);

		lista.setAdapter(adapter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the scroll state before leaving, for example when the edit screen opens.
		listState = lista.onSaveInstanceState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database connection opened in onCreate.
		engine.close();
	}

	public void setCheckBoxListener() {
		// Performs the same rebuild as the radio listener: clear the shared list, then rerun
		// onResume.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tabTerminarz.tablica.clear();
				TerminarzActivity.this.onResume();

			}
		});

	}

	public void onNowyClick(View v) {
		Intent intent = new Intent("torreNex.Activities.TERMNOWYWPIS");
		// Mode 3 is sent without a row position, unlike the long-press edit, which uses mode 1.
		intent.putExtra("metodaEdycji", 3);
		startActivity(intent);
	}

	public void onEdytujClick(View v) {
		Intent intent = new Intent("torreNex.Activities.TERMNOWYWPIS");
		intent.putExtra("metodaEdycji", 3);
		startActivity(intent);
	}

	public void onKontrahentClick(View v) {
		Intent intent = new Intent("torreNex.Activities.KONTRAHENT");
		// Opens the customer screen with typ 1; the order singleton is read again in onResume when
		// this screen returns.
		intent.putExtra("typ", 1);
		startActivity(intent);
	}

	public void onWrocClick(View v) {
		finish();
	}

}
