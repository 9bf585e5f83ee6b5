/*
 * Provides a tools screen that backs up local database tables to an FTP server and restores them
 * from it. Button clicks start an Upload or Download runnable on a new thread. Each runnable
 * connects with the host, user and password held in the shared Parametry object, moves CSV files
 * between an app-private folder and a remote backup directory built from folderRoot and the route
 * ID, and asks SilnikBazy to write or read each CSV. The worker records success in the
 * activity-wide flags correctU and correctD, clearing them on any failure, and a Handler created
 * on the UI thread reads them to show a toast and dismiss the progress dialog.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class NarzedziaActivity extends Activity {
    
    /**
     * Database engine opened in onCreate and closed in onDestroy; both worker runnables use it for
     * CSV export and import.
     */
    private SilnikBazy engine;

    /**
     * Shared progress dialog; the transfer started last owns it, and that transfer's handler
     * dismisses it.
     */
    private ProgressDialog pd;
    private Context context = this;
	private String folderRoot;
	/**
	 * Upload outcome: set true when a configured upload starts, cleared by any failed table, read
	 * by the Upload handler.
	 */
	private boolean correctU = false;
	/**
	 * Download outcome: set true when a configured restore starts, cleared by any failed FTP step,
	 * read by the Download handler.
	 */
	private boolean correctD = false;
	/**
	 * Restore choice: 0 TERMINARZ, 1 GPS, 2 ZAMSPRZ, 3 ZZAMSPRZ, 4 all four in that order; being a
	 * field, it preselects the last pick next time the dialog opens.
	 */
	private int ktoraOpcja=0;
	/**
	 * When non-empty, the Download handler shows this text instead of the completion toast.
	 */
	private String blad ="";
	
	public Parametry params= Parametry.getInstance();
	
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_narzedzia);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
    	engine=new SilnikBazy(this);
    	engine.open();
    	// A non-admin entry disables the SQL and restore buttons, leaving backup and return
    	// usable.
    	if(params.wejscieAdmina==0){
    		Button sql = (Button)findViewById(R.id.SQL_button);
    		Button restore = (Button)findViewById(R.id.restore_button);
    		sql.setEnabled(false);
    		restore.setEnabled(false);
    	}
    	// Remote root under which every backup directory is built; read once at creation.
    	folderRoot = params.sciezkaFTP;
    }
    
    public void onDestroy(){
    	super.onDestroy();
    	engine.close();
    }
    
    public void onSQLClick(View v){
    	// Starts the activity registered under this action string, with the admin extra set to 1.
    	Intent intent = new Intent("torreNex.Activities.KOMENTARZ");
    	intent.putExtra("admin", 1);
		startActivity(intent);
    }
    
    public void onWrocClick(View v){
    	 finish();
    }
    
    public void onBackupClick(View v){
    	// Backup paths embed the route ID, so an empty one stops the upload before any dialog or
    	// thread starts.
    	if(params.trasaWejsciowa.equals("")){
    		Toast.makeText(this,"Nie podano ID handlowca \n(ekran \"Parametry\")", Toast.LENGTH_SHORT).show(); 
    	}else{
	    	// Indeterminate and non-cancelable, so only the Upload handler's dismiss closes it.
	    	pd = ProgressDialog.show(this, "", "Wysylanie...",true, false);
	    	Upload upload = new Upload();
	        // Network work runs off the UI thread; Upload is constructed here on the UI thread, so
	        // its Handler is bound to the main looper.
	        Thread threadB = new Thread(upload);
	        threadB.start();
    	}
    }
    
    public void onRestoreClick(View v){
    	
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    	String[] items= {"Terminarz", "GPS", "Zamsprz", "Zzamsprz", "Wszystko"};
		alertDialogBuilder.setTitle("Co przywrocic?")
				.setCancelable(false)
				.setSingleChoiceItems(items, ktoraOpcja, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						// The selection is stored immediately, so it persists even if the dialog
						// is then cancelled.
						ktoraOpcja=which;
					}
				}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						restore();
					}
				}).setNegativeButton("Anuluj",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
    }
    
    public void restore(){
    	// Indeterminate and non-cancelable; only the Download handler closes it.
    	pd = ProgressDialog.show(this, "", "Sciaganie...", true, false);
        Download download = new Download();
        Thread threadA = new Thread(download);
        threadA.start();
    }
	
class Download implements Runnable {
        
