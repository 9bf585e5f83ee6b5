/*
 * Lists stored sales orders from a local database, lets the user filter, sort, search, edit or
 * cancel them, and pulls order confirmations from an FTP server. Every reload goes through
 * onResume, which shows a progress dialog and starts a background thread; run fills the shared
 * TablicaZamowienia singleton through SilnikBazy and builds an adapter, and the handler then binds
 * it on the UI thread. The filter fields are set by the dialogs and read on each reload. The
 * confirmation import runs on its own thread: it downloads a CSV with FTPConnection and updates
 * order or invoice rows from it.
 */
package torreNex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaZamowienia;
import torreNex.RekordyTabel.ZamowienieRekord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.DecimalFormat;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Implements Runnable so the activity itself can be the background loader started by onResume.
 */
public class ViewZamowieniaActivity extends Activity implements Runnable {
	private ProgressDialog pd;
	/**
	 * Stays true until the first onPause; while true, the handler does not restore a scroll
	 * position, because listState has not been saved yet.
	 */
	private boolean pierwszyResume=true;
	private ListView list;
	private TextView sumaWartosci;
	private EditText szukaj;
	private ViewZamowieniaAdapter adapter;
	/**
	 * List scroll state saved in onPause and reapplied after the next reload, so returning to the
	 * screen keeps the user's place.
	 */
	private Parcelable listState;

	/**
	 * Shared singletons: the current order, the loaded order list with its running value sum, and
	 * app-wide parameters such as the screen version and FTP settings.
	 */
	public ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
	public TablicaZamowienia tabZamowienia = TablicaZamowienia.getInstance();
	public Parametry params = Parametry.getInstance();

	private Context context;
	private SilnikBazy engine;
	/**
	 * Index into the five-item "Nazwa/Kod/Data/Termin dostawy/Numer zamowienia" list; it is
	 * persisted under VIEWZAM_SEARCH.
	 */
	private int checkedItem_szukajPo;
	/**
	 * Index into the same five-item list, persisted under VIEWZAM_ORDER and passed to
	 * wypelnijZamowienia as the sort choice.
	 */
	private int checkedItem_sortujPo;
	/**
	 * One flag per entry of the four-item status dialog, in the same order; all four start true,
	 * so every status is shown at first.
	 */
	private boolean[] checkedItems_status;
	/**
	 * 0 = all, 1 = today, 2 = from a date picked in another screen; it starts at 0 on each
	 * creation.
	 */
	private int checkedItem_zakresDni;

	private CheckBox checkBox;
	private CheckBox anulowane;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Screen version 70 and 37 each get their own layout, and any other value falls back to
		// the 47 layout.
		if (params.getWersjaEkranu()==70) {
			setContentView(R.layout.activity_70_zamowienia);
		} else {
			if (params.getWersjaEkranu()==37){
				setContentView(R.layout.activity_37_zamowienia);
			} else {
				setContentView(R.layout.activity_47_zamowienia);
			}
		}

		// Only the 37 layout may rotate; every other version is locked to portrait.
		if (params.getWersjaEkranu()!=37) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		list = (ListView) findViewById(R.id.zamowieniea_list);
		context = this;

		engine = new SilnikBazy(this);
		// The database stays open for the whole life of the activity and is closed in onDestroy.
		engine.open();

		// Resets the shared sum so the label shown by onResume does not carry a total from an
		// earlier visit.
		tabZamowienia.sumWartosc=0;

		sumaWartosci = (TextView) findViewById(R.id.zamowienia_sumaWartosci_textView);
		szukaj = (EditText)findViewById(R.id.szukajZamowienia_editText1);
		szukaj.setText("");

		// domyslne sortowanie
		engine.writeIParametr("GLOBAL","ZAMOWIENIA","VIEWZAM_ORDER", 3);

		// Sorting always starts at 3 ("Termin dostawy"), because the line above overwrites the
		// stored value before it is read back; the search field keeps its saved value.
		checkedItem_sortujPo=engine.readIParametr("GLOBAL","ZAMOWIENIA","VIEWZAM_ORDER");
		checkedItem_szukajPo=engine.readIParametr("GLOBAL","ZAMOWIENIA","VIEWZAM_SEARCH");

