/*
 * Shows the rows of the shared TablicaZamowienia table in a list, taking data from that singleton
 * and not from the adapter's own item list. getView inflates a row once and keeps its seven text
 * views in a RekordView holder stored as the row's tag. On every call it copies one record's
 * fields into those views, colours all seven by the record's status and alternates the row
 * background. getCount reads the same table, so positions passed to getView follow its current
 * size.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import torreNex.RekordyTabel.RekordZamowienia;
import torreNex.RekordyTabel.TablicaZamowienia;

/**
 * No items are handed to the base adapter, so both getCount and getView go to the singleton table.
 */
public class ViewZamowieniaAdapter extends ArrayAdapter <String> {
	
	private final int layoutResourceId;
	private final Context context;
	/**
	 * Fetched once in the constructor; because it is a shared instance, refilling its list
	 * elsewhere changes what later getView calls draw.
	 */
	private final TablicaZamowienia tabZamowienia;
	
	public ViewZamowieniaAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.tabZamowienia = TablicaZamowienia.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		RekordView rekordView;
		if (rowView == null){
	        // The context must be an Activity, since it is cast to reach the inflater; any other
	        // Context would throw ClassCastException here.
	        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	        rowView = inflater.inflate(layoutResourceId, parent, false);
	        rekordView = new RekordView();
	        rekordView.tvKod = (TextView) rowView.findViewById(R.id.kod_elementListyZamowienia);
	        rekordView.tvNazwa = (TextView) rowView.findViewById(R.id.nazwa_elementListyZamowienia);
	        rekordView.tvData = (TextView) rowView.findViewById(R.id.data_elementListyZamowienia);
	        rekordView.tvNrZamowienia = (TextView) rowView.findViewById(R.id.nrZamowienia_elementListyZamowienia);
	        rekordView.tvTerminDostawy = (TextView) rowView.findViewById(R.id.terminDostawy_elementListyZamowienia);
	        rekordView.tvWartosc = (TextView) rowView.findViewById(R.id.wartosc_elementListyZamowienia);
	        rekordView.tvNumerFaktury = (TextView) rowView.findViewById(R.id.nrFaktury_elementListyZamowienia);
	        // Keeping the holder as the tag lets a recycled row skip the seven findViewById
	        // lookups.
	        rowView.setTag(rekordView);
		}
		else {
			rekordView = (RekordView) rowView.getTag();
		}
		RekordZamowienia rekord = tabZamowienia.tablica.get(position);
		rekordView.tvNazwa.setText(rekord.getNazwa());
		// The numeric code is turned into text first because setText(int) would treat it as a
		// string resource id.
		rekordView.tvKod.setText(Integer.toString(rekord.getKod()));
		rekordView.tvData.setText(rekord.getData());
		rekordView.tvNrZamowienia.setText(rekord.getNrZamowienia());
		rekordView.tvTerminDostawy.setText(rekord.getTerminDostawy());
		// Two decimals in the default locale, e.g. 12.5 becomes "12.50", or "12,50" where the
		// comma is the decimal separator.
		rekordView.tvWartosc.setText(String.format("%.02f", rekord.getWartosc()));
		// Logs the table's running total under tag "ZAM" once per bound row; the display does not
		// use it.
		Log.d("ZAM", Float.toString(tabZamowienia.sumWartosc));
		rekordView.tvNumerFaktury.setText(rekord.getNrFaktury());
		
		// Status sets one colour for all seven fields: 0 black, 1 red, 2 blue, 3 a fixed opaque
		// ARGB value. Any other status keeps whatever colours the recycled row or the layout
		// already had.
		if (rekord.getStatus() == 0){
			rekordView.tvNazwa.setTextColor(Color.BLACK);
			rekordView.tvKod.setTextColor(Color.BLACK);
			rekordView.tvData.setTextColor(Color.BLACK);
			rekordView.tvNrZamowienia.setTextColor(Color.BLACK);
			rekordView.tvTerminDostawy.setTextColor(Color.BLACK);
			rekordView.tvWartosc.setTextColor(Color.BLACK);
			rekordView.tvNumerFaktury.setTextColor(Color.BLACK);		
		}
		
		if (rekord.getStatus() == 1){
			rekordView.tvNazwa.setTextColor(Color.RED);
			rekordView.tvKod.setTextColor(Color.RED);
			rekordView.tvData.setTextColor(Color.RED);
			rekordView.tvNrZamowienia.setTextColor(Color.RED);
			rekordView.tvTerminDostawy.setTextColor(Color.RED);
			rekordView.tvWartosc.setTextColor(Color.RED);
			rekordView.tvNumerFaktury.setTextColor(Color.RED);
		}
		else 
			if (rekord.getStatus() == 2){
				rekordView.tvNazwa.setTextColor(Color.BLUE);
				rekordView.tvKod.setTextColor(Color.BLUE);
				rekordView.tvData.setTextColor(Color.BLUE);
				rekordView.tvNrZamowienia.setTextColor(Color.BLUE);
				rekordView.tvTerminDostawy.setTextColor(Color.BLUE);
				rekordView.tvWartosc.setTextColor(Color.BLUE);
				rekordView.tvNumerFaktury.setTextColor(Color.BLUE);
			}
			else 
				if (rekord.getStatus() == 3){
					rekordView.tvNazwa.setTextColor(0xFF008400);
					rekordView.tvKod.setTextColor(0xFF008400);
					rekordView.tvData.setTextColor(0xFF008400);
					rekordView.tvNrZamowienia.setTextColor(0xFF008400);
					rekordView.tvTerminDostawy.setTextColor(0xFF008400);
					rekordView.tvWartosc.setTextColor(0xFF008400);
					rekordView.tvNumerFaktury.setTextColor(0xFF008400);
				}
		// Translucent backgrounds alternate by position % 2, so row 3 gives 1 and takes the second
		// entry.
		int[] bg = {0x30FFFFFF, 0x30808080};
		
		int colorPos = position % bg.length;
		rowView.setBackgroundColor(bg[colorPos]);
		return rowView;
	}
	
	@Override
	public int getCount() {
		return tabZamowienia.tablica.size();
	}
	
	protected static  class RekordView{
		protected TextView tvKod;
		protected TextView tvNazwa;
		protected TextView tvData;
		protected TextView tvNrZamowienia;
		protected TextView tvTerminDostawy;
		protected TextView tvWartosc;
		protected TextView tvNumerFaktury;
	}
}
