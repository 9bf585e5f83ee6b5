/*
 * Runs one order-entry screen. On creation it loads the default customer from KLIENCI into the
 * button and the shared order, fills the transport spinner from SRODEKTRANSPORTU, and opens the
 * SZUKAJ screen straight away. onResume redraws the basket, delivery date, comment and total
 * quantity from the ZamowienieRekord and Parametry singletons, which the screens started from here
 * also change. Saving writes the order through SilnikBazy. For a new order it then clears the
 * singleton and either finishes or runs Upload on a background thread. Upload sends unsent orders
 * and the TERMINARZ export over FTP, downloads ZPOTW.CSV to update order statuses, and signals a
 * Handler that closes the dialog and finishes.
 */
package torreNex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.ItemZamowienie;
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

public class WizytaKrotkaActivity extends Activity{
	private Context context;
	private Activity act;
	private ListView lista;
	private SilnikBazy engine;
	private Spinner spinner;
	private Button butKomentarz;
	private Button kontrahent;
	private Button butSaldo;
	private Button termDost;
	/**
	 * Shared order singleton: this screen fills and clears it, and other activities read and
	 * change the same instance, so there is no per-screen copy.
	 */
	private ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
	/**
	 * Set to true when leaving for the search or basket screens, and set back to false in onResume
	 * once items exist.
	 */
	private boolean wejscieDoKoszyka=false;
	private int finish=-1;
	/**
	 * Gates the item-click dialog; within this class only updateKoszyk assigns it, and always to
	 * false.
	 */
	private boolean pustaLista;
	private String folderRoot;
	private ProgressDialog pd;
	/**
	 * Set to false by any failed upload step in Upload; handlerB reads it to choose which toast to
	 * show.
	 */
	private boolean correctU=true;
	/**
	 * Singleton holding settings and values passed between screens, such as komentarzWizyta,
	 * terminDostawy and data.
	 */
	public 	Parametry params = Parametry.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Picks one of two layout variants from getWersjaEkranu(); every view id looked up below
		// must exist in both layouts.
		if(params.getWersjaEkranu()==70) setContentView(R.layout.activity_70_wizyta_krotka);
				else setContentView(R.layout.activity_47_wizyta_krotka);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Ustawienie orientacji portretowej ekranu
		kontrahent=(Button)findViewById(R.id.id_kontrahent_button);
		butKomentarz=(Button)findViewById(R.id.komentarz_Button);
		butSaldo=(Button)findViewById(R.id.saldoDlug_button);
		termDost=(Button)findViewById(R.id.termindDost_button);
		// Opened before wypelnijSrTranspSpinner because that method queries it, and closed in
		// onDestroy.
		engine = new SilnikBazy(this);
		engine.open();
		lista = (ListView)findViewById(R.id.lista_wizyta);
		spinner=(Spinner)findViewById(R.id.srodekTransp_spinner);
		wypelnijSrTranspSpinner();
		// Kept so that listeners and the inner Upload class can reach the activity, since `this`
		// there is the inner object.
		act=this;
		context=this;
		/*Uzupelnienie pol na podstawie ustawialnego kontrahenta */
		/************************************************************************/
		Cursor c;
		// Column indexes are 0 KOD, 1 NAZWA, 2 MIASTO, 3 ULICA, 4 NR_DOMU, 5 NR_LOKALU, 6 NRCENY.
		// The button shows 0–5 joined by spaces, while the order's street field gets 2–5, city
		// included. If no row matches, the order keeps its previous code.
		c = engine.getDb().rawQuery("SELECT KOD, NAZWA, MIASTO, ULICA, NR_DOMU, NR_LOKALU, NRCENY FROM KLIENCI WHERE KOD="+Integer.toString(params.defaultKontrahent), null);
		c.moveToFirst();
		if (c != null & c.getCount()>0) {
			String nazwaKontrahenta = c.getString(0)+" "+ c.getString(1)+" "+c.getString(2)+" "+c.getString(3)+" "+c.getString(4)+" "+c.getString(5);
			kontrahent.setText(nazwaKontrahenta);
			zamowienie.setKod(params.defaultKontrahent);
			zamowienie.setNazwaKontrahenta(c.getString(1));
			zamowienie.setUlicaKontrahenta(c.getString(2)+" "+c.getString(3)+" "+c.getString(4)+" "+c.getString(5));
			zamowienie.setNrCeny(c.getString(6));
		}
		c.close();
		// The customer is fixed to the default on this screen, so the button only displays it.
		kontrahent.setEnabled(false);
		/*****************************************************************************************************************************/
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				/* Otwiera okno z wyborem czynnosci dla pozycji */
				if(pustaLista==false){
					// Stores the tapped position in the singleton so that EDILOSCI_POPUP and the
					// delete branch work on the same item. Usun removes that index from
					// zamowienie.items, so list rows must stay in the same order as items.
					zamowienie.setAktualnyElementTablicyWyswietlanychAsortymentow(position);
					final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setCancelable(true).setMessage("Wybierz czynnosc ktora chcesz wykonac.").setNeutralButton("Edytuj",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							Intent intent = new Intent("torreNex.Activities.EDILOSCI_POPUP");
							startActivity(intent);
						}}).setPositiveButton("Usun",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								zamowienie.items.remove(zamowienie.getAktualnyElementTablicyWyswietlanychAsortymentow());
								// Calling onResume reruns the full refresh: the list adapter, the
								// order summary and the quantity total.
								onResume();
							}}).setNegativeButton("Anuluj",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
								dialog.dismiss();
								}});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}
		});
		// poprawianie == 1 means an existing order is being edited, so the title, comment and
		// transport come from the stored order.
		if(zamowienie.poprawianie == 1){
			setTitle("Wizyta - edycja zamowienia: "+zamowienie.getNumerZamowienia());
			params.komentarzWizyta=zamowienie.getKomentarz();
			/* Ustawianie spinera na istniejacy */
			Cursor cursor1;
			// The saved transport text is matched against SRODEKTRANSPORTU in the same ID order
			// that wypelnijSrTranspSpinner uses, so the counter i equals the spinner position. For
			// example, a match on the third row gives setSelection(2). If nothing matches, the
			// default selection stays.
			cursor1= engine.getDb().rawQuery("SELECT SR_TRANS FROM ZZAMSPRZ WHERE NR_ZAMOW='"+zamowienie.getNumerZamowienia()+"'", null);
			cursor1.moveToFirst();
			String cSrTransp2=cursor1.getString(0).trim();

			cursor1= engine.getDb().rawQuery("SELECT ID, OPIS FROM SRODEKTRANSPORTU ORDER BY ID", null);
			cursor1.moveToFirst();
			int i=-1;
			while (cursor1.isAfterLast() == false) {//przegladanie wierszy
				i++;
				String cSrTransp1=cursor1.getString(1).trim();
				if(cSrTransp1.equals(cSrTransp2)) spinner.setSelection(i);
				cursor1.moveToNext();
			}
			cursor1.close();
		}
		// Opens the search screen with typ 1 at once, so the user starts by adding goods.
		final Intent intent = new Intent("torreNex.Activities.SZUKAJ");
		intent.putExtra("typ", 1);
		startActivity(intent);
		butSaldo.setEnabled(false);
		// Writes today and tomorrow into params before the button reads params.terminDostawy on
		// the next line.
		setCurrentDateOnButton();
		termDost.setText(params.terminDostawy);
	}
	public void onResume(){
		super.onResume();
		Button kontrahent=(Button)findViewById(R.id.id_kontrahent_button);
		// Both operands of & and | are always evaluated here, but none of them has side effects.
		if(zamowienie.items.size()>0 & (wejscieDoKoszyka|zamowienie.poprawianie==1)) wejscieDoKoszyka=false;
		// In edit mode the delivery date comes from the stored order; otherwise it comes from
		// params, which the calendar screen can update.
		if(zamowienie.poprawianie==1){
			if(zamowienie.getKod()!=0) kontrahent.setText(zamowienie.getKod()+"  "+zamowienie.getNazwaKontrahenta()+"\n"+zamowienie.getUlicaKontrahenta());
			else kontrahent.setText("\n");
			termDost.setText(zamowienie.getTerminDostawy());
		}else{
			termDost.setText(params.terminDostawy);
			if(zamowienie.getKod()!=0) kontrahent.setText(zamowienie.getKod()+"  "+zamowienie.getNazwaKontrahenta()+"\n"+zamowienie.getUlicaKontrahenta());
			else kontrahent.setText("\n");
		}
		// Shows params.komentarzWizyta, which onKomentarzClick copies from the button before
		// opening KOMENTARZ and which is read back here on return.
		butKomentarz.setText(params.komentarzWizyta);
		updateKoszyk();
		params.podsumowanieZamowienia(act);
		/* Update liczby przed przyciskiem Saldo */
		int ilePozycji=0;
		// Sums quantities rather than counting lines: items with quantities 2 and 3 show "5".
		for(ItemZamowienie item: zamowienie.items){
			ilePozycji+=item.getIlosc();
		}
		butSaldo.setText(Integer.toString(ilePozycji));

	}
	public void onDestroy(){
		super.onDestroy();
		engine.close();
	}
	/**
	 * Builds a new adapter on every call, using the row layout that matches the screen version,
	 * then recalculates the order summary through Parametry.
	 */
	public void updateKoszyk(){
		ViewKoszykAdapter adapter;
		if(params.getWersjaEkranu()==70) adapter = new ViewKoszykAdapter(this, R.layout.element_70_listy_koszyk, act);
		else adapter = new ViewKoszykAdapter(this, R.layout.element_47_listy_koszyk, act);
		lista.setAdapter(adapter);
		params.podsumowanieZamowienia(act);
		pustaLista=false;
	}
	/**
	 * A customer code of 0 is treated as "no customer", so adding goods is refused until one is
	 * set.
	 */
	public void onKoszykClick(View v){
		if(zamowienie.getKod()==0) Toast.makeText(this, "Kontrahent nie jest ustalony.", Toast.LENGTH_SHORT).show();
		else {
			wejscieDoKoszyka=true;
			final Intent intent = new Intent("torreNex.Activities.SZUKAJ");
			intent.putExtra("typ", 1);
			startActivity(intent);
		}
	}
	/**
	 * Empties the basket before another customer is chosen, so no items carry over to a different
	 * customer.
	 */
	public void onWyborKontrahentaClick(View v){
		zamowienie.items.clear();
		finish = 1;
		final Intent intent = new Intent("torreNex.Activities.KONTRAHENT");
		intent.putExtra("typ", 1);
		startActivity(intent);
	}
	public void onViewKoszykClick(View v){
		wejscieDoKoszyka=true;
		final Intent intent = new Intent("torreNex.Activities.VIEWKOSZYK");
		startActivity(intent);
	}
	/**
	 * Passes the date currently shown to the calendar screen; onResume later reads the result from
	 * params.terminDostawy.
	 */
	public void onSetDateClick(View v){
		finish = 0;
		final Intent intent = new Intent("torreNex.Activities.CALENDAR");
		intent.putExtra("termDost", termDost.getText().toString());
		intent.putExtra("typ", 1);
		startActivity(intent);
	}
	public void onSaldoClick(View v){
		final Intent intent = new Intent("torreNex.Activities.WINDYKACJEFAKTURY");
		intent.putExtra("typ", 1);
		startActivity(intent);
	}
	/**
	 * Spinner entries are OPIS values in ID order. When the table is empty a single "Transport"
	 * entry is added, so getSelectedItem in the save handler always has an item.
	 */
	public void wypelnijSrTranspSpinner(){
		ArrayList<String> spinnerItems = new ArrayList<String>();
		Cursor cursor;
		cursor = engine.getDb().rawQuery("SELECT ID, OPIS FROM SRODEKTRANSPORTU ORDER BY ID", null);
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			spinnerItems.add(cursor.getString(1));
			cursor.moveToNext();
		}
		cursor.close();
		if(spinnerItems.size()==0) spinnerItems.add("Transport");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int i = 0; i < spinnerItems.size(); i++) adapter.add(spinnerItems.get(i));
		spinner.setAdapter(adapter);
	}
	/**
	 * Checks run in order: salesman ID, then customer code, then at least one item.
	 */
	public void onZapiszZamDoBazyClick(View v){
		if(params.idHandlowca.equals("")) Toast.makeText(this, "Nie podano ID handlowca \n(ekran \"Parametry\")", Toast.LENGTH_SHORT).show();
		else if(zamowienie.getKod()==0) Toast.makeText(this, "Kontrahent nie jest ustalony.", Toast.LENGTH_SHORT).show();
		else {
			final Spinner srTrans_spinner = (Spinner)findViewById(R.id.srodekTransp_spinner);
			// Copies the spinner, comment and date into the singleton before
			// zapiszZamowienieWBazie, which is given the activity and a LocationManager.
			zamowienie.setSrodekTransportu(srTrans_spinner.getSelectedItem().toString());
			zamowienie.setKomentarz(butKomentarz.getText().toString());
			zamowienie.setTerminDostawy(termDost.getText().toString());
			zamowienie.setDataZamowienia(params.data);
			if(zamowienie.items.size()>0){
				LocationManager locManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
				engine.zapiszZamowienieWBazie(this, locManager);
				// Only a new order (poprawianie 0) is cleared and possibly sent; in edit mode the
				// screen stays open with the order.
				if(zamowienie.poprawianie==0){
					zamowienie.czyscPozycjeZamowienia();
					zamowienie.WyczyscZamowienie();
					updateKoszyk();
					params.podsumowanieZamowienia(act);
					butKomentarz.setText("");
					params.komentarzWizyta="";
					// Upload builds its FTP folder as akw_ plus trasaWejsciowa, so sending starts
					// only when that value is non-empty.
					if(params.trasaWejsciowa.equals("")) Toast.makeText(this, "Nie podano ID handlowca \n(ekran \"Parametry\")", Toast.LENGTH_SHORT).show();
					else if(params.isNatychmiastowaWysylka){
						// The dialog is indeterminate and not cancelable; handlerB dismisses it
						// when the thread ends.
						pd = ProgressDialog.show(this, "", "Wysylanie...", true, false);
						Upload upload = new Upload();
						Thread threadB = new Thread(upload);
						threadB.start();
					}
					else finish();
				}
			}
			else Toast.makeText(this, "Nie ma wprowadzonych asortymentow", Toast.LENGTH_SHORT).show();
		}
	}
	public void onKomentarzClick(View v){
		params.komentarzWizyta=butKomentarz.getText().toString();
		final Intent intent = new Intent("torreNex.Activities.KOMENTARZ");
		intent.putExtra("admin", 0);
		startActivity(intent);
	}
	public void onWrocClick(View v){
		// Clears the whole shared order so that the next screen starts from an empty state.
		zamowienie.wyczyscWszystko();
		finish();
	}
	/**
	 * Hides the soft keyboard when a touch ends outside the EditText that had focus before the
	 * event was dispatched.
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
			// Converts raw screen coordinates to the view's parent coordinates before comparing
			// them with its bounds. For example, a view at screen x 100 with left 20 and a touch
			// at raw x 90 gives x = 10, which is less than 20, so the touch is outside.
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
	/**
	 * Sets params.data to today as yyyy-MM-dd and params.terminDostawy to the next day.
	 * Calendar.set with d+1 rolls over leniently, so 31 January becomes 1 February.
	 */
	public void setCurrentDateOnButton(){
		long lData = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		c.setTimeInMillis(lData);
		String cData = formatter.format(c.getTime());
		params.data=cData;
		int d = c.get(Calendar.DAY_OF_MONTH);
		int m = c.get(Calendar.MONTH);
		int y = c.get(Calendar.YEAR);
		c.set(y, m, d+1);
		cData = formatter.format(c.getTime());
		params.terminDostawy=cData;
	}
	class Upload implements Runnable{
		public void run(){
			String cSQL;
			/* Export danych do pliku .csv */
			if(!params.hostURL.equals("")& ! params.username.equals("") & ! params.password.equals("")){
				folderRoot = params.sciezkaFTP;
				File folder = getDir("upload_FTP", Context.MODE_PRIVATE);
				FTPClient ftpClient = new FTPClient();
				Cursor cursor;
				// Each STATUS=0 order is written to CSV and then read back from the file named
				// params.nazwaPlikuNaFTP in the same folder. It is marked STATUS=1 only after
				// storeFile succeeds, so a failed order stays at 0 for the next run. The
				// connection is opened and closed once per order.
				cursor = engine.getDb().rawQuery("SELECT NR_ZAMOW FROM ZZAMSPRZ WHERE STATUS=0", null);
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					String nrZamowienia = cursor.getString(0);
					engine.saveToCsv(folder, context, nrZamowienia);
					try {
						polaczZFTP(ftpClient);
						/** Wysylanie kolejnego zamowienia **/
						File file = new File(folder + "/" + params.nazwaPlikuNaFTP);
						FileInputStream fis;
						fis = new FileInputStream(file);
						// The result of makeDirectory is ignored, so a folder that already exists
						// does not stop the upload to /sciezkaFTP/akw_<trasa>/zamowienia/.
						ftpClient.makeDirectory("/" + folderRoot + "/akw_"+params.trasaWejsciowa + "/zamowienia/");
						boolean wyslany = ftpClient.storeFile("/" + folderRoot + "/akw_"+params.trasaWejsciowa + "/zamowienia/" + file.getName(), fis); // gdzie i jak zapisze plik
						fis.close();
						if (!wyslany) throw new Exception("FTP store failed.");
						file.delete();
						cSQL = "UPDATE ZZAMSPRZ SET STATUS=1 WHERE NR_ZAMOW='" + nrZamowienia + "'";
						engine.getDb().execSQL(cSQL);
					} catch (Exception e) {
						correctU = false;
						e.printStackTrace();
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

				/** Wysylanie terminarza **/
				engine.saveToCsvTerminarz(folder, context);
				try {
					polaczZFTP(ftpClient);
					File file = new File(folder + "/" + params.nazwaPlikuNaFTP);
					FileInputStream fis;
					fis = new FileInputStream(file);
					ftpClient.makeDirectory("/" + folderRoot + "/akw_"+params.trasaWejsciowa + "/zamowienia/");
					boolean wyslany = ftpClient.storeFile("/" + folderRoot + "/akw_"+params.trasaWejsciowa + "/zamowienia/" + file.getName(), fis); // gdzie i jak zapisze plik
					fis.close();
					if (!wyslany) throw new Exception("FTP store failed.");
					file.delete();
					cSQL = "UPDATE TERMINARZ SET WYSLANE=1 WHERE WYSLANE=0";
					engine.getDb().execSQL(cSQL);
				} catch (Exception e) {
					correctU = false;
					e.printStackTrace();
				} finally {
					try {
						ftpClient.logout();
						ftpClient.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				/** Odbieranie potwierdzenia z bazy o realizacji zamowienia **/
				try{
					// Errors from fetching confirmations are only printed and do not change
					// correctU.
					odbierzPotwierdzenieZamowienia(ftpClient);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			/* Po zakonczeniu transmisji zamykam okno dialogowe*/
			handlerB.sendEmptyMessage(0);
		}
		/**
		 * Connects, switches to passive mode and logs in, then checks the reply code of the last
		 * command, the login, throwing if it is not a positive completion.
		 */
		public void polaczZFTP(FTPClient ftpClient) throws Exception{
			ftpClient.connect(params.hostURL);
			ftpClient.enterLocalPassiveMode();
			ftpClient.login(params.username, params.password);
			int reply = ftpClient.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)){
				throw new Exception("FTP server refused connection.");
			}
		}
		/**
		 * Downloads /hostPath/hostFileName into targetDir/targetFileName, creating the folder if
		 * needed. Failures are printed rather than thrown, so the caller cannot tell whether the
		 * file arrived.
		 */
		public void FTPConnection(String hostURL, String username,String password, String targetFileName, String hostFileName, File targetDir, String hostPath){
			FTPClient ftpClient = new FTPClient();
			FileOutputStream fos = null;
			try {
				if (!targetDir.exists()) targetDir.mkdirs();
				ftpClient.connect(hostURL);
				ftpClient.enterLocalPassiveMode();
				ftpClient.login(username, password);
				int reply = ftpClient.getReplyCode();
				if (!FTPReply.isPositiveCompletion(reply)){
					throw new Exception("FTP server refused connection.");
				}
				File targetFile = new File(targetDir + "/" + targetFileName);
				fos = new FileOutputStream(targetFile);
				ftpClient.retrieveFile("/" + hostPath +"/"+ hostFileName, fos);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					fos.close();
					ftpClient.logout();
					ftpClient.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		/**
		 * The first connection only checks that the server accepts the login, throwing to the
		 * caller if it refuses; FTPConnection then downloads ZPOTW.CSV.
		 */
		public void odbierzPotwierdzenieZamowienia(FTPClient ftpClient) throws Exception{
			polaczZFTP(ftpClient);
			ftpClient.logout();
			ftpClient.disconnect();
			File folder = getDir("upload_FTP", Context.MODE_PRIVATE);
			FTPConnection(params.hostURL, params.username, params.password,"ZPOTW.CSV","ZPOTW.CSV",folder, folderRoot+"/akw_"+params.trasaWejsciowa);
			try{
				BufferedReader bufferedReader;
				FileReader fileReader;
				fileReader = new FileReader(folder+"/ZPOTW.CSV");
				bufferedReader=new BufferedReader(fileReader);
				String textLine;
				String cSQL1="";
				Object[] cSQL1Args=new Object[0];
				String[]rekordLine;
				int iStatus;
				String cNrZamow;
				String cDataFaktury;
				String cNrFaktury;
				// The first line is treated as a header and skipped before the loop reads the data
				// rows.
				textLine=bufferedReader.readLine();// pominiecie nagłówka
				do{
					textLine=bufferedReader.readLine();
					if(textLine != null){
						// Splitting with -1 keeps empty trailing fields. Fields 0, 1, 3 and 4 are
						// used; field 2 is not. For example, "ABC;2;;d;n" sets STATUS 2,
						// DATA_FAKTURY "d" and NR_FAKTURY "n" for NR_ZAMOW "ABC", and lines with
						// an empty first field are skipped.
						rekordLine=textLine.split(";",-1);
						if(rekordLine[0].length()!=0 ){
							cNrZamow=rekordLine[0];
							iStatus=Integer.parseInt(rekordLine[1]);
							cDataFaktury=rekordLine[3];
							cNrFaktury=rekordLine[4];
							cSQL1="UPDATE ZZAMSPRZ SET STATUS=?, DATA_FAKTURY=?, NR_FAKTURY=? WHERE NR_ZAMOW=?";
							cSQL1Args=new Object[]{iStatus, cDataFaktury, cNrFaktury, cNrZamow};
							try {
								// A failed row update shows a toast and the loop continues, while
								// a bad status number aborts the rest of the file.
								engine.getDb().execSQL(cSQL1, cSQL1Args);
							} catch (Exception e) {
								pokazBlad(e);
							}
						}
					}
				}while(textLine != null);
				bufferedReader.close();
			}catch(Exception e){
				pokazBlad(e);
			}
		}
		// watek nie ma Loopera: toast pokazuje watek UI
		private void pokazBlad(final Exception e){
			// The exception is captured in a final parameter so the UI-thread runnable can show
			// its text.
			runOnUiThread(new Runnable(){
				public void run(){
					Toast.makeText(context, "Blad: "+e.toString(), Toast.LENGTH_SHORT).show();
				}
			});
		}
		/*Po zakonczeniu wysylania wyswietlam wiadomosc oraz zamykam okno dialogowe*/
		private Handler handlerB = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!correctU) Toast.makeText(context, "Brak polaczenia z internetem. Sprobuj ponownie pozniej.", Toast.LENGTH_LONG).show();
				else Toast.makeText(context, "Zakonczono wysylanie.", Toast.LENGTH_SHORT).show();
				pd.dismiss();
				finish();
			}
		};
	}
}
