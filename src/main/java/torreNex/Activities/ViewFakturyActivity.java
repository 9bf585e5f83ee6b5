/*
 * Shows a filterable list of FAKTURY records, lets the user edit or cancel one, and imports a
 * status file over FTP. Each search passes the search text, the sort and search choices, the four
 * status flags, both checkboxes and the day range to the database engine. The engine fills the
 * shared TablicaZamowienia singleton and its running total sumWartosc, and a new adapter then
 * renders that table. The filter dialogs change fields and call onResume to rerun the search. The
 * engine is opened in onCreate and closed in onDestroy, and the FTP import runs on its own thread,
 * sending error toasts back to the UI thread.
 */
package torreNex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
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

public class ViewFakturyActivity extends Activity {

        /**
         * Shared settings singleton, read here for the selected customer code, the date fields and
         * the FTP host, credentials and path.
         */
        private Parametry params = Parametry.getInstance();

        // elementy layoutu
        private EditText szukajEt;
        /**
         * aktKlient can only be ticked when a customer is selected (see setLayoutElements); both
         * checkbox states go straight into every search.
         */
        private CheckBox aktKlient, anul;
        /**
         * Label showing the total computed for the current result set, formatted with two
         * decimals.
         */
        private TextView sumaWartosci;
        private ListView list;

        // baza danych
        private SilnikBazy engine;

        // adapter dla listy
        private ViewPrzegladanieFakturAdapter adapter;

        // filtry
        private int sortujPo;
        /**
         * Index into the five labels of onSzukajPoClick; index 1 ("Kod") also switches the search
         * field to numeric input.
         */
        private int szukajPo;
        /**
         * Index into the three labels of onZakresDniClick: 0 all, 1 today, 2 from a date chosen in
         * the calendar activity.
         */
        private int zakresDni;
        /**
         * One flag per label in onStatusClick, in the same order; the array itself is handed to
         * the dialog, which writes the ticks straight into it.
         */
        private boolean[] status;

        /**
         * Scroll position of the list, saved in onPause and restored in onResume.
         */
        private Parcelable listState;

        /**
         * Singleton the engine fills on each search; list positions are used as indexes into its
         * tablica.
         */
        private TablicaZamowienia tabZamowienia;

        private Context context;
        private Activity act;


        @Override
        public void onCreate (Bundle savedInstanceState) {
                super.onCreate (savedInstanceState);


                tabZamowienia = TablicaZamowienia.getInstance();

                setContentView(R.layout.activity_47_przegladaniefaktur);
                // Runs before engine exists, so setLayoutElements must not start a search. Its
                // checkbox listeners are attached only after the initial setChecked calls for that
                // reason.
                setLayoutElements();

                act = this;
                context = this;
                // The engine must stay open for the activity's whole life, because searches,
                // dialogs and the FTP worker thread all use it until onDestroy closes it.
                engine = new SilnikBazy (this);
                engine.open();

                // Captured once here so that the first onResume has a state to restore before any
                // onPause has stored one.
                listState = list.onSaveInstanceState();

                // Pobieramy parametry
                sortujPo = engine.readIParametr ("GLOBAL", "ZAMOWIENIA", "VIEWZAM_ORDER");
                szukajPo = engine.readIParametr ("GLOBAL", "ZAMOWIENIA", "VIEWZAM_SEARCH");

                // The day range always starts at 0 ("Wszystkie") here, even though
                // onZakresDniClick stores the last choice as VIEWZAM_ZAKRESDNI.
                zakresDni = 0;
                // All four statuses start selected.
                status = new boolean[4];
                status[0] = true;
                status[1] = true;
                status[2] = true;
                status[3] = true;
        }


        @Override
        public void onResume () {

                super.onResume ();

                DecimalFormat formatter = new DecimalFormat("0.00");

                // Shows the total left from the previous fill; szukaj overwrites it once the
                // engine has refilled the table.
                sumaWartosci.setText("Suma wartosci: " + formatter.format (tabZamowienia.sumWartosc));

                list.onRestoreInstanceState (listState);

                // Running the search on every resume refreshes the list after returning from the
                // edit and calendar activities; the dialogs call onResume directly to get the same
                // refresh.
                szukaj ();
        }


