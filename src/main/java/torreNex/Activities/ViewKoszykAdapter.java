/*
 * Binds the shopping-cart rows from the items list of the ZamowienieRekord singleton, one row per
 * item, with price, discounted price, discount, quantity, notes, unit and a line value. Each bind
 * opens a SilnikBazy connection and looks up the item's unit and conversion factor in the KARTAS
 * table of the active route to compute the value, then closes it. The thumbnail comes from the
 * file list that the constructor reads once. Tapping a thumbnail opens the matching full-size
 * photo, either in an ImagePopUpClass popup or in an external viewer, depending on the Parametry
 * flags.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.Interface.ImagePopUpClass;
import torreNex.RekordyTabel.ItemZamowienie;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.ZamowienieRekord;

import java.io.File;

public class ViewKoszykAdapter extends ArrayAdapter<ZamowienieRekord>{
	 /**
	  * Shared settings singleton; its storage, gallery and route fields are read in the
	  * constructor and on every bind.
	  */
	 public Parametry params=Parametry.getInstance();
	   private final int layoutResourceId;
       private final Context context;
       private final ZamowienieRekord tabRekordow;
       private Activity activity;
       private SilnikBazy engine;	
       private File fotoFolder;
       /**
        * Snapshot of the thumbnail folder taken once in the constructor, so thumbnails added later
        * are seen only by a new adapter.
        */
       private File[] files;

       public ViewKoszykAdapter(Context context, int layoutResourceId, Activity activity) {
           super(context, layoutResourceId);
           this.layoutResourceId = layoutResourceId;
           this.context = context;
           tabRekordow=ZamowienieRekord.getInstance();
           this.activity=activity;
           
           fotoFolder=null;
   		   // A galeriaKtoraPamiec of 0 selects the app-private "foto/miniatures" directory; any
   		   // other value selects the same path under sciezkaFTP on external storage.
   		   if(params.galeriaKtoraPamiec==0){  
 		        fotoFolder = context.getDir("foto", Context.MODE_PRIVATE);      	        
 		        fotoFolder = new File(fotoFolder+"/miniatures");        
 		        }
 		   else{ 
 		        fotoFolder = new File(Environment.getExternalStorageDirectory().getPath()+ "/"+params.sciezkaFTP+"/foto/miniatures");
 		         }         		          	   
   		   files = fotoFolder.listFiles();
       }
      
       @Override
       public View getView(int position, View convertView, ViewGroup parent) {
    	   // The connection is reopened for each row and closed just before returning, so the
    	   // engine field only holds the current bind's connection.
    	   engine=new SilnikBazy(context);
           engine.open();
           View rowView = convertView;
           RekordView rekordView;
           // View-holder pattern: the findViewById lookups run only when a row is inflated, and
           // recycled rows reuse the holder kept in the tag.
           if (rowView == null) {
        	   // Casts the context to Activity, so the adapter must be built with an Activity
        	   // context.
        	   LayoutInflater inflater = ((Activity) context).getLayoutInflater();
               rowView = inflater.inflate(layoutResourceId, parent, false);
               rekordView = new RekordView();
               rekordView.tvNazwa = (TextView) rowView.findViewById(R.id.nazwaAsort_elementListyKoszyk);
               rekordView.tvCena = (TextView) rowView.findViewById(R.id.cena_elementListyKoszyk);
               rekordView.tvRabat = (TextView) rowView.findViewById(R.id.rabat_elementListyKoszyk);
               rekordView.tvCenaPoUpuscie = (TextView) rowView.findViewById(R.id.cenaUpust_elementListyKoszyk);
               rekordView.tvIlosc = (TextView) rowView.findViewById(R.id.ilosc_elementListyKoszyk);
               rekordView.tvWartosc = (TextView) rowView.findViewById(R.id.wartosc_elementListyKoszyk);
               rekordView.tvUwagi = (TextView) rowView.findViewById(R.id.uwagi_elementListyKoszyk); 
               rekordView.imageButton = (ImageButton) rowView.findViewById(R.id.ikonaAsort_elementListyKoszyk);
               rekordView.tvJm = (TextView) rowView.findViewById(R.id.jm_elementListyKoszyk);
               rowView.setTag(rekordView);
               
           } else {
        	   rekordView = (RekordView) rowView.getTag();
           }
           // Rows alternate by position parity between translucent white (even) and gray
           // (odd), set on every bind so that a recycled row takes its new position's color.
           int colors[] = new int[]{0x30FFFFFF, 0x30808080};
           int colorPos = position % colors.length;
           rowView.setBackgroundColor(colors[colorPos]);
           // Rows are read from the singleton's items list, the same list getCount sizes, not from
           // ArrayAdapter's own storage.
           ItemZamowienie rekord = tabRekordow.items.get(position); 
         
           rekordView.tvNazwa.setText(rekord.getNazwa().toString());
           
           rekordView.tvCena.setText(String.format("%.02f", rekord.getCena()));
           rekordView.tvCenaPoUpuscie.setText(String.format("%.02f",rekord.getCena_upust()));
          
           
           float nIlosc=rekord.getIlosc();
           
           // ilość przeliczana przez PRZEL_JM, gdy jednostka pozycji różni się od jednostki z kartoteki
           String cSql="SELECT JM, PRZEL_JM, STAWKA_VAT FROM KARTAS_"+params.aktywnaTrasa+" WHERE ASORT=?;";
           // ASORT is passed as a bound argument, while the table name is built from aktywnaTrasa.
           Cursor cursor = engine.getDb().rawQuery(cSql,new String[]{String.valueOf(rekord.getAsort())});
           cursor.moveToFirst();
           // The code expects the cursor to hold a matching row. Worked case: ilosc 2, PRZEL_JM
           // "12" and a different JM give nIlosc 24; a factor of "0" leaves it at 2.
           if( Float.parseFloat(cursor.getString(1)) != 0)
        	   if(!cursor.getString(0).equals(rekord.getJm()))
        		   nIlosc*=Float.parseFloat(cursor.getString(1));
           cursor.close();
        			   
           // Value is the price less rabat percent, times the converted quantity; for cena 10,
           // rabat 15 and nIlosc 24 it is (10 - 1.5) * 24 = 204.00. It uses getCena, not the
           // getCena_upust shown above.
           float wartosc=(rekord.getCena() - (rekord.getCena() * (rekord.getRabat()/100) )) *  nIlosc;
           rekordView.tvWartosc.setText(String.format("%.02f",wartosc));     
           rekordView.tvRabat.setText(Float.toString(rekord.getRabat()));
           // Shows the stored quantity, not the converted nIlosc used for the value.
           rekordView.tvIlosc.setText(Float.toString(rekord.getIlosc()));
           rekordView.tvUwagi.setText(rekord.getUwagi());
           rekordView.tvJm.setText(rekord.getJm());
           
           // A null result means no thumbnail matched this item's ASORT and group.
           final File file=params.ktoreZdjecie(context,rekord.getAsort(),rekord.getGrupa(),files);
           if(file==null){
        	   // Falls back to m0000.jpg in the thumbnail folder, else the bundled icon2, and
        	   // leaves the button unclickable.
        	   File noImage = new File(fotoFolder+"/m0000.jpg");
        	   if(noImage.exists())rekordView.imageButton.setImageBitmap(params.decodeFile(new File(fotoFolder+ "/m0000.jpg")));
        	   else rekordView.imageButton.setImageResource(R.drawable.icon2); 
        	   rekordView.imageButton.setFocusable(false);
        	   rekordView.imageButton.setClickable(false);
           }else{
        	   rekordView.imageButton.setImageBitmap(params.decodeFile(file));
        	   rekordView.imageButton.setFocusable(false);
         	   rekordView.imageButton.setClickable(true);
           }
           // A new listener is set on every bind, replacing the one from the recycled row, and it
           // captures this bind's file and position.
           rekordView.imageButton.setOnClickListener(new View.OnClickListener() {
        	   
       			@Override
       			public void onClick(View v) {
       				
       				if(file!=null){
       				String name=file.getName();
       				// Drops the first character of the thumbnail name, so "m1234.jpg" maps to
       				// "1234.jpg" in the foto folder one level above miniatures.
       				String name1=name.substring(1);
       				File bigFotoFolder;
       				if(params.galeriaKtoraPamiec==0){  
       					bigFotoFolder = context.getDir("foto", Context.MODE_PRIVATE);      	        
       					}
               		else{ 	          	   
               			bigFotoFolder = new File(Environment.getExternalStorageDirectory().getPath()+ "/"+params.sciezkaFTP+"/foto");
               			}
       				File bigFile=new File(bigFotoFolder+"/"+name1);
       				if(file!=null){
       				
       					// A galeriaKtoraprzegladarka of 0 shows the in-app popup; any other value
       					// sends an ACTION_VIEW image intent with a file Uri through the activity.
       					if(params.galeriaKtoraprzegladarka==0){
       						ImagePopUpClass imagePopUp=new ImagePopUpClass();
       						imagePopUp.showImagePopUp(position, context,bigFile);
       					}else {
       						Uri uri = Uri.fromFile(bigFile);
       						Intent intent = new Intent();
       						intent.setAction(Intent.ACTION_VIEW);
       						intent.setDataAndType(uri, "image/*");
       						activity.startActivity(intent);
       					}
       				
       			}
       				}
       		}
       		            });
           engine.close();
           return rowView;
       }
      
       @Override
       public int getCount() {
           return tabRekordow.items.size();
       }
      
       protected static class RekordView {
           protected TextView tvNazwa;
           protected TextView tvCena;
           protected ImageButton imageButton;
           protected TextView tvRabat;
           protected TextView tvIlosc;
           protected TextView tvPromocja;
           protected TextView tvCenaPoUpuscie;
           protected TextView tvWartosc;
           protected TextView tvUwagi;
           protected TextView tvJm;
       }
	}
