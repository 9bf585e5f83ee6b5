/*
 * Binds each list row to the record at the same position in the shared TablicaWindykacjeFaktury
 * table, whose size getCount reports. getView inflates a row once, caches its six text views in a
 * RekordView tag holder, then fills them with the record's date, number, three amounts and term
 * and alternates the background.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import torreNex.RekordyTabel.RekordWindykacjeFaktury;
import torreNex.RekordyTabel.TablicaWindykacjeFaktury;

public class WindykacjeFakturyAdapter extends ArrayAdapter <String> {
	
	private final Context context;
	private final int layoutResourceId;
	private final TablicaWindykacjeFaktury tabWindykacjeFaktury;
	
	public WindykacjeFakturyAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.tabWindykacjeFaktury = TablicaWindykacjeFaktury.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		RekordView rekordView;
		if (rowView == null){
	        // The context must be an Activity, since it is cast to reach the inflater.
	        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	        rowView = inflater.inflate(layoutResourceId, parent, false);
	        rekordView = new RekordView();
	        rekordView.tvData = (TextView) rowView.findViewById(R.id.data_elementListyWindykacjeFaktury);
	        rekordView.tvNrFaktury = (TextView) rowView.findViewById(R.id.nrFaktury_elementListyWindykacjeFaktury);
	        rekordView.tvSaldo = (TextView) rowView.findViewById(R.id.saldo_elementListyWindykacjeFaktury);
	        rekordView.tvWartosc = (TextView) rowView.findViewById(R.id.wartosc_elementListyWindykacjeFaktury);
	        rekordView.tvZaplata = (TextView) rowView.findViewById(R.id.zaplata_elementListyWindykacjeFaktury);
	        rekordView.tvTerminZaplaty = (TextView) rowView.findViewById(R.id.terminZaplaty_elementListyWindykacjeFaktury);
	        // The tag lets recycled rows reuse the six looked-up views.
	        rowView.setTag(rekordView);
		}
		else {
			rekordView = (RekordView) rowView.getTag();
		}
		RekordWindykacjeFaktury rekord = tabWindykacjeFaktury.tablica.get(position);
		// Calling toString() on getData and getNrFaktury throws NullPointerException if the record
		// holds null there, while getTerminZaplaty is passed to setText directly.
		rekordView.tvData.setText(rekord.getData().toString());
		rekordView.tvNrFaktury.setText(rekord.getNrFaktury().toString());
		// Each amount shows two decimals in the default locale, e.g. 0.5 becomes "0.50".
		rekordView.tvSaldo.setText(String.format("%.02f", rekord.getSaldo()));
		rekordView.tvWartosc.setText(String.format("%.02f", rekord.getWartosc()));
		rekordView.tvZaplata.setText(String.format("%.02f", rekord.getZaplata()));
		rekordView.tvTerminZaplaty.setText(rekord.getTerminZaplaty());
		
		// Even positions take the first colour and odd ones the second, e.g. position 4 gives 4 %
		// 2 = 0.
		int[] bg = {0x30FFFFFF, 0x30808080};
		
		int colorPos = position % bg.length;
		rowView.setBackgroundColor(bg[colorPos]);
		return rowView;
	}
	
	@Override
	public int getCount() {
		return tabWindykacjeFaktury.tablica.size();
	}
	
	protected static  class RekordView{
		protected TextView tvData;
		protected TextView tvNrFaktury;
		protected TextView tvSaldo;
		protected TextView tvWartosc;
		protected TextView tvZaplata;
		protected TextView tvTerminZaplaty;
	}
}