        @Override
        public void onPause () {
                super.onPause();
                // Saved here so that the refresh in the next onResume can put the user back at the
                // same scroll position.
                listState = list.onSaveInstanceState();
        }


        @Override
        public void onDestroy () {
                super.onDestroy();
                engine.close();
        }


        /**
         * The order matters: the engine call refills tabZamowienia and sumWartosc, and only then
         * is a new adapter built and attached to read them.
         */
        private void szukaj () {
                // wypełnij listę rekordami pasującymi do parametrów

                engine.wypelnijPrzegladanieFaktur(context, szukajEt.getText().toString(), sortujPo, szukajPo, status, aktKlient.isChecked(), anul.isChecked(), zakresDni);

                // A fresh adapter is attached on every search instead of notifying the old one.
                adapter = new ViewPrzegladanieFakturAdapter (this, R.layout.element_47_listy_przegladanie_faktur);
                list.setAdapter (adapter);

                DecimalFormat formatter = new DecimalFormat ("0.00");

                // For example, a total of 1234.5 is shown as "Suma wartosci: 1234.50";
                // DecimalFormat takes its decimal separator from the default locale, so it may
                // print a comma.
                sumaWartosci.setText ("Suma wartosci: " + formatter.format (tabZamowienia.sumWartosc));
        }


        /**
         * Finds the views and wires the checkbox and list listeners; it runs from onCreate before
         * the engine exists.
         */
        private void setLayoutElements () {

                // elementy layoutu
                szukajEt = (EditText) findViewById (R.id.szukajPrzegFaktur_editText1);
                aktKlient = (CheckBox) findViewById (R.id.przegFaktur_checkbox);
                anul = (CheckBox) findViewById (R.id.przegFaktur_checkbox2);
                list = (ListView) findViewById (R.id.przegFaktur_list);
                // Clears the shared total before the first display, so a value left by an earlier
                // screen is not shown.
                tabZamowienia.sumWartosc = 0;
                sumaWartosci = (TextView) findViewById (R.id.przegFaktur_sumaWartosci_textView);

                // tworzymy listener dla checkboxa "Anuluj"
                anul.setChecked (false);
                // Any change of the "Anuluj" checkbox reruns the search at once.
                anul.setOnCheckedChangeListener (new android.widget.CompoundButton.OnCheckedChangeListener () {
                        @Override
                        public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                                szukaj ();
                        }
                });


                // A customer code above 0 means a customer is selected, so the filter starts
                // ticked; with code 0 the checkbox is disabled and stays unticked.
                if (params.wybranyNowyOdbiorcaKod > 0) {
                        aktKlient.setChecked (true);                    // domyślnie zaznaczony
                } else {
                        aktKlient.setEnabled (false);
                }

