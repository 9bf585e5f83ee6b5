/*
 * Drives the invoice-issuing screen. It edits the shared singleton order (customer, dates and
 * basket rows) and saves it as an invoice through SilnikBazy, together with a receipt number, a
 * till number and an RF flag taken from the radio group. onCreate wires the views and sets default
 * dates. onResume repaints the screen from the order and, when an existing invoice is being edited
 * (poprawianie == 1), also from that invoice's FAKTURY row. Saving may start Upload on a
 * background thread, which sends each unsent invoice over FTP, pulls back ZPOTW.CSV confirmations
 * and hands the outcome to a UI-thread Handler that closes the screen.
 */
package torreNex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.ZamowienieRekord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class WystawFaktureActivity extends Activity {

	
	/* Klasa obsługująca GUI ekranu obsługi wystawiania faktur. 
	 * 
	 * Przechowuje tabelę wyświetlanych pozycji powiązanych 
	 * z modułem wystawiania faktur.
	 * 
	 * Przechowuje model zamowienia.
	 * 
	 * Pozwala na edycję faktur.
	 * 
	 */
 
	
	private ZamowienieRekord zamowienie = ZamowienieRekord.getInstance(); // tabela pozycji wyświetlanych z asortymentu
	/**
	 * Opened in onCreate and closed in onDestroy; the background Upload thread uses the same
	 * engine.
	 */
	private SilnikBazy engine; // silnik bazy
	private ListView lista=null; // kontrolka listy wyświetlanych asortymentów
	private Context context;
	private Button kontrahent,dataFaktury, dataSprzedazy, termDost;
	private EditText nrParagonu_et;
	private AutoCompleteTextView nrKasy_autoCompleteTv;
	private RadioGroup faktury_rg;

	
	private String folderRoot;
	
	/**
	 * Set when leaving for the search or basket-view screens; onResume clears it again once the
	 * order holds at least one item.
	 */
	private boolean wejscieDoKoszyka=false;
	
	private int finish=-1;
	
	/**
	 * Shared singleton that holds the chosen recipient, FTP credentials, route and send options,
	 * which are read throughout this screen.
	 */
	public Parametry params =  Parametry.getInstance(); // parametry użytkownika
	
	/**
	 * These three request codes are matched against the switch in onActivityResult, so they must
	 * stay distinct.
	 */
	private final int nowyOdbiorca_requestCode = 0;
	private final int dataSprzedazy_requestCode = 1;
	private final int dataFaktury_requestCode = 2;
	/**
	 * Shown before the upload thread starts and dismissed only by Upload's handler.
	 */
	private ProgressDialog pd;

	
	// wysyłanie do chmury
	private boolean correctU = false;
	// wysyłanie do chmury
	
	private Activity act;
	
	/**
	 * updateKoszyk always sets this flag to false, so the row dialog opens for every tapped
	 * position.
	 */
	private boolean pustaLista; // flaga inforująca czy tablica wyświetlanych asortymentów jest pusta czy nie
	
    @Override		
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_47_wystaw_fakture);
        // Takes the edit flag from the launching intent and keeps the singleton's current value
        // when the extra is missing; 1 means an existing invoice is being corrected.
        zamowienie.poprawianie = getIntent().getIntExtra("poprawianie", zamowienie.poprawianie);
        
        // Locks the screen in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        
        ////////////////////// bazy danych ////////////////////////////////
        engine= new SilnikBazy(this);
        // Must run before wypelnijNrKasySpinner below, which queries the database.
        engine.open();
        ///////////////////////////////////////////////////////////////////
        lista=(ListView)findViewById(R.id.lista_wizyta);
        kontrahent = (Button) findViewById(R.id.id_kontrahent_button);
        
        dataSprzedazy = (Button) findViewById(R.id.dataSprzedazy_button);
        dataFaktury = (Button) findViewById(R.id.dataFaktury_button);
        nrParagonu_et = (EditText) findViewById(R.id.nrParagonu_edittext);
        nrKasy_autoCompleteTv = (AutoCompleteTextView) findViewById(R.id.nrKasy_autoTextView);
        faktury_rg = (RadioGroup) findViewById(R.id.rf_radioGroup);
       
        // Today's date, formatted as yyyy-MM-dd, becomes params.data and the default text of both
        // date buttons. The order itself only gets dates when the user picks them or when saving
        // copies the button text.
        long msec = System.currentTimeMillis();
    	Calendar calendar = Calendar.getInstance();
    	DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    	calendar.setTimeInMillis(msec);
    	params.data = formatter.format(calendar.getTime());	
    	
    	int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
    	int month = calendar.get(Calendar.MONTH);
    	int year = calendar.get(Calendar.YEAR);
    	
    	calendar.set(year, month, day_of_month);
    	String cData = formatter.format(calendar.getTime());
    	dataSprzedazy.setText(cData);
    	dataFaktury.setText(cData);
        // domyślna data sprzedaży i faktury
        
    	wypelnijNrKasySpinner();
    	
        act=this;
        context=this;	
        
        /* w przypadku wybrania z listy asortymentu wyświetlanych wyświetla się okienko
         * dialogowe z możliwością ponownej edycji pozycji
         */
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> arg0,
	    		View v,
	    		int position,
	    		long id) {    	
	    		if(!pustaLista){	
	    			// Records the tapped row in the order so that both the edit popup and the
	    			// delete action below work on that row.
	    			zamowienie.setAktualnyElementTablicyWyswietlanychAsortymentow(position);
	    			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	    			alertDialogBuilder
	    				.setCancelable(true)
	    				.setMessage("Wybierz czynnosc ktora chcesz wykonac.")
		    			.setNeutralButton("Edytuj", new DialogInterface.OnClickListener(){
		    				public void onClick(DialogInterface dialog,int id) {
		    					// Opens the price-entry popup with the zKoszyka flag so it edits
		    					// the selected basket row instead of adding a new one.
		    					Intent intent = new Intent ("torreNex.Activities.WPRCENY_POPUP");
		    					intent.putExtra("zKoszyka", true);
		    					startActivity(intent);
		    				}
		    			}
		    		)
		    			.setPositiveButton("Usun", new DialogInterface.OnClickListener(){
		    				public void onClick(DialogInterface dialog,int id) {
		    					// Removes the row recorded above. Calling onResume then rebuilds
		    					// the list adapter and the totals.
		    					zamowienie.items.remove(zamowienie.getAktualnyElementTablicyWyswietlanychAsortymentow());
		    					onResume();
		    				}
		    			}
		    		)
		    			.setNegativeButton("Anuluj", new DialogInterface.OnClickListener(){
		    				public void onClick(DialogInterface dialog,int id) {
		    		               dialog.dismiss();
		    					}
		    			}
		    	);
	    						
	    			AlertDialog alertDialog = alertDialogBuilder.create();		
	    			alertDialog.show(); 
		    			
	    		}
	    	}
        });
        
        final DatePickerDialog StartTime = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					Calendar newDate = Calendar.getInstance();
					newDate.set(year, monthOfYear, dayOfMonth);
					
				}
            },
            1, 2, 5);
        
        
        dataFaktury.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
      
                 StartTime.show();
            }
           
        });
        
        // Opens the calendar screen. The chosen date comes back through onActivityResult under
        // dataFaktury_requestCode and is written to both the button and the order.
        dataFaktury.setOnClickListener(new View.OnClickListener() {
           	 
			@Override
			public void onClick(View v) {
								Intent intent = new Intent ("torreNex.Activities.CALENDAR");
								startActivityForResult(intent,dataFaktury_requestCode);
								 
				
			} //onClick()
				
         });

        // Works the same way as the invoice date, but the result is stored as the order's delivery
        // date (setTerminDostawy).
        dataSprzedazy.setOnClickListener(new View.OnClickListener() {
        	 
			@Override
			public void onClick(View v) {
									Intent intent = new Intent ("torreNex.Activities.CALENDAR");
									startActivityForResult(intent,dataSprzedazy_requestCode);
											 
					
				} //onClick()
					
	    }); 
      
        if(zamowienie.poprawianie==1){
        	// When editing, the title shows the number of the invoice being corrected.
        	setTitle("Faktury - edycja faktury: " + zamowienie.getNumerZamowienia());
        }
        
    }		
    
    /* Metoda aktywująca się po wejsciu/powrocie do ekranu
     * 
     */
    @Override
    public void onResume() 
    {
    	super.onResume();
    	
    	// Both operands of & and | are evaluated, which is harmless here because they have no side
    	// effects.
    	if(zamowienie.items.size()>0 & (wejscieDoKoszyka|zamowienie.poprawianie==1)){
    		wejscieDoKoszyka=false;
    	}//if()
    	
    	if(zamowienie.poprawianie==1){
    		if(zamowienie.getKod()!=0)
    			kontrahent.setText(params.wybranyNowyOdbiorca);
    	}else if(params.wybranyNowyOdbiorcaNip!=null && !"".equals(params.wybranyNowyOdbiorcaNip))
			kontrahent.setText(params.wybranyNowyOdbiorca);
    	
    	// Together with the block above, the button shows the recipient name when a non-empty NIP
    	// is stored, or when editing an order whose customer code is non-zero.
    	if(params.wybranyNowyOdbiorcaNip!=null&&!"".equals(params.wybranyNowyOdbiorcaNip))
    		kontrahent.setText(params.wybranyNowyOdbiorca);
    	
    	if(zamowienie.poprawianie==1){
    		// In edit mode the order's own dates override the defaults set in onCreate, so the
    		// invoice keeps its saved dates.
    		dataFaktury.setText(zamowienie.getDataZamowienia());
    		dataSprzedazy.setText(zamowienie.getTerminDostawy());
    		try{
    			// Reads the receipt number, till number and RF flag of the invoice being edited.
    			// If no row is found, reading the cursor throws and the catch leaves the fields as
    			// they were.
    			Cursor kasyCursor = engine.getDb().rawQuery("SELECT NR_PARAGONU, NR_KASY, RF FROM FAKTURY WHERE NR_FAKTURY=?", new String[]{String.valueOf(zamowienie.getNumerZamowienia())});
        		
        		kasyCursor.moveToFirst();
        		
        		nrParagonu_et.setText(kasyCursor.getString(0));
        		nrKasy_autoCompleteTv.setText(kasyCursor.getString(1));
        		
        		RadioButton btnparagon = (RadioButton) findViewById(R.id.fakturaparagon_radioButon);
        		RadioButton btnzwykla =  (RadioButton) findViewById(R.id.fakturazwykla_radioButon);
        		
        		// RF 0 selects the receipt-based invoice option and any other value selects the
        		// plain invoice, matching the 0/1 that onZapiszZamDoBazyClick writes.
        		if(Integer.parseInt(kasyCursor.getString(2))==0){
        			btnparagon.setChecked(true);
        			btnzwykla.setChecked(false);
        		}else{
        			btnparagon.setChecked(false);
        			btnzwykla.setChecked(true);
        		}
        		
        		kasyCursor.close();
    		}catch(Exception e){
    			e.toString();
    		}
    	}
    	
    	updateKoszyk();
    	
    	params.podsumowanieFaktury(act);
    	
    }		
    
  
    /* Metoda wykonująca się po zakończeniu aktywności ekranu
     * zamknięcie połączenia z bazą danych
     * 
     */
    @Override
    public void onDestroy (){
		super.onDestroy();
	   
		// zamkniecie polaczenia z baza danych
		engine.close();
		   
	} //onDestroy()
    
    /* Metoda aktualizująca listę wyświetlanych asortymentów
     * 
     */
    public void updateKoszyk(){
    	
    	ViewKoszykFakturyAdapter wyswietlane_adapter;
    	
    	// Screen version 70 uses its own row layout, and every other version uses the 47 layout. A
    	// new adapter is built on each call, so the list always reflects the order's current
    	// items.
    	if(params.getWersjaEkranu()==70){
    		wyswietlane_adapter = new ViewKoszykFakturyAdapter(this,R.layout.element_70_listy_koszyk_faktury, act);
    	}else{
    		wyswietlane_adapter = new ViewKoszykFakturyAdapter(this,R.layout.element_47_listy_koszyk_faktury, act);
    	}
    		
    	lista.setAdapter(wyswietlane_adapter);
    	params.podsumowanieFaktury(act);
    	
    	pustaLista=false;
    	
    }
    
   
    /* Metoda uruchamiana po kliknięciu przycisku dodania produktu
     * Wyświetla się ekran wyszukiwarki asortymentów.
     * 
     */
    public void onKoszykClick(View v) {
    	
    	// A customer must be chosen first, because a code of 0 means none is set.
    	if(zamowienie.getKod()!=0)
    	{
    		wejscieDoKoszyka=true;
    		// Tłumaczenie akcji wywołałza. Dzięki temu można rozróżnić, z jakiego ekranu wywołano ekran wyszukiwarki.
    		Intent intent = new Intent ("torreNex.Activities.SZUKAJ");
			// Type 2 tells the search screen which caller opened it.
			intent.putExtra("typ", 2 );
			
			
			startActivity(intent);
    	}else{
    		Toast.makeText(this, "Kontrahent nie jest ustalony.", Toast.LENGTH_SHORT).show();
    	}
    }//onKoszykClick()
    
    /* Metoda uruchamiana po kliknięciu przycisku wyboru odbiorcy
     * Wyświetla się ekran wyboru odborców.
     * 
     */
    public void onWyborKontrahentaClick(View v) {
    	
		Intent intent = new Intent ("torreNex.Activities.NOWYODBIORCA");
    	
    	startActivityForResult(intent,nowyOdbiorca_requestCode);
    }
    
  
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode){
			case nowyOdbiorca_requestCode:
				if (resultCode == RESULT_OK)
				{
					kontrahent.setText(data.getStringExtra("nazwa"));
					// The customer code arrives as a string extra. It must be numeric, because
					// parseInt throws on anything else.
					zamowienie.setKod(Integer.parseInt(data.getStringExtra("kod")));
				}
				break;
			case dataSprzedazy_requestCode:
				if (resultCode == RESULT_OK)
				{
					dataSprzedazy.setText(data.getStringExtra("data"));
					zamowienie.setTerminDostawy(data.getStringExtra("data"));
				}
				break;
			case dataFaktury_requestCode:
				if (resultCode == RESULT_OK)
				{
					dataFaktury.setText(data.getStringExtra("data"));
					zamowienie.setDataZamowienia(data.getStringExtra("data"));
				}
				break;
			}
		
	}
   
    /* Metoda uruchamiana po przycisku wyświetlenia wizualizacji zamówienia.
     * 
     * 
     */
    public void onViewKoszykClick(View v) 
    {
        wejscieDoKoszyka=true; // ustawienie flagi wejścia do koszyka na true
		Intent intent = new Intent ("torreNex.Activities.VIEWKOSZYK");
		
		startActivity(intent);
    }//onViewKoszykClick
    
    /**
     * Saves only when a salesperson ID and a customer are set. In edit mode it always saves and
     * starts the upload. For a new order it saves only when the basket has items, then clears the
     * order and either uploads (when immediate sending is enabled and a route is set) or closes
     * the screen.
     */
    public void onZapiszZamDoBazyClick(View v){

    	if(params.idHandlowca.equals("")){
    		Toast.makeText(this, "Nie podano ID handlowca \n(ekran \"Parametry\")", Toast.LENGTH_SHORT).show();
    	}else{
	    	if(zamowienie.getKod()==0){
	    		Toast.makeText(this, "Kontrahent nie jest ustalony.", Toast.LENGTH_SHORT).show();
	    	}else{
	    		if(zamowienie.poprawianie==1){ // z poziomu edycji
	    			
	    			// The button texts are copied into the order before saving, so the defaults
	    			// from onCreate are stored even when the user never opened the calendar.
	    			zamowienie.setTerminDostawy(dataSprzedazy.getText().toString());
	    			zamowienie.setDataZamowienia(dataFaktury.getText().toString());
	    			updateKoszyk();
	    	    	params.podsumowanieFaktury(act);
	    	    	
	    			// The checked radio button decides the RF value passed to the database: 0 for
	    			// a receipt-based invoice, 1 otherwise.
	    			if(faktury_rg.getCheckedRadioButtonId()==R.id.fakturaparagon_radioButon){
		    			engine.zapiszFaktureWBazie(this,nrParagonu_et.getText().toString(), nrKasy_autoCompleteTv.getText().toString(), 0);
		    		}else{
		    			engine.zapiszFaktureWBazie(this,nrParagonu_et.getText().toString(), nrKasy_autoCompleteTv.getText().toString(), 1);
		    		}
	    			
	    			pd = ProgressDialog.show(this, "", "Wysylanie...", true, false);
	    			
	    			// The upload runs on its own thread. Its handler dismisses pd and finishes the
	    			// activity when it is done.
	    			Upload chmuraUpload = new Upload();  
	    			Thread threadB = new Thread(chmuraUpload); 
	    			threadB.start();
	    			
	    		}else{
		    		
	    			zamowienie.setTerminDostawy(dataSprzedazy.getText().toString());
			    	zamowienie.setDataZamowienia(dataFaktury.getText().toString());
			    	
			    	if (zamowienie.items.size()>0)
			    	{
			    		LocationManager locationMgri = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			    		
			    		if(faktury_rg.getCheckedRadioButtonId()==R.id.fakturaparagon_radioButon){
			    			engine.zapiszFaktureWBazie(this,nrParagonu_et.getText().toString(), nrKasy_autoCompleteTv.getText().toString(), 0);
			    		}else{
			    			engine.zapiszFaktureWBazie(this,nrParagonu_et.getText().toString(), nrKasy_autoCompleteTv.getText().toString(), 1);
			    		}
			    		
				    	// The order is cleared only after the invoice has been written, and the
				    	// basket list is then refreshed to show the empty order.
				    	if(zamowienie.poprawianie==0){
					    	zamowienie.czyscPozycjeZamowienia();
					    	zamowienie.WyczyscZamowienie();
					    	updateKoszyk();
					    	params.podsumowanieFaktury(act);
					    	if(params.trasaWejsciowa.equals("")){
					    		Toast.makeText(this, "Nie podano ID handlowca \n(ekran \"Parametry\")", Toast.LENGTH_SHORT).show();
					    	}else{
					    	// zgoda na natychmiastowa wysylke
						    	if(params.isNatychmiastowaWysylka){
						    		pd = ProgressDialog.show(this, "", "Wysylanie...", true, false);
					    			
						    		Upload chmuraUpload = new Upload();  
					    			Thread threadB = new Thread(chmuraUpload); 
					    			threadB.start();
					    	
						    	}else{
						    		finish();
						    	}
					    	}
				    	}
				    	
			    	}
	    		}
	    	}
	    	
	    	// This runs right after the upload thread has been started, not after it finishes.
	    	// Upload reads invoices from the FAKTURY table, not from the order.
	    	zamowienie.WyczyscZamowienie();
    	}
    }
    
    /**
     * Clears the order only in edit mode, so an unfinished new order stays in the singleton and is
     * still there when the screen is opened again.
     */
    public void onWrocClick(View v){
    	// jeśli poprawianie to wyczyść zamówienie
    	if(zamowienie.poprawianie==1){
    		zamowienie.WyczyscZamowienie();
    	}
    	
    	finish();
    }//onWrocClick()
    
    /* Metoda po naciśnięciu poza obszar okienka edycyjnego powoduje ukrycie klawiatury.
     * 
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The focused view is captured before dispatch, because the touch may move focus
        // elsewhere.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the coordinate space of the view's parent.
            // Example: a view drawn at screen x 100 with left 20, tapped at raw x 50, gives x = 50
            // + 20 - 100 = -30, which is less than 20, so the tap counts as outside the view.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // The keyboard is hidden only when the finger is lifted outside the focused text
            // field.
            if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) {

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }
    
    /**
     * Fills the till-number suggestions with the distinct NR_KASY values already stored in
     * FAKTURY, sorted. With a threshold of 1, suggestions appear after the first typed character.
     */
    public void wypelnijNrKasySpinner() {
		ArrayList<String> spinnerItemsList = new ArrayList<String>();
		
		
		nrKasy_autoCompleteTv.setThreshold(1);
		
		engine.open();
		
		Cursor nrKasyCursor = engine.getDb().rawQuery("SELECT DISTINCT NR_KASY FROM FAKTURY ORDER BY NR_KASY", null);
		nrKasyCursor.moveToFirst();
		
		while (!nrKasyCursor.isAfterLast()) {
			spinnerItemsList.add(nrKasyCursor.getString(0));
			nrKasyCursor.moveToNext();
		}
		
		nrKasyCursor.close();
		
		ArrayAdapter<String> adapter =new ArrayAdapter<String>
        (this, android.R.layout.simple_dropdown_item_1line, spinnerItemsList);
		nrKasy_autoCompleteTv.setAdapter(adapter);
	}

