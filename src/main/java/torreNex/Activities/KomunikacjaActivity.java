/*
 * Downloads head office's CSV tables and product photos over FTP on a worker thread and loads the
 * tables into the local database. onPobierzClick checks the rep ID, shows a progress dialog and
 * starts a Download. Its run logs in with the FTP parameters, fetches each table file into the
 * private "FTP" folder, hands it to SilnikBazy.restoreBackupFromCSV, and then copies the photo
 * folders. The shared correctD flag tells the handler, which is messaged once at the end, which
 * toast to show before it dismisses the dialog.
 */
package torreNex.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.Tabele.KartasTabela;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Downloads head office's data from /<sciezkaFTP>/akw_<trasaWejsciowa>/: one <TABELA>.CSV per
 * table (KARTAS.CSV into KARTAS_<route of the field>), and the product photos of /<sciezkaFTP>/foto/
 * with its miniatures/ into the gallery's folder.
 */
public class KomunikacjaActivity extends Activity
{
	/**
	 * Tables are fetched and restored in this order; a file the server lacks is skipped and its
	 * table keeps its rows.
	 */
	private static final String[] TABELE = { "KLIENCI", "KARTAS", "KAMA", "GRUPYAS", "JM", "SRODEKTRANSPORTU",
			"NAZWYCEN", "CENNIK", "KCENY", "ZAPLATY", "KARTOD" };

	public Parametry params = Parametry.getInstance();
	private SilnikBazy engine;
	private ProgressDialog pd;
	private Context context = this;
	private EditText trasa;
	/**
	 * Written by the worker thread and read by the handler. It is true once login and setup
	 * succeed, even if later files fail.
	 */
	private boolean correctD = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_47_komunikacja);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		engine = new SilnikBazy(this);
		engine.open();
		trasa = (EditText) findViewById(R.id.komunikacja_trasa_editText);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		engine.close();
	}

	public void onPobierzClick(View v)
	{
		if (params.trasaWejsciowa.equals(""))
		{
			Toast.makeText(this, "Nie podano ID handlowca \n(ekran \"Parametry\")", Toast.LENGTH_SHORT).show();
			return;
		}
		pd = ProgressDialog.show(this, "", "Sciaganie...", true, false);
		// The route typed now is captured, so edits made during the download don't change it; it
		// names the KARTAS_ table.
		Thread thread = new Thread(new Download(trasa.getText().toString().trim()));
		thread.start();
	}

	public void onWrocClick(View v)
	{
		finish();
	}

	class Download implements Runnable
	{
		private String cTrasa;

		/**
		 * Built while Download is constructed in onPobierzClick on the UI thread, so handleMessage
		 * runs there and may show toasts and dismiss the dialog.
		 */
		private Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (!correctD) Toast.makeText(context, "Blad polaczenia.", Toast.LENGTH_SHORT).show();
				else Toast.makeText(context, "Zakonczono pobieranie.", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			}
		};

		Download(String cTrasa)
		{
			this.cTrasa = cTrasa;
		}

		@Override
		public void run()
		{
			correctD = false;
			// Host, user and password must all be non-empty; otherwise no connection is tried and
			// the handler reports an error.
			boolean g = !(params.hostURL.equals(""));
			g = g & !(params.username.equals(""));
			g = g & !(params.password.equals(""));
			if (g)
			{
				FTPClient ftpClient = new FTPClient();
				try
				{
					ftpClient.connect(params.hostURL);
					ftpClient.login(params.username, params.password);
					// A refused login throws into the catch below, so correctD stays false.
					if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode()))
						throw new Exception("FTP server refused connection.");
					// Passive mode makes the client open the data connections; binary type keeps
					// file bytes unchanged.
					ftpClient.enterLocalPassiveMode();
					ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
					correctD = true;

					File folder = getDir("FTP", MODE_PRIVATE);
					for (String tabela : TABELE)
					{
						String nazwaPliku = tabela + ".CSV";
						// For example, with sciezkaFTP "dane" and trasaWejsciowa "7" the path is
						// "/dane/akw_7/KLIENCI.CSV".
						if (!pobierz(ftpClient, "/" + params.sciezkaFTP + "/akw_" + params.trasaWejsciowa + "/" + nazwaPliku, new File(folder, nazwaPliku)))
							continue;
						// KARTAS goes into a per-route table: route "3" gives KARTAS_3, built
						// first from KartasTabela's statement and then emptied and filled by
						// restoreBackupFromCSV.
						if (tabela.equals("KARTAS"))
						{
							KartasTabela tabKartas = new KartasTabela();
							tabKartas.setNazwaTabeli("KARTAS_" + cTrasa);
							engine.getDb().execSQL(tabKartas.stworzTabele());
							tabela = tabKartas.getNazwaTabeli();
						}
						engine.restoreBackupFromCSV(folder, nazwaPliku, context, tabela);
					}

					File fotoFolder;
					// galeriaKtoraPamiec 0 keeps photos in app-private storage; any other value
					// uses <external storage>/<sciezkaFTP>/foto.
					if (params.galeriaKtoraPamiec == 0) fotoFolder = getDir("foto", Context.MODE_PRIVATE);
					else fotoFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + params.sciezkaFTP + "/foto");
					pobierzFolder(ftpClient, "/" + params.sciezkaFTP + "/foto", fotoFolder);
					pobierzFolder(ftpClient, "/" + params.sciezkaFTP + "/foto/miniatures", new File(fotoFolder, "miniatures"));
				}
				catch (Exception e)
				{
					// Any failure ends the download, but tables already restored keep their new
					// rows.
					e.printStackTrace();
				}
				finally
				{
					// Logout and disconnect run after a failure too; their own errors are only
					// logged.
					try
					{
						ftpClient.logout();
						ftpClient.disconnect();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			// Sent on every path, so the dialog is always dismissed.
			handler.sendEmptyMessage(0);
		}

		/**
		 * Copies every file of the server's folder into the local one.
		 */
		private void pobierzFolder(FTPClient ftpClient, String hostPath, File targetDir) throws Exception
		{
			// Only plain files are copied, so subfolders such as miniatures need their own call.
			// Files that fail are dropped by pobierz without stopping the loop.
			for (FTPFile plik : ftpClient.listFiles(hostPath))
				if (plik.isFile()) pobierz(ftpClient, hostPath + "/" + plik.getName(), new File(targetDir, plik.getName()));
		}

		/**
		 * Fetches one file; false, and no local file, when the server has none.
		 */
		private boolean pobierz(FTPClient ftpClient, String hostFile, File targetFile) throws Exception
		{
			// Creates the target folder if needed; an existing local file of that name is
			// overwritten.
			targetFile.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(targetFile);
			boolean ok;
			try
			{
				ok = ftpClient.retrieveFile(hostFile, fos);
			}
			finally
			{
				fos.close();
			}
			// A failed transfer would leave the file opened above behind, so it is removed.
			if (!ok) targetFile.delete();
			return ok;
		}
	}
}
