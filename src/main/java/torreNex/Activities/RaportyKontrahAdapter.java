/*
 * Shows the rows of the shared report table TablicaRaportKontrah in a list. The adapter reads each
 * record by position from that singleton, not from its own ArrayAdapter storage, so getCount and
 * getView both depend on the table and it must be filled before the list asks for rows. Each row
 * view keeps its four TextViews in a RekordView tag, so recycled rows skip findViewById, and rows
 * marked as day sums are drawn in bold.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.RekordRaportKontrah;
import torreNex.RekordyTabel.TablicaRaportKontrah;

public class RaportyKontrahAdapter extends ArrayAdapter<String> {
	
	public Parametry params=Parametry.getInstance();
	private final int layoutResourceId;
	private final Context context;
	
	/**
	 * This is the singleton table, held by reference and read on every call, so changes to tablica
	 * show up on the next getCount or getView.
	 */
	private final TablicaRaportKontrah tabRaport;
	
	public RaportyKontrahAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
		this.layoutResourceId=layoutResourceId;
		this.context=context;
		tabRaport=TablicaRaportKontrah.getInstance();
		
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent)
    {
    	View rowView = convertView;
		RekordView vh;
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// are cached in the tag. Otherwise the cached holder is reused.
		if(rowView==null)
		{			
			LayoutInflater inflater=((Activity) context).getLayoutInflater();			
			rowView=inflater.inflate(layoutResourceId,parent,false);			
			
			vh=new RekordView();
			vh.tvNaKiedy=(TextView)rowView.findViewById(R.id.elementListyRaportKontrah_naKiedy);
			vh.tvNazwa=(TextView)rowView.findViewById(R.id.elementListyRaportKontrah_nazwa);
			vh.tvKod=(TextView)rowView.findViewById(R.id.elementListyRaportKontrah_kod);
			vh.tvWartosc=(TextView)rowView.findViewById(R.id.elementListyRaportKontrah_wartosc);
			
			rowView.setTag(vh);
		}
			
		else
		{			
			vh=(RekordView)rowView.getTag();			
		}
		
		RekordRaportKontrah rekord=tabRaport.tablica.get(position);
		
		try
		{
			vh.tvNaKiedy.setText(rekord.getNaKiedy().toString());
			vh.tvNazwa.setText(rekord.getNazwa().toString());
			vh.tvKod.setText(rekord.getKod());
			vh.tvWartosc.setText(String.format("%.02f",rekord.getWartosc()));
			// The total is the engine's, summed once when the report is filled.
			
			if(rekord.getNaKiedy().equals("Suma dnia:"))
			{
				vh.tvNaKiedy.setTypeface(null,Typeface.BOLD);
				vh.tvNazwa.setTypeface(null,Typeface.BOLD);
				vh.tvKod.setTypeface(null,Typeface.BOLD);
				vh.tvWartosc.setTypeface(null,Typeface.BOLD);	
			}			
			else
			{				
				vh.tvNaKiedy.setTypeface(null,Typeface.NORMAL);
				vh.tvNazwa.setTypeface(null,Typeface.NORMAL);
				vh.tvKod.setTypeface(null,Typeface.NORMAL);
				vh.tvWartosc.setTypeface(null,Typeface.NORMAL);
			}			
		}
		catch(Exception e)
		{
			// Any exception while filling the row is only logged and shown as a toast with the
			// name view's id, and the row is still returned.
			e.printStackTrace();
			Toast.makeText(context, Integer.toString(vh.tvNazwa.getId()), Toast.LENGTH_SHORT).show();
		}
		
		// Backgrounds alternate by position parity, for example position 3 gives 3 % 2 = 1, the
		// second colour.
		int[] kolor={0x30FFFFFF, 0x30808080};
		rowView.setBackgroundColor(kolor[position % kolor.length]);
		
		return rowView;
    }
    
    
    @Override
    public int getCount() {
    	// The count comes from the shared table, because the ArrayAdapter list the constructor
    	// sets up stays empty.
    	return tabRaport.tablica.size();
    }
    
    
    protected static class RekordView
	{
		protected TextView tvNaKiedy;		
		protected TextView tvNazwa;		
		protected TextView tvKod;		
		protected TextView tvWartosc;
	}
}