        /**
         * Created when Download is constructed on the UI thread, so handleMessage runs there and
         * may show toasts and dismiss the dialog.
         */
        private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        if(!correctD)
                        {
                        	Toast.makeText(context,"Blad polaczenia.", Toast.LENGTH_SHORT).show();
                        }else if(blad.equals("")){
                        	Toast.makeText(context,"Zakonczono pobieranie.", Toast.LENGTH_SHORT).show();
                        }else{
                        	Toast.makeText(context,blad, Toast.LENGTH_SHORT).show();
                        }
                        pd.dismiss();
                }
        };

        @Override
        public void run() {
        		// App-private folder where downloaded CSV files land before they are imported.
        		File folder= getDir("FTP", MODE_PRIVATE);
                
                // The non-short-circuit & evaluates all three checks; if any setting is empty no
                // transfer runs, but the handler is still signalled below so the dialog closes.
                boolean ustawionySerwer= !(params.hostURL.equals(""));
                ustawionySerwer= ustawionySerwer & !(params.username.equals(""));
                ustawionySerwer= ustawionySerwer & !(params.password.equals(""));
                
                if (ustawionySerwer) {
                        // Set before the transfers; FTPConnection clears it on any failed step, so
                        // under option 4 a single failure marks the whole restore failed.
                        correctD = true;
                        
                        // Each option downloads one CSV and imports it into the table of the same
                        // name; e.g. folderRoot "dane" and route "12" give the remote file
                        // /dane/akw_12/backup/TERMINARZ.CSV.
                        if(ktoraOpcja==0){
                        	FTPConnection(params.hostURL, params.username, params.password,"TERMINARZ.CSV", 
                        			"TERMINARZ.CSV", folder , folderRoot + "/akw_" + params.trasaWejsciowa+"/backup");	
                        	engine.restoreBackupFromCSV(folder, "TERMINARZ.CSV", context,"TERMINARZ");
                        }
                        if(ktoraOpcja==1){
                        	FTPConnection(params.hostURL, params.username, params.password,"GPS.CSV",
                        			"GPS.CSV", folder , folderRoot +"/akw_" + params.trasaWejsciowa+"/backup");
                        	engine.restoreBackupFromCSV(folder, "GPS.CSV", context,"GPS");
                        }
                        if(ktoraOpcja==2){
                        	FTPConnection(params.hostURL, params.username, params.password, "ZAMSPRZ.CSV", 
                        			"ZAMSPRZ.CSV", folder , folderRoot +"/akw_" + params.trasaWejsciowa+"/backup");
                        	engine.restoreBackupFromCSV(folder, "ZAMSPRZ.CSV", context,"ZAMSPRZ");
                        }
                        
                        if(ktoraOpcja==3){
                        	FTPConnection(params.hostURL, params.username, params.password,"ZZAMSPRZ.CSV",
                        			"ZZAMSPRZ.CSV", folder , folderRoot +"/akw_" + params.trasaWejsciowa+"/backup");
                        	engine.restoreBackupFromCSV(folder, "ZZAMSPRZ.CSV", context,"ZZAMSPRZ");
                        }
                        // Restores the four tables one after another, each with its own connect,
                        // download and import.
                        if(ktoraOpcja==4){
                        	FTPConnection(params.hostURL, params.username, params.password, "TERMINARZ.CSV",
                        			"TERMINARZ.CSV", folder , folderRoot +"/akw_" + params.trasaWejsciowa+"/backup");
                        	engine.restoreBackupFromCSV(folder, "TERMINARZ.CSV", context,"TERMINARZ");
                        	FTPConnection(params.hostURL, params.username, params.password, "GPS.CSV",
                        			"GPS.CSV", folder , folderRoot +"/akw_" + params.trasaWejsciowa+"/backup");
                        	engine.restoreBackupFromCSV(folder, "GPS.CSV", context,"GPS");
                        	FTPConnection(params.hostURL, params.username, params.password,"ZAMSPRZ.CSV", 
                        			"ZAMSPRZ.CSV", folder , folderRoot +"/akw_" + params.trasaWejsciowa+"/backup");
                        	engine.restoreBackupFromCSV(folder, "ZAMSPRZ.CSV", context,"ZAMSPRZ");
                        	FTPConnection(params.hostURL, params.username, params.password,"ZZAMSPRZ.CSV", 
                        			"ZZAMSPRZ.CSV", folder , folderRoot +"/akw_" + params.trasaWejsciowa+"/backup");
                        	engine.restoreBackupFromCSV(folder, "ZZAMSPRZ.CSV", context,"ZZAMSPRZ");
                        }
                        
                        
                }
                // Sent whatever the outcome, so the progress dialog is always dismissed.
                handler.sendEmptyMessage(0);
        }

        public void FTPConnection(String hostURL, String username, String password, String targetFileName, 
        		String hostFileName, File targetDir, String hostPath) {
            FTPClient ftpClient = new FTPClient();
            FileOutputStream fos = null;
            try {
            	// Creates the local folder if absent so the output stream can open.
            	if( !targetDir.exists() ){
	                   targetDir.mkdirs();
	               }
            	
                  ftpClient.connect( hostURL );
                // Passive mode makes the client open the data connections to the server rather
                // than accept incoming ones.
                ftpClient.enterLocalPassiveMode();
                  
                ftpClient.login( username, password );

                // Reply code of the login step; a non-positive code throws into the catch, which
                // clears correctD.
                int reply = ftpClient.getReplyCode();

                if(!FTPReply.isPositiveCompletion(reply))
                      throw new Exception("FTP server refused connection.");
             
                // The listing is only logged for diagnosis and does not affect the transfer.
                org.apache.commons.net.ftp.FTPFile[] ftpFiles= ftpClient.listFiles();
                
                for(int i=0; i<ftpFiles.length; i++){
                	Log.d("Lista plikow",ftpFiles[i].getName());
                }
                
                File targetFile = new File( targetDir + "/" + targetFileName );
                fos = new FileOutputStream(targetFile);
                // The path gets a leading slash, so it is resolved from the server root; a false
                // return marks the download failed without throwing.
                if (!ftpClient.retrieveFile( "/" + hostPath + "/" + hostFileName, fos))
                	correctD = false;
                Log.d("Lista plikow","/" + hostPath + "/" + hostFileName);
            } catch (Exception e) {
                e.printStackTrace();
                correctD = false;
            } finally {
                // Cleanup errors are only logged and leave correctD unchanged.
                try {
                	if (fos != null)
                		fos.close();
                    ftpClient.logout();
                    ftpClient.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
}
        

class Upload implements Runnable {
        
        /**
         * Built on the UI thread together with Upload; reports the outcome and closes the progress
         * dialog.
         */
        private Handler handlerB = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        if(!correctU)
                        {
                                Toast.makeText(context,"Blad polaczenia.", Toast.LENGTH_SHORT).show();
                        }else{
                                Toast.makeText(context,"Zakonczono wysylanie.", Toast.LENGTH_SHORT).show();
                        }
                        pd.dismiss();
                }
        };

        @Override
        public void run() {
        	
        	// Same three-setting check as the restore; with any setting empty nothing is sent, but
        	// the handler still fires.
        	boolean ustawionySerwer= !(params.hostURL.equals(""));
            ustawionySerwer= ustawionySerwer & !(params.username.equals(""));
            ustawionySerwer= ustawionySerwer & !(params.password.equals(""));
               
            if(ustawionySerwer){
                        correctU = true;
                        
                        // App-private staging folder for exported CSVs before upload.
                        File folder= getDir("upload_FTP", MODE_PRIVATE);
                        // One client is reused for all five uploads; wyslij connects and
                        // disconnects it on each call.
                        FTPClient ftpClient = new FTPClient();
                        FileInputStream fis=null;
                        
                        
                        // Each export is followed by an upload of the file named by
                        // params.nazwaPlikuNaFTP, so every export must leave its data under that
                        // name for the right table to be sent.
                        engine.saveBackupToCSV(folder, context, "PARAMETRY");
                        wyslij(ftpClient, folder, fis);
                        engine.saveBackupToCSV(folder, context, "GPS");
                        wyslij(ftpClient, folder, fis);
                        engine.saveBackupToCSV(folder, context, "TERMINARZ");
                        wyslij(ftpClient, folder, fis);
                        engine.saveBackupToCSV(folder, context, "ZAMSPRZ");
                        wyslij(ftpClient, folder, fis);
                        engine.saveBackupToCSV(folder, context, "ZZAMSPRZ");                        
                        wyslij(ftpClient, folder, fis);
                }
                handlerB.sendEmptyMessage(0);
        }
        /**
         * Connects, enters passive mode and logs in; a non-positive reply code after login throws,
         * so the caller marks the upload failed.
         */
        public void polaczZFTP(FTPClient ftpClient) throws Exception{
            ftpClient.connect( params.hostURL );              
        	ftpClient.enterLocalPassiveMode();
            ftpClient.login( params.username, params.password );
            int reply = ftpClient.getReplyCode();
            if(!FTPReply.isPositiveCompletion(reply))
                 throw new Exception("FTP server refused connection.");
        }

        public void wyslij(FTPClient ftpClient,File folder, FileInputStream fis){
                        try {
                                polaczZFTP(ftpClient);
                                
                                // The file name comes from params, not from the table just
                                // exported.
                                File targetFile = new File( folder + "/" + params.nazwaPlikuNaFTP);
                                fis = new FileInputStream(targetFile);
                                
                                // The return value is ignored, so an already existing directory
                                // does not stop the store.
                                ftpClient.makeDirectory("/"+folderRoot+ "/akw_" + params.trasaWejsciowa + "/backup");
                                boolean wyslany = ftpClient.storeFile("/" + folderRoot + "/akw_" + params.trasaWejsciowa + "/backup"+"/"+targetFile.getName(), fis);
                                // Closed before the result check, so a refused store still
                                // releases the stream.
                                fis.close();
                                if (!wyslany) throw new Exception("FTP store failed.");
                            
                                // The local copy is deleted only after a successful store; on
                                // failure it stays in the staging folder.
                                targetFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failing table marks the whole upload failed, yet the remaining
                            // tables are still attempted.
                            correctU = false;
                        } finally {
                            try {
                                // Logout and disconnect run after every attempt so the shared
                                // client can connect again for the next table.
                                ftpClient.logout();
                                ftpClient.disconnect();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                }
}
}