/**
 * Uploads every invoice whose STATUS is 0 and then applies the server's confirmations. An instance
 * is created on the UI thread and its run method executes on a worker thread.
 */
class Upload implements Runnable {  
    	
		/**
		 * Created when Upload is constructed on the UI thread, so this Handler is bound to the
		 * main looper and can show toasts and close the activity.
		 */
		private Handler handlerB = new Handler() { //Tworzymy handler B.
		@Override
		public void handleMessage(Message msg) {
					
				if(!correctU){
					Toast.makeText(context, "Błąd połączenia.", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "Zakończono wysyłanie.", Toast.LENGTH_SHORT).show();
				}
					
				
				pd.dismiss();
				
				
					// The screen is closed after every upload attempt, whether it succeeded or
					// failed.
					finish();
				
			}//void
				};		
				
		@Override
		public void run() {
			// wysyłanie do chmury
			boolean ustDaneServer = (!params.hostURL.equals("")) & (!params.username.equals("")) & !params.password.equals("");
			if(ustDaneServer){
				correctU = true;
				
				folderRoot=params.sciezkaFTP;
				
				File folder = getDir("upload_FTP",MODE_PRIVATE);
	        	FTPClient ftpclient = new FTPClient();
	        	
	        	// Only invoices not yet sent (STATUS=0) are picked. Each gets a fresh connection
	        	// that is logged out in finally.
	        	Cursor faktura = engine.getDb().rawQuery("SELECT NR_FAKTURY FROM FAKTURY WHERE STATUS=0", null);
	        	
	        	faktura.moveToFirst();
	        	
	        	while(!faktura.isAfterLast()){
	        		
	        		String nrFaktury = faktura.getString(0);
	        		
	        		// The export is expected to leave a file named params.nazwaPlikuNaFTP in this
	        		// folder, because that is the file sent below.
	        		engine.saveFakturaToCsv(folder,context,nrFaktury);
	        		
	        		try {
	        			polaczZFTP(ftpclient);
	        			
						File plik = new File(folder+"/"+params.nazwaPlikuNaFTP);
						FileInputStream in = new FileInputStream(plik);
						
						// The target path is built from the FTP root and the route. Example: root
						// "f", route "7" and file "z.csv" give "/f/akw_7/zamowienia/z.csv". The
						// result of makeDirectory is not checked, so an existing directory does
						// not stop the upload.
						ftpclient.makeDirectory("/"+folderRoot+"/akw_"+params.trasaWejsciowa+"/zamowienia/");
						boolean wyslany = ftpclient.storeFile("/"+folderRoot+"/akw_"+params.trasaWejsciowa+"/zamowienia/"+plik.getName(), in);
						in.close();
						if(!wyslany) throw new Exception("FTP store failed.");
						
						// The local file is deleted and STATUS is set to 1 only after storeFile
						// succeeds. An invoice that fails keeps STATUS 0 and is picked again by
						// the next upload.
						plik.delete();
						
						engine.getDb().execSQL("UPDATE FAKTURY SET STATUS=1 WHERE NR_FAKTURY=?", new Object[]{nrFaktury});
						
						
					} catch (Exception e) {
						e.printStackTrace();
						correctU=false;
					} finally{
						try { 
				    		ftpclient.logout();
				    		ftpclient.disconnect();
				        } catch (Exception e) {
				        	e.printStackTrace();
				        }
					}
	        		
	        		faktura.moveToNext();
	        	}
	        	
	        	faktura.close();
	        	
	        	try{
	        		// Runs after the send loop whatever its outcome. Its failures are only printed
	        		// and do not change correctU.
	        		odbierzPotwierdzenieZamowienia(ftpclient);
				}catch(Exception e){
					e.printStackTrace();
				}
			}//if
			
			// Sent on every path, including when the server is not configured, so the progress
			// dialog is always dismissed.
			handlerB.sendEmptyMessage(0);
		}//run(); 
		