                // tworzymy listener dla checkboxa "Tylko aktualny klient"
                aktKlient.setOnCheckedChangeListener (new android.widget.CompoundButton.OnCheckedChangeListener () {
                        @Override
                        public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                                szukaj ();
                        }
                });

                // ListView item click listener
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long rowId) {

                                // position is used directly as an index into
                                // tabZamowienia.tablica, so the adapter's rows must be in the same
                                // order as that list.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                                alertDialogBuilder.setCancelable(true)
                                        .setMessage("Wybierz czynnosc ktora chcesz wykonac.")
                                        .setNeutralButton("Edytuj", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                        // Records that carry this placeholder name cannot be
                                                        // edited; only a toast is shown.
                                                        if (tabZamowienia.tablica.get(position).getNazwa().equals("BRAK W WYKAZIE KONTRAHENTOW")) {
                                                                Toast.makeText(context, "Brak w wykazie kontrahentow", Toast.LENGTH_SHORT).show();
                                                        }
                                                        else {
                                                                // The chosen position is stored in the shared table
                                                                // before the engine call and the activity start; the
                                                                // extra poprawianie=1 launches the invoice screen in
                                                                // edit mode.
                                                                tabZamowienia.setAktualnaPozycja(position);
                                                                engine.ViewKoszykFaktur(context);
                                                                Intent intent = new Intent("torreNex.Activities.WYSTAWFAKTURE");
                                                                intent.putExtra("poprawianie", 1);
                                                                startActivity(intent);
                                                        }
                                                }
                                        })
                                        .setPositiveButton("Usun", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                        // The record's number is the key that the two
                                                        // updates below match on.
                                                        String cNrZamow = tabZamowienia.tablica.get(position).getNrZamowienia();

                                                        // Nothing is deleted: the line rows and the header
                                                        // are flagged ANUL=1, both matched by NR_FAKTURY,
                                                        // and the header's STATUS is also set to 0.
                                                        engine.getDb().execSQL("UPDATE FA_POZYCJE SET ANUL=1 WHERE NR_FAKTURY=?", new Object[]{cNrZamow});
                                                        engine.getDb().execSQL("UPDATE FAKTURY SET ANUL=1, STATUS=0 WHERE NR_FAKTURY=?", new Object[]{cNrZamow});
                                                        // The in-memory row is removed at once, and onResume
                                                        // then reruns the search so the list and total are
                                                        // rebuilt from the database.
                                                        tabZamowienia.tablica.remove(position);
                                                        onResume();
                                                }
                                        })
                                        .setNegativeButton("Wroc", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                        }
                });
        }


        /**
         * Public void with a single View parameter, the form an XML android:onClick handler takes.
         */
        public void szukajFaktury (View v) {
                // wywołanie szukaj () po naciśnięciu przycisku "Szukaj"
                szukaj ();
        }


        /**
         * Tapping a label writes sortujPo at once; OK stores it as VIEWZAM_ORDER and reruns the
         * search, while Anuluj only closes the dialog and leaves the field as it was tapped.
         */
        public void onSortujPoClick (View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // The engine receives the index of the chosen label, so this order is tied to the
                // engine's meaning of sortujPo.
                final CharSequence[] items = {"Nazwa", "Kod", "Data", "Termin dostawy", "Numer zamowienia"};

                alertDialogBuilder.setTitle("Sortuj po:")
                        .setCancelable(false)
                        .setSingleChoiceItems(items, sortujPo, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButtonS) {
                                        // zapisz tymczasowy stan sortowania
                                        sortujPo = whichButtonS;
                                }
                        })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        // zapisz stan sortowania do bazy
                                        engine.writeIParametr ("GLOBAL", "ZAMOWIENIA", "VIEWZAM_ORDER", sortujPo);
                                        // wywołaj onResume ()
                                        onResume ();
                                }
                        })
                        .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
        }


        public void onSzukajPoClick (View v) {

                final String[] pozSzukania = {"Nazwa", "Kod", "Data", "Termin dostawy", "Numer zamowienia"};

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                alertDialogBuilder.setTitle("Szukaj po:")
                        .setCancelable(false)
                        .setSingleChoiceItems(pozSzukania, szukajPo, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButtonS) {
                                        // zapisz tymczasowy stan szukania
                                        szukajPo = whichButtonS;
                                        // Choosing "Kod" (index 1) gives a numeric keyboard; any
                                        // other choice, e.g. "Data" (2), gives text input.
                                        if (whichButtonS == 1) {
                                                szukajEt.setInputType (InputType.TYPE_CLASS_NUMBER);
                                        } else {
                                                szukajEt.setInputType (InputType.TYPE_CLASS_TEXT);
                                        }
                                }
                        })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        // zapisz stan szukania do bazy
                                        engine.writeIParametr ("GLOBAL", "ZAMOWIENIA", "VIEWZAM_SEARCH", szukajPo);
                                        // wywołaj onResume ()
                                        onResume ();
                                }
                        })
                        .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
        }


        public void onStatusClick (View v) {

                // Label order matches status[0..3].
                final String[] pozSzukania = { "Nie wyslane do centrali", "Wyslane do centrali", "Odebrane w centrali", "Zrealizowane (zafakturowane)"};
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                alertDialogBuilder.setTitle("Wyswietl status")
                        .setCancelable(false)
                        .setMultiChoiceItems(pozSzukania, status, new DialogInterface.OnMultiChoiceClickListener() {
                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                        // zapisz tymczasowy stan szukania
                                        status[which] = isChecked;
                                }
                        })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        // wywołaj onResume ()
                                        onResume ();
                                }
                        })
                        .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
        }


        public void onZakresDniClick (View v) {

                // Label order matches the meaning of zakresDni: 0, 1 and 2.
                final String[] pozSzukania = { "Wszystkie", "Dzisiejsze", "Od dnia" };
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder (this);

                alertDialogBuilder.setTitle("Jakie zamowienia ?")
                        .setCancelable(false)
                        .setSingleChoiceItems(pozSzukania, zakresDni, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButtonS) {
                                        // zapisz tymczasowy stan szukania
                                        zakresDni = whichButtonS;
                                }
                        })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        // zapisz stan szukania do bazy
                                        engine.writeIParametr ("GLOBAL", "ZAMOWIENIA", "VIEWZAM_ZAKRESDNI", zakresDni);
                                        // ustaw daty
                                        if (zakresDni == 1) {
                                                // dzisiejsze
                                                params.inicData = params.data;
                                        }
                                        // The calendar activity is started with typ 0; onResume
                                        // below still runs at once, and Android calls it again
                                        // when the calendar closes, so the list is searched again
                                        // with the chosen date.
                                        if (zakresDni == 2) {
                                                // od dnia - wywołaj kalendarz
                                                Intent intent = new Intent("torreNex.Activities.CALENDARFROMTO");
                                                intent.putExtra("typ", 0);
                                                startActivity(intent);
                                        }
                                        // wywołaj onResume ()
                                        onResume ();
                                }
                        })
                        .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
        }


        /**
         * Before leaving, the shared ZamowienieRekord is reset: its edit flag goes back to 0 and
         * its contents are cleared, so the next screen does not see a half-edited record.
         */
        public void onWrocClick (View v) {
                ZamowienieRekord zamowienie = ZamowienieRekord.getInstance ();
                zamowienie.poprawianie = 0;                     // zerujemy flage poprawiania
                zamowienie.wyczyscWszystko ();                  // czyscimy bo nie zapisalismy zmian
                finish ();
        }