		checkedItem_zakresDni=0;
		checkedItems_status=new boolean[4];
		checkedItems_status[0]=true;
		checkedItems_status[1]=true;
		checkedItems_status[2]=true;
		checkedItems_status[3]=true;

		checkBox =  (CheckBox) findViewById(R.id.zamowienia_checkbox);

		// The first checkbox starts ticked only when a current order with a positive code exists;
		// otherwise it is disabled, so its filter cannot be turned on.
		if(zamowienie.getKod()>0){
			checkBox.setChecked(true);
		} else{
			checkBox.setEnabled(false);
		}

		checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
			// Toggling either checkbox calls onResume directly to reload the list with the new
			// filter.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){onResume();}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3){
				AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(context);

				alertDialogBuilder.setCancelable(true)
						.setMessage("Wybierz czynnosc ktora chcesz wykonac.")
						.setNeutralButton("Edytuj", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								TablicaZamowienia tabZamowienie=TablicaZamowienia.getInstance();
								// Position indexes the shared list, which is the one the adapter
								// shows.
								String nazwaZam = tabZamowienie.tablica.get(position).getNazwa();
								// Rows marked with this name have no matching customer, so editing
								// is refused with a toast instead of opening the visit screen.
								if (!(nazwaZam.equals("BRAK W WYKAZIE KONTRAHENTOW"))){
									// Stores the selected row as current before loading its
									// basket, so the WIZYTA screen works on this order.
									tabZamowienie.setAktualnaPozycja(position);
									engine.ViewKoszykZamowienia(context);
									Intent intent = new Intent("torreNex.Activities.WIZYTA");
									startActivity(intent);
								} else {
									Toast.makeText(context, "Brak w wykazie kontrahentow", Toast.LENGTH_SHORT).show();
								}
							}
						})
						.setPositiveButton("Usun", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								String cNrZamow=tabZamowienia.tablica.get(position).getNrZamowienia();
								// Cancels rather than deletes: both order tables get ANUL=1, and
								// ZZAMSPRZ also has its STATUS reset to 0.
								engine.getDb().execSQL("UPDATE ZAMSPRZ SET ANUL=1 WHERE NR_ZAMOW=?", new Object[]{cNrZamow});
								engine.getDb().execSQL("UPDATE ZZAMSPRZ SET ANUL=1, STATUS=0 WHERE NR_ZAMOW=?", new Object[]{cNrZamow});
								// Drops the row from memory at once, then reloads through onResume
								// so the list and sum reflect the database.
								tabZamowienia.tablica.remove(position);
								onResume();
							}
						})
						.setNegativeButton("Wroc", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {dialog.dismiss();}
						});

				AlertDialog alertDialog=alertDialogBuilder.create();
				alertDialog.show();
			}
		});

		anulowane =  (CheckBox) findViewById(R.id.zamowienia_checkbox2);
		anulowane.setChecked(false);
		anulowane.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){onResume();}
		});

		szukaj_func();
	}

	@Override
	public void onResume(){
		super.onResume();

		DecimalFormat formatter = new DecimalFormat("0.00");
		sumaWartosci.setText("Suma wartosci: "+formatter.format(tabZamowienia.sumWartosc));

		// The dialog is not cancelable and stays up until the handler dismisses it after the
		// background load.
		pd=ProgressDialog.show(this, "", "Ladowanie...", true, false);
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		listState=list.onSaveInstanceState();
		pierwszyResume=false;
	}

	/**
	 * Runs off the UI thread, so it only fills data and builds the adapter; views are touched in
	 * the handler. It always loads with an empty search text, so a typed search is applied only by
	 * szukaj_func.
	 */
	public void run(){
		// The two checkboxes pick the mode string: both ticked gives "KONTR_ANUL", only the first
		// "KONTR", only the second "ANUL", neither an empty string.
		if (checkBox.isChecked()){
			if (anulowane.isChecked()){
				engine.wypelnijZamowienia(this, "",checkedItem_sortujPo, checkedItem_szukajPo, checkedItems_status, "KONTR_ANUL", checkedItem_zakresDni);
			} else {
				engine.wypelnijZamowienia(this, "",checkedItem_sortujPo, checkedItem_szukajPo, checkedItems_status, "KONTR", checkedItem_zakresDni);
			}
		} else {
			if (anulowane.isChecked()){
				engine.wypelnijZamowienia(this, "",checkedItem_sortujPo, checkedItem_szukajPo, checkedItems_status, "ANUL",checkedItem_zakresDni);
			} else {
				engine.wypelnijZamowienia(this, "",checkedItem_sortujPo, checkedItem_szukajPo, checkedItems_status, "",checkedItem_zakresDni);
			}
		}

		// Version 70 gets its own row layout; every other version, 37 included, uses the 47 row
		// layout.
		if (params.getWersjaEkranu()==70){
			adapter = new ViewZamowieniaAdapter(this, R.layout.element_70_listy_zamowienia);
		} else{
			adapter = new ViewZamowieniaAdapter(this, R.layout.element_47_listy_zamowienia);
		}
		// Hands the result back to the UI thread; the message content is unused.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Created on the UI thread during construction, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			list.setAdapter(adapter);
			if (!pierwszyResume){
				// Reapplies the scroll position captured in onPause; it is skipped on the first
				// load, when listState is still null.
				list.onRestoreInstanceState(listState);
			}

			Log.d("sumWartosci", Float.toString(tabZamowienia.sumWartosc));

			DecimalFormat formatter = new DecimalFormat("0.00");
			sumaWartosci.setText("Suma wartosci: "+formatter.format(tabZamowienia.sumWartosc));

			// Ends the modal dialog opened by the onResume that started this load.
			pd.dismiss();
		}
	};

	@Override 
	public void onDestroy() {
		super.onDestroy();
		engine.close();
	}

	/**
	 * Loads on the calling UI thread, without the progress dialog, using the text in the search
	 * box and the same mode mapping as run.
	 */
	public void szukaj_func(){
		String cSzukaj=szukaj.getText().toString();

		if (checkBox.isChecked()){
			if (anulowane.isChecked()){
				engine.wypelnijZamowienia(this, cSzukaj,checkedItem_sortujPo, checkedItem_szukajPo, checkedItems_status, "KONTR_ANUL", checkedItem_zakresDni);
			} else {
				engine.wypelnijZamowienia(this, cSzukaj,checkedItem_sortujPo, checkedItem_szukajPo, checkedItems_status, "KONTR", checkedItem_zakresDni);
			}
		} else {
			if (anulowane.isChecked()){
				engine.wypelnijZamowienia(this, cSzukaj,checkedItem_sortujPo, checkedItem_szukajPo, checkedItems_status, "ANUL", checkedItem_zakresDni);
			} else {
				engine.wypelnijZamowienia(this, cSzukaj,checkedItem_sortujPo, checkedItem_szukajPo, checkedItems_status, "", checkedItem_zakresDni);
			}
		}

		// Binds whatever adapter the last background load built; the list data itself lives in the
		// shared TablicaZamowienia.
		list.setAdapter(adapter);
		DecimalFormat formatter = new DecimalFormat("0.00");
		sumaWartosci.setText("Suma wartosci: "+formatter.format(tabZamowienia.sumWartosc));
	}

	public void szukajZamowienia(View v) {szukaj_func();}

	public void onSortujPoClick(View v){
		AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
		String items[] = {"Nazwa","Kod","Data","Termin dostawy","Numer zamowienia"};

		alertDialogBuilder.setTitle("Sortuj po:").setCancelable(false)
				.setSingleChoiceItems(items, checkedItem_sortujPo, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButtonS) {
						// Only remembered here; the choice is saved and applied when OK is
						// pressed, but Anuluj does not roll this field back.
						checkedItem_sortujPo=whichButtonS;
					}
				})
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						engine.writeIParametr("GLOBAL","ZAMOWIENIA","VIEWZAM_ORDER",checkedItem_sortujPo);

						onResume();
					}
				})
				.setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {dialog.dismiss();}
				});

		AlertDialog alertDialog=alertDialogBuilder.create();
		alertDialog.show();
	}

	public void onSzukajPoClick(View v){
		AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
		String items[] = {"Nazwa","Kod","Data","Termin dostawy","Numer zamowienia"};

		alertDialogBuilder.setTitle("Szukaj po:")
				.setCancelable(false)
				.setSingleChoiceItems(items, checkedItem_szukajPo, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButtonS) {
						checkedItem_szukajPo=whichButtonS;
						// Index 1 is "Kod", so the search box switches to a numeric keyboard; any
						// other choice restores text input.
						if (whichButtonS==1){ szukaj.setInputType(InputType.TYPE_CLASS_NUMBER); }
						else { szukaj.setInputType(InputType.TYPE_CLASS_TEXT); }
					}
				})
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						engine.writeIParametr("GLOBAL","ZAMOWIENIA","VIEWZAM_SEARCH",checkedItem_szukajPo);

						onResume();
					}
				})
				.setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {dialog.dismiss();}
				});

		AlertDialog alertDialog=alertDialogBuilder.create();
		alertDialog.show();
	}

	public void onStatusClick(View v){
		AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);

		String items[] = {"Nie wyslane do centrali", "Wyslane do centrali", "Odebrane w centrali", "Zrealizowane (zafakturowane)"};

		alertDialogBuilder.setTitle("Wyswietl status")
				.setCancelable(false)
				.setMultiChoiceItems(items, checkedItems_status, new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog,int which, boolean isChecked) {
						// The flag array itself is shown by the dialog, so every tick updates the
						// filter at once, even if the dialog is then cancelled.
						checkedItems_status[which]=isChecked;
					}
				})
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {onResume();}
				})
				.setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {dialog.dismiss();}
				});

		AlertDialog alertDialog=alertDialogBuilder.create();
		alertDialog.show();
	}

	public void onZakresDniClick(View v){
		AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
		String items[] = {"Wszystkie","Dzisiejsze","Od dnia"};

		alertDialogBuilder.setTitle("Jakie zamowienia ?")
				.setCancelable(false)
				.setSingleChoiceItems(items, checkedItem_zakresDni, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButtonS) {
						checkedItem_zakresDni=whichButtonS;
					}
				})
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						engine.writeIParametr("GLOBAL","ZAMOWIENIA","VIEWZAM_ZAKRESDNI",checkedItem_zakresDni);

						// Choosing "Dzisiejsze" copies the current date into params.inicData as
						// the start of the range.
						if (checkedItem_zakresDni==1) {
							params.inicData=params.data;
						}

						// Choosing "Od dnia" opens the calendar screen with typ 0 to pick the
						// start date; onResume then reloads at once, and again when this screen
						// comes back to the front.
						if (checkedItem_zakresDni==2){
							Intent intent = new Intent("torreNex.Activities.CALENDARFROMTO");
							intent.putExtra("typ",0);
							startActivity(intent);
						}

						onResume();
					}
				})
				.setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {dialog.dismiss();}
				});

		AlertDialog alertDialog=alertDialogBuilder.create();
		alertDialog.show();
	}

	public void onWrocClick(View v) {
		// Clears the shared current order and its lines before leaving, so the next screen starts
		// without them.
		zamowienie.WyczyscZamowienie();
		zamowienie.czyscPozycjeZamowienia();
		finish();
	}

	/**
	 * Downloads one file over FTP into targetDir, creating the directory when needed. Errors are
	 * only printed, so a caller must check the result file itself. For hostPath "x/akw_7" and
	 * hostFileName "ZPOTW.CSV" the remote path is "/x/akw_7/ZPOTW.CSV".
	 */
	public void FTPConnection (final String hostURL, final String username, final String password, final String targetFileName, final String hostFileName, final File targetDir, final String hostPath){
		FTPClient ftpClient = new FTPClient();
		FileOutputStream targetFileStream = null;

		try{
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}

			ftpClient.connect(hostURL);
			ftpClient.enterLocalPassiveMode();

			// The login reply code is what gets checked, so a failed connect or a rejected login
			// both end in the refusal exception.
			ftpClient.login(username, password);

			int reply = ftpClient.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				throw new Exception("FTP server refused connection.");
			}

			File targetFile = new File(targetDir + "/" + targetFileName);
			targetFileStream = new FileOutputStream(targetFile);
			ftpClient.retrieveFile("/" + hostPath + "/" + hostFileName, targetFileStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the local stream comes first so the downloaded file is complete before the
			// reader opens it, and the FTP session is then ended even after an error.
			try {
				if (targetFileStream != null) {
					targetFileStream.close();
				}
				ftpClient.logout();
				ftpClient.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on a worker thread started by onPotwierdznieZamowienieClick, so network and file work
	 * stay off the UI thread.
	 */
	class PotwierdzenieZamowienia implements Runnable{
		public void run(){
			File outputDir = getDir("upload_FTP", MODE_PRIVATE); //Creating an internal dir;

			// The remote folder is sciezkaFTP followed by "/akw_" and the route number from the
			// parameters.
			FTPConnection(params.hostURL, params.username, params.password, "ZPOTW.CSV", "ZPOTW.CSV", outputDir, params.sciezkaFTP + "/akw_" + params.trasaWejsciowa);
			try {
				FileReader fileReader = new FileReader(outputDir + "/ZPOTW.CSV");
				BufferedReader rd = new BufferedReader(fileReader);

				String textLine;
				String nagRecord[];
				String cSQL1="";
				Object[] sqlArgs = new Object[0];

				// The first line is a header and is skipped.
				textLine = rd.readLine();	// odczyt naglowka

				do {
					textLine = rd.readLine();

					if (textLine != null){
						// The -1 limit keeps trailing empty fields, so a line such as
						// "Z12;3;a;d;F9" gives five fields: order "Z12", status 3, invoice date
						// "d" and invoice number "F9".
						nagRecord = textLine.split(";", -1);


						if (nagRecord[0].length() != 0) {
							String cNrZamow = nagRecord[0];
							// A status that is not a number throws here, and the outer catch then
							// ends the whole import with one toast.
							int iStatus = Integer.parseInt(nagRecord[1]);
							String cDataFaktury = nagRecord[3];
							String cNrFaktury = nagRecord[4];

							// Numbers starting with "WZ" are documents in FAKTURY, where the first
							// column is matched against NR_FAKTURY; any other number updates the
							// order with its status, invoice date and invoice number.
							if (cNrZamow.startsWith("WZ")) {
								cSQL1="UPDATE FAKTURY SET STATUS=" + iStatus + " WHERE NR_FAKTURY=?";
								sqlArgs = new Object[]{cNrZamow};
							} else {
								cSQL1="UPDATE ZZAMSPRZ SET STATUS=" + iStatus + ", DATA_FAKTURY=?, NR_FAKTURY=? WHERE NR_ZAMOW=?";
								sqlArgs = new Object[]{cDataFaktury, cNrFaktury, cNrZamow};
							}
						}
						try {
							// A failed statement is reported and the loop goes on with the next
							// line.
							engine.getDb().execSQL(cSQL1, sqlArgs);
						}
						catch(Exception e){
							pokazKomunikat("Blad: " + e.toString());
						}
					}
				} while (textLine != null);

				rd.close();
			} catch (Exception e) {
				pokazKomunikat("Blad " + e.toString());
			}
		}

		// Toast musi byc pokazany w watku UI
		private void pokazKomunikat(final String komunikat){
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, komunikat, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Starts the confirmation import in the background; the list is not reloaded afterwards.
	 */
	public void onPotwierdznieZamowienieClick(View v){
		PotwierdzenieZamowienia potwierdzenieZamowienia = new PotwierdzenieZamowienia();

		Thread thread = new Thread(potwierdzenieZamowienia);
		thread.start();
	}
}
