/*
 * Binds rows of the shared TablicaRaportSzczeg singleton to list rows showing code, name, quantity
 * and value. The position indexes straight into that table, so the table must be filled before the
 * adapter is attached. Row views are cached in a RekordView tag so recycled rows reuse them, and
 * backgrounds alternate by position.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.RekordRaportSzczeg;
import torreNex.RekordyTabel.TablicaRaportSzczeg;

public class RaportySzczegAdapter extends ArrayAdapter<String> {
	
	public Parametry params=Parametry.getInstance();
	private final int layoutResourceId;
	private final Context context;
	
	private final TablicaRaportSzczeg tabRaportSzczeg;
	
	public RaportySzczegAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
		this.layoutResourceId=layoutResourceId;
		this.context=context;
		tabRaportSzczeg=TablicaRaportSzczeg.getInstance();
		
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) 	
    {
    	View rowView = convertView;
		RekordView vh;
		// With no convertView a row is inflated and its views are stored in the tag. Otherwise the
		// holder stored earlier is reused.
		if(rowView==null)
		{			
			LayoutInflater inflater=((Activity) context).getLayoutInflater();			
			rowView=inflater.inflate(layoutResourceId,parent,false);			
			
			vh=new RekordView();			
			vh.tvKod=(TextView)rowView.findViewById(R.id.asort_elementListyRaport);			
			vh.tvNazwa=(TextView)rowView.findViewById(R.id.nazwa_elementListyRaport);			
			vh.tvIlosc=(TextView)rowView.findViewById(R.id.ilosc_elementListyRaport);
			vh.tvWartosc=(TextView)rowView.findViewById(R.id.wartosc_elementListyRaport);
			
			rowView.setTag(vh);
		}		
		else
		{			
			vh=(RekordView)rowView.getTag();			
		}
		
		RekordRaportSzczeg rekord=tabRaportSzczeg.tablica.get(position);
		
		try
		{		
			
			vh.tvKod.setText(rekord.getKod().toString());
			vh.tvNazwa.setText(rekord.getNazwa().toString());
			// Float.toString does not round to two places like the value does, so a quantity of
			// 2.5 shows "2.5" while a value of 2.5 shows "2.50".
			vh.tvIlosc.setText(Float.toString(rekord.getIlosc()));
			// %.02f rounds to two decimals using the default locale's separator.
			vh.tvWartosc.setText(String.format("%.02f",rekord.getWartosc()));	
			// Both sums are the engine's, summed once when the report is filled.
			
		}
		catch(Exception e)
		{
			// Any exception while filling the row is logged and shown as a toast with the name
			// view's id, and the row is still returned.
			e.printStackTrace();
			Toast.makeText(context, Integer.toString(vh.tvNazwa.getId()), Toast.LENGTH_SHORT).show();
		}
		
		int[] kolor={0x30FFFFFF, 0x30808080};
		// Even positions get the first colour and odd positions the second, so position 4 gives 4
		// % 2 = 0.
		rowView.setBackgroundColor(kolor[position % kolor.length]);
		
		return rowView;
    }
    
    @Override
    public int getCount() {
    	// The count comes from the shared table, because the ArrayAdapter list set up in the
    	// constructor stays empty.
    	return tabRaportSzczeg.tablica.size();
    }
    
    protected static class RekordView
	{
		protected TextView tvKod;
		
		protected TextView tvNazwa;
		
		protected TextView tvIlosc;
		
		protected TextView tvWartosc;
	}
}
