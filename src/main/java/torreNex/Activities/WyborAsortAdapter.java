/*
 * Fills each row of an asortyment list from the shared TablicaWyswietlanychAsortymentow table, and
 * merges in a matching line of the current ZamowienieRekord order when there is one. The
 * constructor fixes the thumbnail folder and lists its files once. getView reuses a RekordView
 * holder, picks a thumbnail, wires the image button to the full-size picture and computes the
 * discounted row value. getCount reads the same singleton, so list positions index straight into
 * its tablica.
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
 * The super constructor gets no item list, so ArrayAdapter's own storage stays empty and every row
 * is driven by tabRekordow through getCount and getView.
 */
public class WyborAsortAdapter extends ArrayAdapter<TablicaWyswietlanychAsortymentow>{	
	public Parametry params = Parametry.getInstance();
	private final int layoutResourceId;
	private final Context context;
	private final TablicaWyswietlanychAsortymentow tabRekordow;
	private Activity activity;
    private File fotoFolder;
    private File files[];

	
	public WyborAsortAdapter(Context context, int layoutResourceId, Activity activity) {
		super(context, layoutResourceId);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.tabRekordow = TablicaWyswietlanychAsortymentow.getInstance();
		this.activity = activity;
		fotoFolder = null;
	    // When galeriaKtoraPamiec is 0, thumbnails are read from "miniatures" in the app-private
	    // "foto" directory; any other value points at the sciezkaFTP folder on external storage.
	    if(params.galeriaKtoraPamiec == 0) {
	    	fotoFolder = context.getDir("foto", Context.MODE_PRIVATE);    	 
	        fotoFolder = new File (fotoFolder + "/miniatures");
	    }else {
	        fotoFolder = new File(Environment.getExternalStorageDirectory().getPath()+ "/" + params.sciezkaFTP + "/foto/miniatures");
	    }	    
	    // The listing is taken once, so thumbnail files added later only show after a new adapter
	    // is built.
	    files = fotoFolder.listFiles();
	}

    /**
     * View holder kept in the row's tag, so a recycled row reuses its looked-up views instead of
     * calling findViewById again.
     */
    protected static class RekordView {
        protected TextView tvNazwa;
        protected TextView tvCena;
        protected TextView tvPromocja;
        protected TextView tvRabat;
        protected TextView tvIlosc;
        protected TextView tvCenaPoUpuscie;
        protected TextView tvSm;
        protected TextView tvWartosc;
        protected TextView tvJm;
        protected TextView tvUwagi;
        protected ImageButton imageButton;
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
	    	rekordView.tvCenaPoUpuscie = (TextView) rowView.findViewById(R.id.cenaUpust_elementListySzukaj);
	    	rekordView.tvIlosc = (TextView) rowView.findViewById(R.id.ilosc_elementListySzukaj);
	    	rekordView.tvSm = (TextView) rowView.findViewById(R.id.sm_elementListySzukaj);
	    	rekordView.tvWartosc = (TextView) rowView.findViewById((R.id.wartosc_elementListySzukaj));
	    	rekordView.imageButton = (ImageButton) rowView.findViewById(R.id.ikonaAsort_elementListySzukaj);
	    	rekordView.tvUwagi = (TextView) rowView.findViewById((R.id.uwagi_elementListySzukaj));
	    	rekordView.tvJm = (TextView) rowView.findViewById((R.id.jm_elementListySzukaj));
	    	
	        rowView.setTag(rekordView);	        
	        
	    } else {
	    	rekordView = (RekordView) rowView.getTag();
	    }

	    final RekordWyswietlanejListyAsortymentow rekord = tabRekordow.tablica.get(position);
	    
