/*
 * Binds invoice-cart rows from the ZamowienieRekord singleton's items list, showing name, price,
 * line value, quantity, notes and a thumbnail. Each bind opens a SilnikBazy connection to read the
 * unit and conversion factor from the active route's KARTAS table, computes the value without any
 * discount, and closes the connection. Thumbnails come from a file list read once in the
 * constructor. A tap on a thumbnail opens the full-size photo in a popup or an external viewer.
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

public class ViewKoszykFakturyAdapter extends ArrayAdapter<ZamowienieRekord>{
	 public Parametry params=Parametry.getInstance();
	   private final int layoutResourceId;
       private final Context context;
       /**
        * Shared cart singleton; getView and getCount both read its items list.
        */
       private final ZamowienieRekord tabRekordow;
       private Activity activity;
       private SilnikBazy engine;
       private File fotoFolder;
       private File[] files;

       public ViewKoszykFakturyAdapter(Context context, int layoutResourceId, Activity activity) {
           super(context, layoutResourceId);
           this.layoutResourceId = layoutResourceId;
           this.context = context;
           tabRekordow=ZamowienieRekord.getInstance();
           this.activity=activity;
           
           
           fotoFolder=null;
     		   // Storage choice follows galeriaKtoraPamiec: 0 means app-private "foto/miniatures",
     		   // anything else means the folder under sciezkaFTP on external storage.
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
    	   // Opened per bind and closed before the method returns.
    	   engine=new SilnikBazy(context);
           engine.open();
           View rowView = convertView;
           RekordView rekordView;
           if (rowView == null) {
        	   // Needs an Activity context for the inflater cast.
        	   LayoutInflater inflater = ((Activity) context).getLayoutInflater();
               rowView = inflater.inflate(layoutResourceId, parent, false);
               rekordView = new RekordView();
               rekordView.tvNazwa = (TextView) rowView.findViewById(R.id.nazwaAsort_elementListyKoszyk);
               rekordView.tvCena = (TextView) rowView.findViewById(R.id.cena_elementListyKoszyk);
               rekordView.tvRabat = (TextView) rowView.findViewById(R.id.rabat_elementListyKoszyk);
               rekordView.tvIlosc = (TextView) rowView.findViewById(R.id.ilosc_elementListyKoszyk);
               rekordView.tvUwagi = (TextView) rowView.findViewById(R.id.uwagi_elementListyKoszyk); 
               rekordView.imageButton = (ImageButton) rowView.findViewById(R.id.ikonaAsort_elementListyKoszyk);              
               rowView.setTag(rekordView);           
           } else {
        	   rekordView = (RekordView) rowView.getTag();
           }
           // The background alternates translucent white and gray by position parity, set on
           // every bind so that a recycled row takes its new position's color.
           int colors[] = new int[]{0x30FFFFFF, 0x30808080};
           int colorPos = position % colors.length;
           rowView.setBackgroundColor(colors[colorPos]);
           ItemZamowienie rekord = tabRekordow.items.get(position); 
         
           rekordView.tvNazwa.setText(rekord.getNazwa().toString());
           
           rekordView.tvCena.setText(String.format("%.02f", rekord.getCena()));
           
           float nIlosc=rekord.getIlosc();
           
           // ilość przeliczana przez PRZEL_JM, gdy jednostka pozycji różni się od jednostki z kartoteki
           String cSql="SELECT JM, PRZEL_JM, STAWKA_VAT FROM KARTAS_"+params.aktywnaTrasa+" WHERE ASORT=?;";
           // Only ASORT is bound as an argument; the table name is built from aktywnaTrasa.
           Cursor cursor = engine.getDb().rawQuery(cSql,new String[]{String.valueOf(rekord.getAsort())});
           cursor.moveToFirst();
           // Assumes the lookup returned a row. Example: ilosc 3, PRZEL_JM "6" and a differing JM
           // make nIlosc 18.
           if( Float.parseFloat(cursor.getString(1)) != 0)
        	   if(!cursor.getString(0).equals(rekord.getJm()))
        		   nIlosc*=Float.parseFloat(cursor.getString(1));
           cursor.close();
        			   
           // No discount is applied here: cena 10 with nIlosc 18 gives 180.00.
           float wartosc=rekord.getCena() *  nIlosc;
           // The holder has no separate value view, so the computed value is written to the view
           // found by the rabat id.
           rekordView.tvRabat.setText(String.format("%.02f", wartosc));     
           // Displays the stored quantity rather than the converted one.
           rekordView.tvIlosc.setText(Float.toString(rekord.getIlosc()));
           rekordView.tvUwagi.setText(rekord.getUwagi());
           final File file=params.ktoreZdjecie(context,rekord.getAsort(),rekord.getGrupa(),files);
           if(file==null){
        	   // Without a matching thumbnail, m0000.jpg from the thumbnail folder is shown if
        	   // present, otherwise icon2, and the button is not clickable.
        	   File noImage = new File(fotoFolder+"/m0000.jpg");
        	   if(noImage.exists())rekordView.imageButton.setImageBitmap(params.decodeFile(new File(fotoFolder+"/m0000.jpg")));
        	   else rekordView.imageButton.setImageResource(R.drawable.icon2); 
        	   rekordView.imageButton.setFocusable(false);
        	   rekordView.imageButton.setClickable(false);
           }else{
        	   rekordView.imageButton.setImageBitmap(params.decodeFile(file));
        	   rekordView.imageButton.setFocusable(false);
         	   rekordView.imageButton.setClickable(true);
           }
           // Replaced on every bind, so a recycled row never keeps a previous item's file.
           rekordView.imageButton.setOnClickListener(new View.OnClickListener() {
    		
    			@Override
    			public void onClick(View v) {
    			
    				if(file!=null){
    				String name=file.getName();
    				// The full-size name is the thumbnail name minus its first character, looked
    				// up in the parent foto folder.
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
           protected TextView tvUwagi;
       }
	}