		/**
		 * The reply code is checked after login, so it reflects the login reply: a refused
		 * connection or a rejected login both throw.
		 */
		public void polaczZFTP(FTPClient ftpclient) throws Exception{
	        ftpclient.connect(params.hostURL);
			ftpclient.enterLocalPassiveMode();
	        ftpclient.login(params.username,params.password);
	        
	        // weryfikacja odpowiedzi polaczenia
	        int reply = ftpclient.getReplyCode();
	        if(!FTPReply.isPositiveCompletion(reply)){
	        	throw new Exception("FTP server refused connection.");
	        }
		}
		
		/**
		 * Downloads hostPath/hostFileName into targetDir/targetFileName and creates the directory
		 * when it is missing. Errors are only printed, so the caller goes on to read the local
		 * file in whatever state it was left.
		 */
		public void FTPConnection(String hostURL,
				String username, String password, 
				String targetFileName, String hostFileName,
				File targetDir, String hostPath) 
		{
			FTPClient ftpclient = new FTPClient();
			FileOutputStream out = null;
			try{
				if(!targetDir.exists()){
					targetDir.mkdirs();
				}
				
			
		        ftpclient.connect(hostURL);
				ftpclient.enterLocalPassiveMode();
		        ftpclient.login(username,password);
		        
		        // weryfikacja odpowiedzi polaczenia
		        int reply = ftpclient.getReplyCode();
		        if(!FTPReply.isPositiveCompletion(reply)){
		        	throw new Exception("FTP server refused connection.");
		        }
		        
		        // pobieranie pliku CSV
				File newFile = new File(targetDir+"/"+targetFileName);
				
				out = new FileOutputStream(newFile);
				ftpclient.retrieveFile("/"+hostPath+"/"+hostFileName, out);
				
			}catch(Exception e){
				e.printStackTrace();
			} finally{
				try { 
					if(out!=null){
						out.close();
					}
		    		ftpclient.logout();
		    		ftpclient.disconnect();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
			}
		}
		
		public void odbierzPotwierdzenieZamowienia(FTPClient ftpclient) throws Exception{

			// Connects and disconnects once as a reachability check. If it throws, the download
			// and the database updates below are skipped.
			polaczZFTP(ftpclient);
     		ftpclient.logout();
     		ftpclient.disconnect();
     		
     		/* Pobranie pliku potwierdzeń z FTP */
     		
     		// folder
     		File folder = getDir("upload_FTP",MODE_PRIVATE);
     		
     		// The confirmation file is fetched from the route folder, for example
     		// "f/akw_7/ZPOTW.CSV" for root "f" and route "7", and saved locally under the same
     		// name.
     		FTPConnection(params.hostURL, params.username, params.password, 
    		 		"ZPOTW.CSV", "ZPOTW.CSV", folder, folderRoot+"/akw_"+params.trasaWejsciowa);
    		 
    		/* Aktualizacja zamówień w bazie */
    		 
    		 try{	
     			
     			FileReader plik = new FileReader(folder+"/"+"ZPOTW.CSV");
     			BufferedReader in = new BufferedReader(plik);
     			
     			// update - przy pustym numerze zamowienia zostaje poprzednie polecenie
     			String cSQL = "";
     			Object[] cSQLArgs = null;
     			
     			// naglowek
     			String linia = in.readLine();
     			
     			do{
     				linia = in.readLine();
     				
     				if(linia!=null){
     					
     					// Each line has at least five ;-separated fields: order number, status, an
     					// unused field, invoice date and invoice number. Example: "Z1;2;;D;F5"
     					// sets STATUS=2, DATA_FAKTURY="D" and NR_FAKTURY="F5" on order Z1.
     					String[] itemInfo = linia.split(";",-1); // -1 zeby nie pomijalo pustych tekstow po ";"
 	     	   			
         				String cZamow = "";
     	     			int iStatus = -1;
     	     			String cDataFakt = "";
     	     			String cNrFak = "";
     	     			
     	     			// When the first field is empty, the statement and arguments from the
     	     			// previous line are kept and run again. A non-numeric status throws out to
     	     			// the outer catch, which ends processing of the remaining lines.
     	     			if(itemInfo[0].length()!=0){ // sprawdzenie czy dane pole nie jest puste
     	     			
     	     				cZamow = itemInfo[0];
         	     			iStatus = Integer.parseInt(itemInfo[1]);
         	     			cDataFakt = itemInfo[3];
         	     			cNrFak = itemInfo[4];
         	     		
         	     			cSQL = "UPDATE ZZAMSPRZ SET STATUS=?, DATA_FAKTURY=?, NR_FAKTURY=? WHERE NR_ZAMOW=?";
         	     			cSQLArgs = new Object[]{iStatus, cDataFakt, cNrFak, cZamow};
     	     			}
     	     			
     	     			try{
     	     				if(cSQLArgs==null){
     	     					engine.getDb().execSQL(cSQL);
     	     				}else{
     	     					engine.getDb().execSQL(cSQL, cSQLArgs);
     	     				}
     	    			}catch (Exception e) {
     	    				final String blad = "Blad: "+ e.toString();
     	    				// A failed update is reported on the UI thread, and processing
     	    				// continues with the next line.
     	    				runOnUiThread(new Runnable() {
     	    					@Override
     	    					public void run() {
     	    						Toast.makeText(context, blad, Toast.LENGTH_SHORT).show();
     	    					}
     	    				});
     	    			}
     	     			
     				}
     			} while(linia!=null);
     			
     			in.close();	
     		}catch(Exception e){
     			
     		}
		}
			
	}// Upload Thread
}
