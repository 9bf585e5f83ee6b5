/*
 * Shows each record of the shared TablicaKama list as a row with name, stock level, ordered
 * quantity and a thumbnail button. The constructor picks the thumbnail folder from Parametry
 * settings and lists it once. getView reuses rows through a RekordView holder, asks Parametry to
 * choose a thumbnail from that cached list, and attaches click and long-click handlers. A click
 * opens the matching full-size image in an in-app popup or an external viewer, depending on
 * another Parametry setting.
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
import torreNex.RekordyTabel.RekordKama;
import torreNex.RekordyTabel.TablicaKama;

import java.io.File;

public class ViewStanyAdapter extends ArrayAdapter<String> {

	private File fotoFolder;
	private File[] files;
	public Parametry params = Parametry.getInstance();

	private Activity activity;

	private final int layoutResourceId;
	private final Context context;

	private final TablicaKama tabKama;

	public ViewStanyAdapter(Context context, int layoutResourceId, Activity activity) {
		super(context, layoutResourceId);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.tabKama = TablicaKama.getInstance();
		this.activity = activity;

		fotoFolder = null;

		// thumbnails are kept either in internal storage or under the FTP folder on external storage
		if(params.galeriaKtoraPamiec==0){
			fotoFolder = context.getDir("foto", Context.MODE_PRIVATE);
			fotoFolder = new File(fotoFolder + "/miniatures");			
		}else{
			fotoFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" +
					params.sciezkaFTP + "/foto/miniatures");
		}
		
		// The listing is taken only here, so images added later are not seen by this adapter;
		// File.listFiles returns null when the folder is missing or unreadable.
		files = fotoFolder.listFiles();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RekordView rekordView;

		if(row == null)
		{
			// The constructor's context must be an Activity, because its layout inflater is
			// obtained by a cast.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			rekordView = new RekordView();
			rekordView.tvNazwa = (TextView) row.findViewById(R.id.nazwaStan_elementListyStany);
			rekordView.tvStany = (TextView) row.findViewById(R.id.stanStan_elementListyStany);
			rekordView.tvIleZam = (TextView) row.findViewById(R.id.IleZam_elementListyStany);
			
			rekordView.imageButton = (ImageButton) row.findViewById(R.id.ikonaAsort_elementListyStany);
			row.setTag(rekordView);
		}
		else
		{
			rekordView = (RekordView)row.getTag();
		}

		// Rows come by position from the TablicaKama singleton rather than from the ArrayAdapter's
		// own items, which is why getCount returns this list's size.
		final RekordKama rekord = tabKama.tablica.get(position);

		try{

			rekordView.tvNazwa.setText(rekord.getNazwa().toString());
			rekordView.tvStany.setText(Float.toString(rekord.getStan()));
			rekordView.tvIleZam.setText(Float.toString(rekord.getIleZam()));

			final File file  =  params.ktoreZdjecie(context, rekord.getAsort(), rekord.getGrupa(), files);

			// With no matching thumbnail, the row shows m0000.jpg from the same folder if it
			// exists, otherwise the bundled icon2 drawable.
			if(file==null){
				File noImage = new File(fotoFolder + "/m0000.jpg");

				if(noImage.exists()){
					rekordView.imageButton.setImageBitmap(params.decodeFile(new File(fotoFolder + "/m0000.jpg")));
				}else{
					rekordView.imageButton.setImageResource(R.drawable.icon2);
				}

				rekordView.imageButton.setFocusable(false);
				rekordView.imageButton.setClickable(false);

			}else{		
				rekordView.imageButton.setImageBitmap(params.decodeFile(file));
				rekordView.imageButton.setFocusable(false);
				rekordView.imageButton.setClickable(true);
			}

			// The listener captures this record's file, so a reused row view gets a new listener
			// on each bind and never opens a previous record's image.
			rekordView.imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					File bigFotoFolder = null;

					if(file != null){

						// the full-size image has the thumbnail's name without its first character
						String nazwa = file.getName();
						// For example, a thumbnail named m1234.jpg maps to 1234.jpg in the foto
						// folder chosen below.
						String nazwa2 = nazwa.substring(1);

						if(params.galeriaKtoraPamiec==0){
							bigFotoFolder = context.getDir("foto", Context.MODE_PRIVATE);
						}else{
							bigFotoFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + params.sciezkaFTP +
									"/foto");		
						}

						File bigFile = new File(bigFotoFolder + "/" + nazwa2);

						if(file != null){

							if(params.galeriaKtoraprzegladarka == 0){
								ImagePopUpClass imagePopUp = new ImagePopUpClass();
								imagePopUp.showImagePopUp(position, context, bigFile);
							}else{
								Uri uri = Uri.fromFile(bigFile);	
								Intent intent = new Intent();
								intent.setAction(android.content.Intent.ACTION_VIEW);
								intent.setDataAndType(uri,"image/*");

								activity.startActivity(intent);	
							}
						}		
					}   		
				}	
			});

			rekordView.imageButton.setOnLongClickListener(new View.OnLongClickListener(){
				@Override
				public boolean onLongClick(View v){
					Toast.makeText(context, "Asort: " + rekord.getAsort(), Toast.LENGTH_SHORT).show();
					// Returning true consumes the long press, so the click handler does not also
					// run.
					return true;
				}
			});
		}catch(Exception e){
			// A failure while binding is logged and reported in a toast with the name view's
			// resource id; the row is still colored and returned.
			e.printStackTrace();
			Toast.makeText(context, Integer.toString(rekordView.tvNazwa.getId()), Toast.LENGTH_SHORT).show();
		}

		// alternating row background colors
		int [] kolorek = {0x30ffffff, 0x30808080};

		// Position 3 gives index 1, the translucent gray; even positions get translucent white.
		row.setBackgroundColor(kolorek[position % kolorek.length]);

		return row;
	}

	@Override
	public int getCount()
	{
		return tabKama.tablica.size();
	}

	protected static class RekordView
	{
		protected TextView tvNazwa;
		protected TextView tvStany;
		protected TextView tvIleZam;
		protected ImageButton imageButton;
	}
}
