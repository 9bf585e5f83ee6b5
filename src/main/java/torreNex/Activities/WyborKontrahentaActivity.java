/*
 * Lets the user search and pick a kontrahent. Depending on the "typ" extra, the choice goes either
 * into params.kontrahent or into the shared ZamowienieRekord, together with price, payment, route
 * and balance data read from the database. onCreate opens the SilnikBazy engine, which onDestroy
 * closes, and wires an auto-search on the text field plus a long click that opens the edit screen.
 * szukaj fills the list through the engine and a new ViewKontrahAdapter. The click handlers read
 * the chosen row back from the TablicaKontrah singleton by position, so that table must match the
 * list shown.
 */
package torreNex.Activities;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaKontrah;
import torreNex.RekordyTabel.ZamowienieRekord;

/**
 * Ekran wyświetlanej listy Kontrahentów, zapamiętuje wybranego Kontrahenta.
 */
public class WyborKontrahentaActivity extends ListActivity {
	
	private SilnikBazy engine; 
	private ViewKontrahAdapter adapter;
	private EditText szukajKontrahenta;
	private Bundle extras;
	/**
	 * Set by the long click so the next onResume re-runs the search and shows changes made on the
	 * edit screen.
	 */
	private boolean isEdited = false;

	public Parametry params = Parametry.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(params.getWersjaEkranu() == 70)
	    	setContentView(R.layout.activity_70_wybor_kontrahenta);
	    else
	    	setContentView(R.layout.activity_47_wybor_kontrahenta);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   
	    
	    engine = new SilnikBazy(this);
	    engine.open();
	    
	    szukajKontrahenta = (EditText) findViewById(R.id.szukajKontrahenta_editText1);
	    
	    extras = getIntent().getExtras();

	    TextWatcher inputTextWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String tekst = szukajKontrahenta.getText().toString();
				