	    rekordView.tvNazwa.setText(rekord.nazwa.toString());
    	rekordView.tvCena.setText(String.format("%.02f", rekord.cena));
    	rekordView.tvCenaPoUpuscie.setText(String.format("%.02f", rekord.cenaPoUpuscie));
    	// With licence number 1 only the stock is shown; otherwise nIleZlec follows in brackets,
    	// e.g. stan 5.0 and nIleZlec 2.0 give "5.0 (2.0)".
    	if (params.getNumerLicencji() == 1){
    		rekordView.tvSm.setText(Float.toString(rekord.stan));
    	}else{
    		rekordView.tvSm.setText(Float.toString(rekord.stan) + " (" + Float.toString(rekord.nIleZlec) + ")");
    	}
    	rekordView.tvUwagi.setText(rekord.uwagi.toString());
	    // A null file means no picture for this asort and grupa: the row shows m0000.jpg from the
	    // thumbnail folder when it exists, else the icon2 drawable, and the button is not
	    // clickable.
	    final File file = params.ktoreZdjecie(context,rekord.asort,rekord.grupa,files);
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
	    // Listeners are set on every call because rows are recycled; each new listener captures
	    // this row's file, position and rekord in place of the previous row's.
	    rekordView.imageButton.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){
		    	if(file != null){
		    		String name  = file.getName();
		    		// The full-size picture is named like the thumbnail minus its first character,
		    		// e.g. "mABC.jpg" becomes "ABC.jpg", and is looked up in the "foto" folder of
		    		// the same storage choice.
		    		name = name.substring(1);
		    		File bigFotoFolder;
		    		if(params.galeriaKtoraPamiec == 0) {
		    	    	bigFotoFolder = context.getDir("foto", Context.MODE_PRIVATE);    	 
		    	    }else {
		    	    	bigFotoFolder = new File(Environment.getExternalStorageDirectory().getPath()+ "/" + params.sciezkaFTP + "/foto");
		    	    }
		    	     File bigFile = new File(bigFotoFolder+ "/" + name);
			    	if(file != null){
			    		// A galeriaKtoraprzegladarka of 0 opens the picture in an ImagePopUpClass
			    		// popup; any other value sends a file Uri to an activity handling
			    		// ACTION_VIEW for images.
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
	    
	    // Every order line with the same asort overwrites discount, quantity, unit and notes, so
	    // with several matches the last one wins.
	    for(int i=0;i<zamowienie.items.size();i++){
	    	if(zamowienie.items.get(i).getAsort().equals(rekord.asort)){
	    		rekordView.tvRabat.setText(Float.toString(zamowienie.items.get(i).getRabat()));
	    		rekordView.tvIlosc.setText(Float.toString(zamowienie.items.get(i).getIlosc()));
	    		String cJm = zamowienie.items.get(i).getJm();
	    		rekordView.tvJm.setText(cJm);
	    		rekordView.tvUwagi.setText(zamowienie.items.get(i).getUwagi());
	    		wKoszyku=true;
	    	}
	    }
	    // Without a match the fields are reset from the record; otherwise a recycled row would
	    // keep the previous row's order values.
	    if(!wKoszyku){
    		rekordView.tvRabat.setText(Float.toString(rekord.rabat));
    		rekordView.tvIlosc.setText(Float.toString(rekord.ilosc));
    		rekordView.tvUwagi.setText("");
    		rekordView.tvJm.setText("");
    		
	    }		  
    	// Quantity and discount are parsed back from the text just set, so they follow the matched
    	// order line, else the record.
    	float ilosc = Float.parseFloat(rekordView.tvIlosc.getText().toString());
    	float rabat = Float.parseFloat(rekordView.tvRabat.getText().toString());
    	float cena = rekord.cena;
    	float nIlosc = this.params.przeliczIlosc(ilosc, rekord.asort, rekord.jm,this.params.aktywnaTrasa,context);
    	// Discounted unit price times the converted quantity, e.g. cena 10.00 and rabat 20 give
    	// 8.00, and nIlosc 3 then gives "24.00".
    	float wartosc = cena - ((rabat/100) * cena);
    	wartosc = wartosc * nIlosc;    	
    	rekordView.tvWartosc.setText(String.format("%.02f", wartosc));
		// Rows alternate shades by position parity, e.g. position 3 uses index 1; rows with a
		// positive quantity take the zielone pair instead.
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
