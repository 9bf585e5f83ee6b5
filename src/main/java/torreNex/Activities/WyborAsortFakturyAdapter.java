/*
 * Fills each row of a second asortyment list from the shared TablicaWyswietlanychAsortymentow
 * table, taking quantity and notes from a matching ZamowienieRekord order line when one exists.
 * The constructor fixes the thumbnail folder and lists it once. getView reuses a RekordView
 * holder, sets the thumbnail with its click handlers and writes an undiscounted row value.
 * getCount reads the same singleton, so list positions index directly into its tablica.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import torreNex.Interface.ImagePopUpClass;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.RekordWyswietlanejListyAsortymentow;
import torreNex.RekordyTabel.TablicaWyswietlanychAsortymentow;
import torreNex.RekordyTabel.ZamowienieRekord;

import java.io.File;

/**
 * No item list is passed to super, so row count and content come only from tabRekordow through
 * getCount and getView.
 */
public class WyborAsortFakturyAdapter extends ArrayAdapter<TablicaWyswietlanychAsortymentow>{	
	public Parametry params = Parametry.getInstance();
	private final int layoutResourceId;
	private final Context context;
	private final TablicaWyswietlanychAsortymentow tabRekordow;
	private Activity activity;
    private File fotoFolder;
    private File files[];
    
	public WyborAsortFakturyAdapter(Context context, int layoutResourceId, Activity activity) {
		super(context, layoutResourceId);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.tabRekordow = TablicaWyswietlanychAsortymentow.getInstance();
		this.activity = activity;
		fotoFolder = null;
	    // A galeriaKtoraPamiec of 0 selects "miniatures" inside the app-private "foto" directory;
	    // any other value selects the sciezkaFTP folder on external storage.
	    if(params.galeriaKtoraPamiec == 0) {
	    	fotoFolder = context.getDir("foto", Context.MODE_PRIVATE);    	 
	        fotoFolder = new File (fotoFolder + "/miniatures");
	    }else {
	        fotoFolder = new File(Environment.getExternalStorageDirectory().getPath()+ "/" + params.sciezkaFTP + "/foto/miniatures");
	    }	    
	    // The file listing is fixed when the adapter is built; later thumbnails need a new
	    // adapter.
	    files = fotoFolder.listFiles();
	}

    /**
     * Holder saved in the row's tag; here the view with the rabat id is used for the row value,
     * not for a discount.
     */
    protected static class RekordView {
        protected TextView tvNazwa;
        protected TextView tvCena;
        protected TextView tvRabat;
        protected TextView tvIlosc;
        protected ImageButton imageButton;
        protected TextView tvUwagi;
    }

    
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;	
		RekordView rekordView;
		
		ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
		
		boolean wKoszyku = false;

		int[] colors = { 0x30FFFFFF, 0x30808080 };
		int[] zielone = { 0x3000FF00, 0x30158A1C};

	    if(rowView == null) {
	        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	        rowView = inflater.inflate(layoutResourceId, parent, false);
	        
	        rekordView = new RekordView(); 	        
	        
	    	rekordView.tvNazwa = (TextView) rowView.findViewById((R.id.nazwaAsort_elementListySzukaj));	    	
	    	rekordView.tvCena = (TextView) rowView.findViewById((R.id.cena_elementListySzukaj));
	    	rekordView.tvRabat = (TextView) rowView.findViewById(R.id.rabat_elementListySzukaj);
	    	rekordView.tvIlosc = (TextView) rowView.findViewById(R.id.ilosc_elementListySzukaj);
	    	rekordView.imageButton = (ImageButton) rowView.findViewById(R.id.ikonaAsort_elementListySzukaj);
	    	rekordView.tvUwagi = (TextView) rowView.findViewById((R.id.uwagi_elementListySzukaj));
	    	
	        rowView.setTag(rekordView);	        
	        
	    } else {
	    	rekordView = (RekordView) rowView.getTag();
	    }

	    final RekordWyswietlanejListyAsortymentow rekord = tabRekordow.tablica.get(position);
	    