				// Auto-search runs only for text starting with a non-digit, once
				// poIluZnakachBudowacListeKontrahentow is positive and reached; with 3, "Ko"
				// waits, "Kow" searches and "123" never searches on its own.
				if (tekst.length() > 0)
				{
					char zn = tekst.charAt(0);
					if (!Character.isDigit(zn))	
						if ((params.poIluZnakachBudowacListeKontrahentow > 0) & (tekst.length() >= params.poIluZnakachBudowacListeKontrahentow))
							szukaj();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}	
		};			
		szukajKontrahenta.addTextChangedListener(inputTextWatcher);

		// long click listener for ListView items
	    ListView lv = getListView();
	    lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	        @Override
	        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int row, long arg3) {
									TablicaKontrah tabKontrah = TablicaKontrah.getInstance();

									// The row's kod is passed to the edit screen as "idRekordu".
									Intent intent = new Intent("torreNex.Activities.EDYCJAKONTRAHENTA");
									intent.putExtra("idRekordu", tabKontrah.tablica.get(row).getKod());
									startActivity(intent); 
	            isEdited = true;
	            return true;
	        }
	    });
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isEdited){
			szukaj();
			isEdited = false;
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		engine.close();
	}

	/**
	 * Button handler: searches with the typed text, then clears the field; the emptied text fails
	 * the watcher's length check, so no second search runs.
	 */
	public void szukajKontrahenta(View view){
		szukaj();
		
		szukajKontrahenta.setText("");
	}

	public void szukaj()
	{
		// The engine gets this activity and the typed text; a fresh adapter is then set so the
		// list reflects the new result.
		engine.wyswietlKontrahenta(this, szukajKontrahenta.getText().toString()); //wywolanie przez kontekst
		if(params.getWersjaEkranu() == 70)
	    	adapter = new ViewKontrahAdapter(this, R.layout.element_70_listy_kontrahenci);
	    else
	    	adapter = new ViewKontrahAdapter(this, R.layout.element_47_listy_kontrahenci);
	    setListAdapter(adapter);		
	}
	
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	TablicaKontrah tabKontrah = TablicaKontrah.getInstance();	//pobieram tablice zawierajaca wybrane rekordy

    	String nazwa = tabKontrah.tablica.get(position).getNazwa();
    	// Address text as "miasto, ulica nrDomu nrLokalu", e.g. "Town, Main 5 2".
    	String ulica = tabKontrah.tablica.get(position).getMiasto() + ", " + tabKontrah.tablica.get(position).getUlica()+ " " + tabKontrah.tablica.get(position).getNrDomu() + " " + tabKontrah.tablica.get(position).getNrLokalu();
    	int nKod = tabKontrah.tablica.get(position).getKod();
		ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
		// The order is cleared before either typ branch, so choosing any kontrahent discards the
		// current order lines.
		zamowienie.czyscPozycjeZamowienia();
		zamowienie.WyczyscZamowienie();

    	if(this.extras.getInt("typ") == 0)		{
    		if (nazwa.length() == 0)
    			params.kontrahent = "";
    		else
    			params.kontrahent = nazwa;
    	}
    	if (this.extras.getInt("typ") == 1){
    		// The single column string lists four columns, so cursor indices 0 to 3 are NRCENY,
    		// JAKPLACI, UPUST and TRASA of the first row for this kod.
    		Cursor cursor=engine.getDb().query("KLIENCI", new String[]{"NRCENY, JAKPLACI, UPUST, TRASA"},
			"KOD = "+ Integer.toString(nKod), null, null, null, null);
			
			cursor.moveToFirst();
			this.params.aktywnaTrasa = cursor.getString(3);

			String cIdCeny = cursor.getString(0);
			
			zamowienie.setKod(nKod);
			// Only the first character of NRCENY becomes the price number, e.g. "2A" gives "2";
			// when it is empty, "4" is used only for the NAZWYCEN lookup and setNrCeny is not
			// called.
			if (cIdCeny!=null && !cIdCeny.equals("")){
				cIdCeny = cIdCeny.substring(0, 1);
				zamowienie.setNrCeny(cIdCeny);
			}
			else{
				cIdCeny = "4";
			}
			
			// A null JAKPLACI or UPUST falls back to 0.
			if (cursor.getString(1)!=null){
				zamowienie.setJakPlaci(Integer.parseInt(cursor.getString(1)));
			}
			else{
				zamowienie.setJakPlaci(0);
			}	

			if (cursor.getString(2)!=null){
				zamowienie.setRabatKartoda(Float.parseFloat(cursor.getString(2)));
			}
			else{
				zamowienie.setRabatKartoda(0);
			}	
			cursor.close();
			cursor=engine.getDb().query("NAZWYCEN", new String[]{"CZYVAT"},
					"ID = ?", new String[]{cIdCeny}, null, null, null);
			
			cursor.moveToFirst();
			// With no NAZWYCEN row for that id, czy_vat defaults to 1.
			if (cursor.getCount()>0)
				zamowienie.setCzy_vat(Integer.parseInt(cursor.getString(0)));
			else
				zamowienie.setCzy_vat(1);
			
    		if (nazwa.length() == 0)
				zamowienie.setNazwaKontrahenta("");
			else
				zamowienie.setNazwaKontrahenta(nazwa);
			if (ulica.length() == 0)
				zamowienie.setUlicaKontrahenta("");
			else
				zamowienie.setUlicaKontrahenta(ulica);
			
			//--- pobranie salda dla kontrahenta
			cursor.close();
			// SUM gives NULL when the kontrahent has no ZAPLATY rows, which is stored as 0 below;
			// e.g. rows 100/40 and 50/50 give 60.
			cursor = engine.getDb().rawQuery("SELECT SUM(WARTOSC-ZAPLATA) AS SALDO FROM ZAPLATY WHERE KOD="+zamowienie.getKod(), null);
			cursor.moveToFirst();

			if(!cursor.isNull(0)) {
				float nSaldo = Float.parseFloat(cursor.getString(0));
				zamowienie.setSaldo(nSaldo);
			/**
			 * Oby nie bylo zle gdy nie ma zapłat (tak jest gdy klient nie ma saldo
			 * - nie wystepuje w zaplatach
			 */
			}else{
				zamowienie.setSaldo(0);
			}
			cursor.close();
		}
   		// Finishes for every typ, returning to the caller once the choice is stored.
   		finish();
    }
    
    public void onWrocClick(View v)	{
		finish();
	}
     
    //Funkcja do zwijania klawiatury
    @Override 
    public boolean dispatchTouchEvent( MotionEvent event ) 
    {
        // Focus is read before dispatch, because the touch may move it; the keyboard check runs
        // only when that earlier focus was an EditText.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);
	 
        if (v instanceof EditText) { 
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts raw screen coordinates into the focused view's parent coordinates; e.g. a
            // view at screen x 100 with left 20, touched at raw x 50, gives x = -30, outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // The keyboard is hidden only on ACTION_UP outside the field, so taps inside keep it
            // open; the normal dispatch result is still returned.
            if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) { 
                InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }
}
