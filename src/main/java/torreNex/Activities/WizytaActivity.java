/*
 * Runs the customer-visit order screen. It shows the basket of the shared order singleton and lets
 * the user pick a contractor, delivery date, transport and comment, then saves the order through
 * SilnikBazy. Other screens are started by intent action strings and report back only through the
 * shared ZamowienieRekord and Parametry singletons, which onResume rereads to redraw the buttons
 * and the list. The database engine opened in onCreate serves every query until onDestroy closes
 * it. After a new order is saved, an Upload thread can push unsent orders and the schedule as CSV
 * files over FTP, pull back a confirmation file, and then signal a Handler that closes the screen.
 */
package torreNex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.ZamowienieRekord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Holds no order data of its own: the basket, contractor and dates live in the ZamowienieRekord
 * singleton, so anything another screen changes there shows up here on the next onResume.
 */
public class WizytaActivity extends Activity {

	private Spinner spinner;

	private Button 	butKomentarz;
	private Button 	termDost;
	private Button	butSaldo;
	
	private ZamowienieRekord 	zamowienie = ZamowienieRekord.getInstance();
	private int 			finish 				= -1;
	private ProgressDialog 	pd;
	private Context 		context;
	private Activity 		act;
	private CheckBox 		nastWizyta;
	
	// =====================================================//	
	private SilnikBazy engine;
	private String 	folderRoot;
	/**
	 * Upload result flag, written by the worker thread and read by handlerB on the UI thread; it
	 * starts false and only becomes true once the FTP credentials are all present.
	 */
	private boolean 	correctU 		= false;
	private ListView 	lista;
	/**
	 * Gates the item-click dialog; updateKoszyk resets it to false after each refresh.
	 */
	private boolean		pustaLista;
	/**
	 * Set before opening the basket or search screens; onResume clears it again once the order
	 * holds at least one item.
	 */
	private boolean 	wejscieDoKoszyka = false;
	
	// =====================================================//	
	/** Instancja klasy Parametry. */
	public Parametry params = Parametry.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the screen versions 70, 47 and 37 select a layout here.
		if(params.getWersjaEkranu() == 70){
			setContentView(R.layout.activity_70_wizyta);
		}
		if(params.getWersjaEkranu() == 47){
			setContentView(R.layout.activity_47_wizyta);
		}
		if(params.getWersjaEkranu() == 37){
			setContentView(R.layout.activity_37_wizyta);
		}
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		
		butKomentarz = (Button) this.findViewById(R.id.komentarz_Button);
		butSaldo	 = (Button) this.findViewById(R.id.saldoDlug_button);
		termDost 	 = (Button) this.findViewById(R.id.termindDost_button);
		
		// The engine stays open for the whole life of the activity and is closed in onDestroy; the
		// spinner fill just below already queries it, so it must be opened first.
		engine = new SilnikBazy(this);
		engine.open(); 	
		
		lista = (ListView) findViewById(R.id.lista_wizyta);
		
		spinner = (Spinner) findViewById(R.id.srodekTransp_spinner);
		wypelnijSrTranspSpinner();

		//==============================================================

		nastWizyta=(CheckBox) findViewById(R.id.wizyta_checkbox1);
		nastWizyta.setChecked(false);		
		// A non-empty order number means an existing order is loaded, and the next-visit checkbox
		// is hidden for it.
		if(!zamowienie.getNumerZamowienia().equals("")){
			nastWizyta.setVisibility(View.INVISIBLE);
		}
		//==============================================================

		act = this;
		context = this;
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