	    rekordView.tvNazwa.setText(rekord.nazwa.toString());
    	rekordView.tvCena.setText(String.format("%.02f", rekord.cena));
    	rekordView.tvUwagi.setText(rekord.uwagi.toString());
	    final File file = params.ktoreZdjecie(context,rekord.asort,rekord.grupa,files);
	    // With no picture for the asort and grupa, m0000.jpg is used when present, else the icon2
	    // drawable, and clicks are disabled.
	    if(file == null) {
	    	File noImage = new File(fotoFolder + "/m0000.jpg");
	    	if (noImage.exists()) {
		    	rekordView.imageButton.setImageBitmap(params.decodeFile(new File(fotoFolder + "/m0000.jpg")));
		    } else {
		    	rekordView.imageButton.setImageResource(R.drawable.icon2);
		    }
	    	rekordView.imageButton.setFocusable(false);
	    	rekordView.imageButton.setClickable(false);
	    } else {	    
	    	rekordView.imageButton.setImageBitmap(params.decodeFile(file));
	    	rekordView.imageButton.setFocusable(false);
	    	rekordView.imageButton.setClickable(true);
	    }
	    // Handlers are replaced on each call so a recycled row opens this row's picture and shows
	    // this row's asort.
	    rekordView.imageButton.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){
		    	if(file != null){
		    		String name  = file.getName();
		    		// Dropping the first character maps a thumbnail name to the full picture, e.g.
		    		// "mABC.jpg" to "ABC.jpg" in the "foto" folder.
		    		name = name.substring(1);
		    		File bigFotoFolder;
		    		if(params.galeriaKtoraPamiec == 0) {
		    	    	bigFotoFolder = context.getDir("foto", Context.MODE_PRIVATE);    	 
		    	    }else {
		    	    	bigFotoFolder = new File(Environment.getExternalStorageDirectory().getPath()+ "/" + params.sciezkaFTP + "/foto");
		    	    }
		    	     File bigFile = new File(bigFotoFolder+ "/" + name);
			    	if(file != null){
			    		// A value of 0 uses the in-app ImagePopUpClass popup; otherwise an
			    		// ACTION_VIEW intent with an image type goes to the activity.
			    		if (params.galeriaKtoraprzegladarka==0){
			    			ImagePopUpClass imagePopUp = new ImagePopUpClass();
					        imagePopUp.showImagePopUp(position, context, bigFile);
			    		}else{
			    			Uri uri = Uri.fromFile(bigFile);
			    			Intent intent = new Intent();
			            	intent.setAction(Intent.ACTION_VIEW);
			            	intent.setDataAndType( uri , "image/*" );
			            	activity.startActivity( intent );
			    		}		        
			    	}
		    	}		    	
		    }
	    });
	    rekordView.imageButton.setOnLongClickListener(new View.OnLongClickListener(){
	        @Override
	        public boolean onLongClick(View arg0) {
			    Toast.makeText(context, "Asort: " + rekord.asort, Toast.LENGTH_SHORT).show();
			    return true;
	        }
	    });
	    
	    // Only quantity and notes come from the order; with several lines for the same asort the
	    // last one wins.
	    for(int i=0;i<zamowienie.items.size();i++){
	    	if(zamowienie.items.get(i).getAsort().equals(rekord.asort)){
	    		rekordView.tvIlosc.setText(Float.toString(zamowienie.items.get(i).getIlosc()));
	    		rekordView.tvUwagi.setText(zamowienie.items.get(i).getUwagi());
	    		wKoszyku=true;
	    	}
	    }
	    // Reset from the record so a recycled row does not keep the previous row's order values.
	    if(!wKoszyku){
    		rekordView.tvIlosc.setText(Float.toString(rekord.ilosc));
    		rekordView.tvUwagi.setText("");
	    }		  
    	// The quantity is parsed back from the text just set, so it is the order's when matched,
    	// else the record's.
    	float ilosc = Float.parseFloat(rekordView.tvIlosc.getText().toString());
    	float cena = rekord.cena;
    	float nIlosc = this.params.przeliczIlosc(ilosc, rekord.asort, rekord.jm,this.params.aktywnaTrasa,context);
    	// No discount here: cena 4.50 with nIlosc 2 gives "9.00", shown in tvRabat.
    	float wartosc = cena * nIlosc;    	
    	rekordView.tvRabat.setText(String.format("%.02f", wartosc));		
		// Parity picks the shade, e.g. position 4 uses index 0; a positive quantity switches to
		// the zielone pair.
		int colorPos = position % colors.length;		
		if (ilosc > 0)
		{
			rowView.setBackgroundColor(zielone[colorPos]);
		}
		else
		{
			rowView.setBackgroundColor(colors[colorPos]);
		}
	    return rowView;
    } 

	@Override
	public int getCount() {
		return this.tabRekordow.tablica.size();
	}
	
}