/**
 * Downloads one file from an FTP server into targetDir, creating the directory if needed. Errors
 * are printed, and false is returned unless the file was fetched.
 */
public boolean FTPConnection (String hostURL,String username, String password ,
                           String targetFileName, String hostFileName, File targetDir, String hostPath) {
    // A new client is made on each call, so no connection is kept between downloads.
    FTPClient ftpClient = new FTPClient ();

    FileOutputStream fos = null;
    boolean pobrany = false;

    try {
        // mkdirs creates any missing parent directories as well; its result is not checked, and a
        // failure only shows up when the output file is opened.
        if(!targetDir.exists()) {
            targetDir.mkdirs();
        }

        ftpClient.connect (hostURL);
        // Placed after connect because commons-net resets the data connection mode on each
        // connect.
        ftpClient.enterLocalPassiveMode ();

        ftpClient.login (username, password);

        // The reply read here belongs to the last command, the login: 230 passes the check, while
        // a refusal such as 530 raises the exception below and ends up in the catch.
        int reply = ftpClient.getReplyCode ();

        if(!FTPReply.isPositiveCompletion (reply)) {
            throw new Exception ("FTP server refused connection.") ;
        }

        // The local file is created or overwritten before the transfer starts, so a failed
        // transfer can leave an empty or partial file.
        File targetFile = new File (targetDir + "/" + targetFileName);

        fos = new FileOutputStream (targetFile);

        // The remote path is absolute: with hostPath "dane/akw_7" and file "ZPOTW.CSV" it becomes
        // "/dane/akw_7/ZPOTW.CSV".
        pobrany = ftpClient.retrieveFile ("/" + hostPath + "/" + hostFileName, fos);

    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        // Cleanup runs whether or not the transfer worked; logout and disconnect throw when no
        // connection was made, and that is caught here.
        try {
            if (fos != null) {
                fos.close ();
            }
            ftpClient.logout ();
            ftpClient.disconnect ();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    return pobrany;
}



        /**
         * Each tap starts a new thread, so the FTP download and database updates stay off the UI
         * thread.
         */
        public void onPotwierdzniePrzegFakturClick(View v) {
                PotwierdzenieZamowienia potwierdzenieZamowienia = new PotwierdzenieZamowienia();
                Thread PotwierdzenieZamowieniaThread = new Thread (potwierdzenieZamowienia);
                PotwierdzenieZamowieniaThread.start();
        }





    /**
     * Inner (non-static) class, so it uses the activity's engine, params and getDir directly from
     * the worker thread.
     */
    class PotwierdzenieZamowienia implements Runnable {

        @Override
        public void run () {

                // getDir returns, and creates if needed, a private app directory; Android stores
                // it with an "app_" prefix.
                File folder = getDir("upload_FTP", Context.MODE_PRIVATE);

                // The remote folder is built as sciezkaFTP + "/akw_" + trasaWejsciowa; if the
                // download fails, an error is shown and nothing is updated.
                if (!FTPConnection(params.hostURL, params.username, params.password,
                        "ZPOTW.CSV", "ZPOTW.CSV", folder, params.sciezkaFTP + "/akw_" + params.trasaWejsciowa)) {
                        pokazBlad("Blad: nie pobrano ZPOTW.CSV");
                        return;
                }

                try {
                    FileReader fileReader = new FileReader(folder + "/ZPOTW.CSV");
                    BufferedReader bufferedReader = new BufferedReader(fileReader);
                    String rekordLine, cNrZamow;
                    String cSQL1 = "";
                    Object[] cSQL1Args = new Object[0];
                    String[] rekordTab;
                    int iStatus;

                    // The first line is the CSV header and is read only to skip it.
                    rekordLine = bufferedReader.readLine(); //pominac naglowek csv

                    // The do-while stops on the first null line, so a file holding only a header
                    // makes no updates.
                    do {
                            rekordLine = bufferedReader.readLine();
                            if (rekordLine != null)
                            {
                                // Limit -1 keeps trailing empty fields: "FA/1;3;" gives ["FA/1",
                                // "3", ""]; a line with an empty first field is skipped.
                                rekordTab = rekordLine.split(";", -1);

                                if(rekordTab[0].length() != 0) {

                                    cNrZamow = rekordTab[0];
                                    // A line with no second field, or one that is not a number,
                                    // throws to the outer catch, and the rest of the file is not
                                    // processed.
                                    iStatus = Integer.parseInt(rekordTab[1]);

                                    // iStatus is an int, so only digits go into the SQL text, and
                                    // the record number is bound as a parameter: "FA/1;3" updates
                                    // NR_FAKTURY 'FA/1' to STATUS=3.
                                    cSQL1 = "UPDATE FAKTURY SET STATUS=" + iStatus + " WHERE NR_FAKTURY=?";
                                    cSQL1Args = new Object[]{cNrZamow};

                                    try {
                                            // A failed update is shown as a toast, and the loop
                                            // goes on with the next line.
                                            engine.getDb().execSQL(cSQL1, cSQL1Args);
                                    } catch (Exception e) {
                                            pokazBlad("Blad: " + e.toString());
                                    }
                                }
                            }
                    }
                    while (rekordLine != null);
                     bufferedReader.close();

                } catch (Exception e) {
                    pokazBlad("Blad " + e.toString());
                }
        }

        // The worker thread has no Looper, so the toast is shown on the UI thread.
        private void pokazBlad(final String tekst) {
                runOnUiThread(new Runnable() {
                        public void run() {
                                Toast.makeText(context, tekst, Toast.LENGTH_SHORT).show();
                        }
                });
        }
    }
}