				if(pustaLista == false) // pusta "lista indeksow"
				{
					// The tapped position is stored on the singleton because the edit screen is
					// started with no extras and the delete button reads it back from there.
					zamowienie.setAktualnyElementTablicyWyswietlanychAsortymentow(position);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setCancelable(true)
					.setMessage("Wybierz czynnosc ktora chcesz wykonac.")
					.setNeutralButton("Edytuj", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							Intent intent = new Intent("torreNex.Activities.EDILOSCI_POPUP");
							startActivity(intent);
						}
					})


					.setPositiveButton("Usun", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							// Removes by index from the order's item list, then reruns onResume
							// directly so the adapter, totals and buttons are rebuilt from the
							// shortened list.
							zamowienie.items.remove(zamowienie.getAktualnyElementTablicyWyswietlanychAsortymentow());
							WizytaActivity.this.onResume();
						}
					})


					.setNegativeButton("Anuluj",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int id)
						{
							dialog.dismiss();
						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}
		});


		// In edit mode, the saved comment is copied into Parametry so that onResume shows it on
		// the comment button. The order's stored transport name is then matched against the
		// transport table to preselect the spinner.
		if(zamowienie.poprawianie == 1) {
			setTitle("Wizyta - edycja zamowienia: "+zamowienie.getNumerZamowienia());

			params.komentarzWizyta 	= zamowienie.getKomentarz();
			String 	cSrTransp1 = "";
			String 	cSrTransp2;

			Cursor cursor = engine.getDb().rawQuery("SELECT SR_TRANS FROM ZZAMSPRZ WHERE NR_ZAMOW=?", new String[]{zamowienie.getNumerZamowienia()});
			cursor.moveToFirst();
			cSrTransp2 = cursor.getString(0).trim();

			// Uses the same query and ORDER BY ID as wypelnijSrTranspSpinner, so the row counter i
			// lines up with the spinner positions; for example, a match on the third row selects
			// position 2. When several rows match, the last one wins.
			cursor = engine.getDb().rawQuery("SELECT ID, OPIS FROM SRODEKTRANSPORTU ORDER BY ID", null);
			cursor.moveToFirst();
			int i=-1;
			while(!cursor.isAfterLast()){
				i++;
				cSrTransp1 = cursor.getString(1).trim();

				if(cSrTransp1.equals(cSrTransp2)){
					spinner.setSelection(i);
				}
				cursor.moveToNext();
			}

			cursor.close();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Button 	kontrahent = (Button) this.findViewById(R.id.id_kontrahent_button);

		// Clears the basket-entry flag when the order has items and either the flag was set or an
		// order is being edited; with no items the flag is left as it is.
		if(((zamowienie.items.size()>0)&(wejscieDoKoszyka|(zamowienie.poprawianie ==1)))) wejscieDoKoszyka=false;

		// Editing takes the delivery date from the loaded order, while a new order takes it from
		// Parametry.terminDostawy. A contractor code of 0 means none is chosen, and the button
		// then shows only a line break.
		if(zamowienie.poprawianie ==1){

			if(zamowienie.getKod() != 0) 	kontrahent.setText(zamowienie.getKod()+"  "+zamowienie.getNazwaKontrahenta()+"\n"+zamowienie.getUlicaKontrahenta());
			else 							kontrahent.setText("\n");
			termDost.setText(zamowienie.getTerminDostawy());

		}else {
			termDost.setText(params.terminDostawy);
			if(zamowienie.getKod() != 0) kontrahent.setText(zamowienie.getKod()+"  "+zamowienie.getNazwaKontrahenta()+"\n"+zamowienie.getUlicaKontrahenta());
			else kontrahent.setText("\n");
		}

		butKomentarz.setText(params.komentarzWizyta);

		updateKoszyk();
		
		params.podsumowanieZamowienia(act);


		// The balance button is only usable once a contractor is set. The balance is rounded to
		// two decimals, so 12.347 becomes Math.round(1234.7) = 1235, divided by 100 = 12.35.
		if	  (zamowienie.getKod()==0){
			butSaldo.setEnabled(false);
		}else{
			butSaldo.setEnabled(true);
			  float saldo = zamowienie.getSaldo(); 
			  saldo = (float)Math.round(saldo*100)/100;
			  butSaldo.setText(Float.toString(saldo));
		}
		  

	}



	@Override
	public void onDestroy(){
		super.onDestroy();		
		engine.close();
	}


	/**
	 * Builds a fresh adapter on every call instead of updating the old one. Screen version 70 gets
	 * its own row layout, and any other version uses the 47 row layout.
	 */
	public void updateKoszyk()
	{
		ViewKoszykAdapter adapter;
		
		if(params.getWersjaEkranu() == 70){
			adapter = new ViewKoszykAdapter(this, R.layout.element_70_listy_koszyk, act);
		} else{
			adapter = new ViewKoszykAdapter(this, R.layout.element_47_listy_koszyk, act);
		}
		
		lista.setAdapter(adapter);
		params.podsumowanieZamowienia(act);
		pustaLista=false;
	}

	/**
	 * Product search (typ 0) is refused until a contractor is chosen.
	 */
	public void onKoszykClick(View v)
	{		
		if(zamowienie.getKod()==0){
			Toast.makeText(this, "Kontrahent nie jest ustalony.", Toast.LENGTH_SHORT).show();
		}else {

			wejscieDoKoszyka=true;
			Intent intent = new Intent("torreNex.Activities.SZUKAJ");
			intent.putExtra("typ", 0);
			startActivity(intent);
		}
	}

	/**
	 * Choosing a contractor first empties the basket, so items never carry over from one
	 * contractor to another.
	 */
	public void onWyborKontrahentaClick(View v)
	{     	
		zamowienie.items.clear();

		finish = 1;
		Intent intent = new Intent("torreNex.Activities.KONTRAHENT");
		intent.putExtra("typ", 1);
		startActivity(intent);
	}


	/**
	 * Wejscie do koszyka z wizyty klienta.
	 */
	public void onViewKoszykClick(View v)
	{
		wejscieDoKoszyka=true;
		Intent intent = new Intent("torreNex.Activities.VIEWKOSZYK");
		startActivity(intent);
	}

	/**
	 * Passes the date currently shown on the button so the calendar can start from it.
	 */
	public void onSetDateClick(View v)
	{
		finish = 0;
		Intent intent = new Intent("torreNex.Activities.CALENDAR");
		intent.putExtra("termDost", termDost.getText().toString());
		intent.putExtra("typ", 1);
		startActivity(intent);
	}


	public void onSaldoClick(View v)
	{
		Intent intent = new Intent("torreNex.Activities.WINDYKACJEFAKTURY");
		intent.putExtra("typ", 1);
		startActivity(intent);
	}


	/**
	 * Falls back to a single "Transport" entry when the table is empty, so the spinner always has
	 * a selected item when onZapiszZamDoBazyClick reads it.
	 */
	public void wypelnijSrTranspSpinner(){		

		//=====================================================================================
		ArrayList<String> spinnerItems = new ArrayList<String>();

		Cursor cursor = engine.getDb().rawQuery("SELECT ID, OPIS FROM SRODEKTRANSPORTU ORDER BY ID", null);
		cursor.moveToFirst();		  

		while(!cursor.isAfterLast()){	
			spinnerItems.add(cursor.getString(1));
			cursor.moveToNext();
		}
		cursor.close();

		if(spinnerItems.size() == 0){
			spinnerItems.add("Transport");
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		for(int i=0; i<spinnerItems.size(); i++){
			adapter.add(spinnerItems.get(i));
		}

		spinner.setAdapter(adapter);
		
		//=====================================================================================
	}	

	//************************************************************************************************************
	//*********************************************************************************************************************


	/** Zapisuje zamowienie do bazy. */
	public void onZapiszZamDoBazyClick(View v)
	{
		// Checks run in order: the salesperson ID first, then the contractor. Only when both are
		// present are the spinner, comment, date and order date copied onto the singleton before
		// saving.
		if(params.idHandlowca.equals("")){
			Toast.makeText(this, "Nie podano ID handlowca \n(ekran \"Parametry\")", Toast.LENGTH_SHORT).show();

		}else if(zamowienie.getKod() == 0){
			Toast.makeText(this, "Kontrahent nie jest ustalony.", Toast.LENGTH_SHORT).show();

		}else {

			Spinner	srTrans_spinner = (Spinner)findViewById(R.id.srodekTransp_spinner);
			zamowienie.setSrodekTransportu(srTrans_spinner.getSelectedItem().toString());
			zamowienie.setKomentarz(butKomentarz.getText().toString());
			zamowienie.setTerminDostawy(termDost.getText().toString());
			zamowienie.setDataZamowienia(params.data);

			if(zamowienie.items.size() > 0){

				// Pobiera wspolrzedne GPS.
				LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

				// Saves with a LocationManager so the engine can attach GPS coordinates to the
				// order.
				engine.zapiszZamowienieWBazie(this, locManager);
				
				// Only a new order (poprawianie 0) goes on from here. Unless the next-visit box is
				// ticked, the schedule-entry screen opens with metodaEdycji 0. The order, the
				// basket view and the comment are then reset for the next order. After an edit,
				// the screen simply stays open.
				if(zamowienie.poprawianie == 0){
					if (!nastWizyta.isChecked()){
					Intent intent = new Intent("torreNex.Activities.TERMNOWYWPIS");
					intent.putExtra("metodaEdycji", 0);
					startActivity(intent);
					} 
					zamowienie.czyscPozycjeZamowienia(); 
					zamowienie.WyczyscZamowienie();

					updateKoszyk();

					params.podsumowanieZamowienia(act);
					butKomentarz.setText("");
					params.komentarzWizyta = "";

					// An empty route shows the salesperson-ID message and leaves the screen open.
					// Otherwise the order is either sent at once on a background thread behind a
					// non-cancelable progress dialog, or the screen closes straight away.
					if(params.trasaWejsciowa.equals("")){
						Toast.makeText(this, "Nie podano ID handlowca \n(ekran \"Parametry\")", Toast.LENGTH_SHORT).show();
					}else{
						
						if(params.isNatychmiastowaWysylka){
							pd = ProgressDialog.show(this, "", "Wysylanie...", true, false);
							Upload 	upload = new Upload();
							Thread	threadB = new Thread(upload);
							threadB.start();
						}else{
							this.finish();
						}
					}
				}
			}else{
				Toast.makeText(this, "Nie ma wprowadzonych asortymentów", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void onKomentarzClick(View v)
	{
		// Seeds the shared comment with the current button text so the comment screen starts from
		// it; onResume writes the result back to the button.
		params.komentarzWizyta = butKomentarz.getText().toString();
		Intent intent = new Intent("torreNex.Activities.KOMENTARZ");
		intent.putExtra("admin", 0);
		startActivity(intent);
	}



	/**
	 * Wyjscie z zamowienia.
	 */
	public void onWrocClick(View v) {
		// When leaving an edit, the shared comment is cleared so it does not show up on the next
		// new order.
		if(zamowienie.poprawianie == 1){
			butKomentarz.setText("");
			params.komentarzWizyta = "";
		}
		finish();
	}


	/**
	 * The touch is dispatched first. When an EditText held focus and the finger lifts outside it,
	 * the keyboard is hidden. The raw screen point is shifted into the view's parent coordinates:
	 * with the view at screen x 100 and left 20, a touch at raw x 90 gives 90 + 20 - 100 = 10,
	 * which is below 20, so it counts as outside.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			if (event.getAction() == MotionEvent.ACTION_UP &&
					(x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) { 

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}
		}
		return ret;
	}

	//****************************************************************************************
	// FTP ***********************************************************************************

	/**
	 * Klasa watku wysylajacego zamowienie.
	 */
	class Upload implements Runnable {

		/**
		 * Runs only when the host, username and password are all non-empty; otherwise it skips
		 * straight to the handler message and correctU keeps its earlier value. Each order with
		 * STATUS 0 is exported to CSV, uploaded into the route's zamowienie folder and then marked
		 * STATUS 1, each over its own connection. The schedule follows the same way and is marked
		 * WYSLANE 1. A failed upload of either kind sets correctU to false, but a failed
		 * confirmation download does not.
		 */
		@Override
		public void run() {

			boolean correctH 	= !params.hostURL.equals("");
			boolean correctUA	= correctH  & !params.username.equals("");
			boolean correctUAP	= correctUA & !params.password.equals("");

			if (correctUAP){

				correctU	= true;

				folderRoot		= params.sciezkaFTP;

				String 		nrZamowienia;
				File 		folder = getDir("upload_FTP",MODE_PRIVATE);
				FTPClient 	ftpClient = new FTPClient();

				Cursor cursor = engine.getDb().rawQuery("SELECT NR_ZAMOW FROM ZZAMSPRZ WHERE STATUS=0", null);
				cursor.moveToFirst();		 
				while(!cursor.isAfterLast()){
					nrZamowienia = cursor.getString(0);	

					engine.saveToCsv(folder, context, nrZamowienia);

					try {
						polaczZFTP(ftpClient);
						// The engine's CSV export is read back from the single file name in
						// Parametry, so each order's file is uploaded and deleted before the next
						// one is written.
						File file1Up = new File(folder+ "/" + params.nazwaPlikuNaFTP);

						FileInputStream fis  = new FileInputStream(file1Up);

						//utworz nowy folder
						ftpClient.makeDirectory("/" +folderRoot + "/akw_" + params.trasaWejsciowa + "/zamowienia/");    
						boolean wyslany = ftpClient.storeFile("/" +folderRoot + "/akw_" + params.trasaWejsciowa	+ "/zamowienia/"+ file1Up.getName(), fis);   
						fis.close();
						// A false result from storeFile is turned into an exception so the local
						// file is kept and the status stays 0, which lets the order be picked up
						// again on the next send.
						if (!wyslany) throw new Exception("FTP store failed.");

						file1Up.delete();
						engine.getDb().execSQL("UPDATE ZZAMSPRZ SET STATUS=1 WHERE NR_ZAMOW=?", new Object[]{nrZamowienia});

					} catch (Exception e) {
						e.printStackTrace();
						correctU = false;
					} finally {
						try {
							ftpClient.logout();
							ftpClient.disconnect();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					cursor.moveToNext();
				}
				cursor.close();

				//------------------------------------------------------------------------------------

				engine.saveToCsvTerminarz(folder, context);

				try {
					polaczZFTP(ftpClient);
					File file1Up = new File(folder+ "/" + params.nazwaPlikuNaFTP);

					FileInputStream fis  = new FileInputStream(file1Up);

					//utworz nowy folder
					ftpClient.makeDirectory("/" +folderRoot + "/akw_" + params.trasaWejsciowa + "/zamowienia/");    
					boolean wyslany = ftpClient.storeFile("/" +folderRoot + "/akw_" + params.trasaWejsciowa	+ "/zamowienia/"+ file1Up.getName(), fis);   
					fis.close();
					if (!wyslany) throw new Exception("FTP store failed.");

					file1Up.delete();

					engine.getDb().execSQL("UPDATE TERMINARZ SET WYSLANE=1 WHERE WYSLANE=0");

				} catch (Exception e) {
					e.printStackTrace();
					correctU = false;
				} finally {
					try {
						ftpClient.logout();
						ftpClient.disconnect();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//------------------------------------------------------------------------------------

				try {
					//odbierz pliki ZPOTW.CSV
					odbierzPotwierdzenieZamowienia(ftpClient);

				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			// Sent on every path, so the progress dialog is always dismissed.
			handlerB.sendEmptyMessage(0);
		}

		/**
		 * The reply code checked is the one from login, the last command sent; anything other than
		 * a 2xx reply throws, and the caller's catch then marks the upload as failed.
		 */
		public void polaczZFTP(FTPClient ftpClient) throws Exception {

			ftpClient.connect(params.hostURL);     
			ftpClient.enterLocalPassiveMode();
			ftpClient.login(params.username, params.password);

			int reply = ftpClient.getReplyCode(); 
			if(!FTPReply.isPositiveCompletion(reply)){
				throw new Exception("FTP server refused connection.");
			}
		}

		/**
		 * Opens its own client, creates the local target folder when it is missing, and downloads
		 * /hostPath/hostFileName into targetDir/targetFileName. Errors are only printed, so the
		 * caller finds out about a failure when it tries to read the file.
		 */
		public void FTPConnection(String hostURL, String username, String password,
				String targetFileName, String hostFileName, 
				File targetDir, String hostPath) {

			FileOutputStream fos1 = null;
			File file2get = null;

			FTPClient ftpClient = new FTPClient();

			try {

				if (!targetDir.exists()) {
					targetDir.mkdirs();
				}

				ftpClient.connect(hostURL); 		
				ftpClient.enterLocalPassiveMode();
				ftpClient.login(username, password);

				int reply = ftpClient.getReplyCode(); 
				if(!FTPReply.isPositiveCompletion(reply)){
					throw new Exception("FTP server refused connection.");
				}

				file2get = new File(targetDir+ "/" + targetFileName );
				fos1 = new FileOutputStream(file2get);  

				ftpClient.retrieveFile("/" + hostPath + "/" + hostFileName, fos1);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					fos1.close();
					ftpClient.logout();
					ftpClient.disconnect();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void odbierzPotwierdzenieZamowienia(FTPClient ftpClient) throws Exception {

			// The connect-and-logout test lets an unreachable server throw here before any
			// download is tried; run() catches that and leaves correctU unchanged.
			polaczZFTP(ftpClient);
			ftpClient.logout();
			ftpClient.disconnect();
			File folder = getDir("upload_FTP",MODE_PRIVATE);

			FTPConnection(params.hostURL, params.username, params.password, "ZPOTW.CSV", "ZPOTW.CSV", folder, 
					folderRoot + "/akw_"+params.trasaWejsciowa);

			try {
				FileReader fileReader_ZAM = new FileReader(folder + "/ZPOTW.CSV");
				BufferedReader bufferedReader_ZAM = new BufferedReader(fileReader_ZAM);			

				String 	textLine;
				boolean thisIsEOFZAM;
				String[] rekordLine;

				// After the header line, each row is split on ";" with limit -1 so that empty
				// trailing fields are kept. Field 0 is the order number, 1 the status, 3 the
				// invoice date and 4 the invoice number; field 2 is not used. For example,
				// "A1;2;x;d;f" sets STATUS 2, DATA_FAKTURY "d" and NR_FAKTURY "f" on order A1.
				// Rows with an empty first field are skipped.
				bufferedReader_ZAM.readLine(); // pomin pierwsza linie slownego opisu deklaracji tekstow.
				String 	cNrZamow;
				int 	iStatus;
				String 	cDataFaktury;
				String 	cNrFaktury;

				String 	cSQL1 = "";
				Object[] cSQL1Args = new Object[0];

				do {

					textLine = bufferedReader_ZAM.readLine();
					thisIsEOFZAM = (textLine == null);

					if(!thisIsEOFZAM){
						rekordLine 		= textLine.split(";", -1);

						if( ! (rekordLine[0].length()==0) ){		 

							cNrZamow 		= rekordLine[0];
							iStatus 		= Integer.parseInt(rekordLine[1]);
							cDataFaktury 	= rekordLine[3];
							cNrFaktury 		= rekordLine[4];

							cSQL1="UPDATE ZZAMSPRZ SET STATUS=?, DATA_FAKTURY=?, NR_FAKTURY=? WHERE NR_ZAMOW=?";
							cSQL1Args = new Object[]{iStatus, cDataFaktury, cNrFaktury, cNrZamow};
							try {
								// A failing update is reported and the loop moves on to the next
								// row. A status that is not a number throws outside this try,
								// which ends the whole parse in the outer catch.
								engine.getDb().execSQL(cSQL1, cSQL1Args);

							} catch (Exception e) {
								pokazBlad(e);
							}
						}
					}

				} while (!thisIsEOFZAM);
				bufferedReader_ZAM.close();

			} catch (Exception e) {
				pokazBlad(e);
			}
		}

		// watek nie ma Loopera: toast pokazuje watek UI
		private void pokazBlad(final Exception e) {
			// Posts the toast to the UI thread, because this worker thread cannot show it itself.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, "Blad: "+e.toString(), Toast.LENGTH_SHORT).show();
				}
			});
		}

		// po zakonczeniu pracy watku - Handler ...
		private Handler  handlerB = new Handler(){
			// Created when new Upload() runs on the UI thread, so this handler runs there too. It
			// reports the result, dismisses the progress dialog and closes the activity.
			public void handleMessage(Message msg){

				if(!correctU){
					Toast.makeText(context, "Błąd połączenia.", Toast.LENGTH_SHORT).show();		

				}else{
					Toast.makeText(context, "Zakończono wysyłanie.", Toast.LENGTH_SHORT).show();				   			  
				}

				pd.dismiss();
				WizytaActivity.this.finish();
			}
		};
	}
}
