/*
 * Lets the user enter or edit one recipient row in the KARTOD table, keyed by NIP. On start it
 * loads every stored NIP into the autocomplete field and fills the form from the database in two
 * cases: when a previously chosen NIP is held in Parametry, or when the NIP field reaches 13
 * characters. Saving writes the row with INSERT OR REPLACE. It then reads the row back and records
 * it as the current selection in Parametry, resetting the shared order first if the KOD changed.
 * Finally it returns the selection to the caller. Each database use opens the engine before its
 * queries and closes it afterwards.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.ZamowienieRekord;

import java.util.ArrayList;

public class NowyOdbiorca extends Activity {

	/**
	 * Every use in this class opens the engine before its queries and closes it afterwards.
	 */
	private SilnikBazy engine;
	private EditText nazwa_et, nazwaSkr_et, kodPocztowy_et, ulica_et, nrDomu_et, nrLokalu_et, miasto_et, poczta_et;
	private AutoCompleteTextView nip_et;
	private EditText formaZaplaty_et, terminZaplaty_et;
	private EditText telefon_et, email_et;
	private Context context;
	/**
	 * Shared singleton; this screen reads the previously chosen NIP and KOD from it and writes the
	 * new choice back on save.
	 */
	public Parametry params = Parametry.getInstance();
	
	/**
	 * cSql and cursor are fields so that the try and finally blocks of onZapiszClick can share
	 * them; cSql starts empty each time the screen is created.
	 */
	private String cSql;
	private Cursor cursor;

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_47_nowy_odbiorca);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        cSql = "";
    	cursor = null;
		engine = new SilnikBazy(this);
		context = this;
        
		nip_et = (AutoCompleteTextView) findViewById(R.id.nip_autoTextView);
		nazwa_et = (EditText) findViewById(R.id.nazwa_editText);
		nazwaSkr_et = (EditText) findViewById(R.id.nazwaSkr_editText);
		kodPocztowy_et = (EditText) findViewById(R.id.kodPocztowy_editText);
		poczta_et = (EditText) findViewById(R.id.poczta_editText);
		miasto_et = (EditText) findViewById(R.id.miasto_editText);
		ulica_et = (EditText) findViewById(R.id.ulica_editText);
		nrDomu_et = (EditText) findViewById(R.id.nrDomu_editText);
		nrLokalu_et = (EditText) findViewById(R.id.nrLokalu_editText);
		formaZaplaty_et = (EditText) findViewById(R.id.formaZaplaty_editText);
		terminZaplaty_et = (EditText) findViewById(R.id.terminZaplaty_editText);
		telefon_et = (EditText) findViewById(R.id.telefon_editText);
		email_et = (EditText) findViewById(R.id.email_editText);
		
		// Loads the NIP suggestions with its own open and close of the engine, finished before the
		// prefill below opens it again.
		wypelnijNipSpinner();
		
		// A complete NIP fills the form from the stored recipient
		TextWatcher InputTextWatcher = new TextWatcher() {
	    	public void afterTextChanged(Editable s) {
	    		// Runs only when the field holds exactly 13 characters; shorter or longer text
	    		// leaves the form untouched, and any edit that keeps the length at 13 runs the
	    		// query again.
	    		if (nip_et.length() == 13) {
	    			try {
	    				engine.open();
	    				// The NIP is bound as a parameter rather than spliced into the SQL; SELECT
	    				// * is needed because wypelnijDane reads the columns by position.
	    				Cursor cursor = engine.getDb().rawQuery("SELECT * FROM KARTOD WHERE NIP=?", new String[] { nip_et.getText().toString() });
	    				wypelnijDane(cursor);
	    				cursor.close();
	    			} catch (Exception e) {
	    				Toast.makeText(context, "Database error: " + e.toString(), Toast.LENGTH_LONG).show();
	    				// Returning here still runs the finally block, so the engine is closed
	    				// after an error as well.
	    				return;
	    			} finally {
	    				engine.close();
	    			}
	    		}
	    	}
	    	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	    	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	    };
	    nip_et.addTextChangedListener(InputTextWatcher);		
		
	    // Prefills the previously chosen recipient, its NIP included, so that saving updates that
	    // recipient's row.
	    if(params.wybranyNowyOdbiorcaNip != null){
	    	// Passing false stops the autocomplete from filtering and opening its dropdown; the
	    	// watcher above still sees this change, so a 13-character NIP is also looked up there.
	    	nip_et.setText(params.wybranyNowyOdbiorcaNip, false);
	    	try {
				engine.open();
				Cursor cursor = engine.getDb().rawQuery("SELECT * FROM KARTOD WHERE NIP=?", new String[] { params.wybranyNowyOdbiorcaNip });
				wypelnijDane(cursor);
				cursor.close();
			} catch (Exception e) {
				Toast.makeText(context, "Database error: " + e.toString(), Toast.LENGTH_LONG).show();
				return;
			} finally {
				engine.close();
			}
	    }

	}
	
    /**
     * Fills the NIP autocomplete with every NIP in KARTOD, duplicates included; an empty table
     * gives an empty list because moveToFirst fails, isAfterLast is true and the loop never runs.
     */
    public void wypelnijNipSpinner() {
		ArrayList<String> spinnerItems = new ArrayList<String>();

		// Suggestions appear after the first typed character.
		nip_et.setThreshold(1);
		
		engine.open();
		Cursor nipCursor = engine.getDb().rawQuery("SELECT NIP FROM KARTOD", null);
		nipCursor.moveToFirst();

		while (nipCursor.isAfterLast() == false) {
			spinnerItems.add(nipCursor.getString(0));
			nipCursor.moveToNext();
		}		
		
		nipCursor.close();
		engine.close();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, spinnerItems);
		nip_et.setAdapter(adapter);
		
	}
    
	/**
	 * Builds one INSERT OR REPLACE from the form, choosing the statement by how many KARTOD rows
	 * already have the typed NIP. It then reads the row back and returns to the caller.
	 */
	public void onZapiszClick(View view) {
		
		try {
			engine.open();
			cursor = engine.getDb().rawQuery("SELECT KOD FROM KARTOD WHERE NIP=?", new String[] { nip_et.getText().toString() });
			// No stored row: the column list omits KOD, leaving its value to the table definition.
			// Each text goes through sqlEscapeString, which quotes it and doubles inner quotes, so
			// O'Neil becomes 'O''Neil'.
			if(cursor.getCount() == 0){
				cSql = "INSERT OR REPLACE INTO KARTOD(NAZWA, NAZWA_CD, NAZWA_SKR, NIP, KOD_POCZTOWY, MIASTO, ULICA, POCZTA, NR_DOMU, NR_LOKALU, JAKPLACI, TERMIN_ZAPLATY, NRCENY, TELEFON, EMAIL) VALUES(";
				cSql += DatabaseUtils.sqlEscapeString(nazwa_et.getText().toString()) + ", ";
				// NAZWA_CD is always written as an empty string; the form has no field for it.
				cSql += "'', ";
				cSql += DatabaseUtils.sqlEscapeString(nazwaSkr_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(nip_et.getText().toString()) + ", ";				
				cSql += DatabaseUtils.sqlEscapeString(kodPocztowy_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(miasto_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(ulica_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(poczta_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(nrDomu_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(nrLokalu_et.getText().toString()) + ", ";				
				cSql += DatabaseUtils.sqlEscapeString(formaZaplaty_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(terminZaplaty_et.getText().toString()) + ", ";
				// NRCENY is written as an empty string here and in the branch below.
				cSql += "'', ";
				cSql += DatabaseUtils.sqlEscapeString(telefon_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(email_et.getText().toString());
				cSql += ");";				
			} else if (cursor.getCount() == 1){
				cursor.moveToFirst();				
				cSql = "INSERT OR REPLACE INTO KARTOD(KOD, NAZWA, NAZWA_CD, NAZWA_SKR, NIP, KOD_POCZTOWY, MIASTO, ULICA, POCZTA, NR_DOMU, NR_LOKALU, JAKPLACI, TERMIN_ZAPLATY, NRCENY, TELEFON, EMAIL) VALUES("+cursor.getString(0)+",";
				cSql += DatabaseUtils.sqlEscapeString(nazwa_et.getText().toString()) + ", ";
				cSql += "'', ";
				cSql += DatabaseUtils.sqlEscapeString(nazwaSkr_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(nip_et.getText().toString()) + ", ";				
				cSql += DatabaseUtils.sqlEscapeString(kodPocztowy_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(miasto_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(ulica_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(poczta_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(nrDomu_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(nrLokalu_et.getText().toString()) + ", ";				
				cSql += DatabaseUtils.sqlEscapeString(formaZaplaty_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(terminZaplaty_et.getText().toString()) + ", ";
				cSql += "'', ";
				cSql += DatabaseUtils.sqlEscapeString(telefon_et.getText().toString()) + ", ";
				cSql += DatabaseUtils.sqlEscapeString(email_et.getText().toString());
				cSql += ");";
			} else {
				// More than one row with this NIP is only logged; no new statement is built in
				// this case.
				Log.d("Nowy odbiorca", "Za duzo nipow");
			}
				
			cursor.close();
			// Runs after the lookup cursor is closed; a failure in the lookup or in the write goes
			// to the catch, and the finally block runs either way.
			engine.getDb().execSQL(cSql);
		} catch (Exception e){
			Toast.makeText(this, "Databse error: " + e.toString(), Toast.LENGTH_LONG).show();
		} finally {
			// Runs whether or not the save succeeded, reading back KOD and NAZWA for the typed
			// NIP.
			cursor = engine.getDb().rawQuery("SELECT KOD, NAZWA FROM KARTOD WHERE NIP=?", new String[] { nip_et.getText().toString() });
			cursor.moveToFirst();
			if(cursor.getCount() > 0){
				// A KOD different from the one already selected gets the shared order reset:
				// czyscPozycjeZamowienia and WyczyscZamowienie run, then the order's kod and name
				// are set. For example, with 5 selected, saving a NIP stored under 7 resets the
				// order to 7, while saving recipient 5 again leaves the order alone.
				if(params.wybranyNowyOdbiorcaKod != Integer.parseInt(cursor.getString(0))){
					
					ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
					
					zamowienie.czyscPozycjeZamowienia();
					zamowienie.WyczyscZamowienie();
					zamowienie.setKod(Integer.parseInt(cursor.getString(0)));
					zamowienie.setNazwaKontrahenta(cursor.getString(1));
					
				} 				
				// The display text is the NIP, a space and NAZWA; these three fields change only
				// when a row was found, otherwise the earlier selection stays.
				params.wybranyNowyOdbiorca = nip_et.getText()+" "+cursor.getString(1);
				params.wybranyNowyOdbiorcaNip = nip_et.getText().toString();
				params.wybranyNowyOdbiorcaKod = Integer.parseInt(cursor.getString(0));
			}
			cursor.close();			
			engine.close();
			Intent data = new Intent();
			data.putExtra("nazwa",params.wybranyNowyOdbiorca);
			data.putExtra("kod",""+params.wybranyNowyOdbiorcaKod);
			// Every path through this method ends here with RESULT_OK, returning the name and the
			// KOD as a string, both taken from params.
			setResult(RESULT_OK, data);
			finish();			
		}
	}
	
	/**
	 * No result is set, so the caller receives the default canceled result.
	 */
	public void onAnulujClick(View view){
		finish();
	}
	
	/**
	 * Copies the first row of a SELECT * result into the form. The column indices follow the
	 * INSERT column list in onZapiszClick (1 NAZWA, 3 NAZWA_SKR, 5 KOD_POCZTOWY up to 14 TELEFON,
	 * 15 EMAIL), skipping KOD, NAZWA_CD, NIP and NRCENY. An empty cursor leaves the fields
	 * unchanged, and the caller closes the cursor.
	 */
	public void wypelnijDane(Cursor cursor){
		if(cursor == null){
			Toast.makeText(this, "Error: cursor is null", Toast.LENGTH_SHORT).show();
		} else if (cursor.moveToFirst()) {
			// A NIP with no stored row leaves the form for a new recipient.
			nazwa_et.setText(cursor.getString(1));
			nazwaSkr_et.setText(cursor.getString(3));
			kodPocztowy_et.setText(cursor.getString(5));
			miasto_et.setText(cursor.getString(6));
			ulica_et.setText(cursor.getString(7));
			poczta_et.setText(cursor.getString(8));
			nrDomu_et.setText(cursor.getString(9));
			nrLokalu_et.setText(cursor.getString(10));
			formaZaplaty_et.setText(cursor.getString(11));
			terminZaplaty_et.setText(cursor.getString(12));
			telefon_et.setText(cursor.getString(14));
			email_et.setText(cursor.getString(15));
		}
		
	}


}
