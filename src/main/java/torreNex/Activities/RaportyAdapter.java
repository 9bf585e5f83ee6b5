/*
 * Supplies the rows of the report list from the TablicaRaport singleton rather than from
 * ArrayAdapter's own item list. getCount returns the size of that table. getView recycles row
 * views through a holder kept in the view's tag, fills four text fields from the record at the
 * same index, and alternates the row background.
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
import torreNex.RekordyTabel.RekordRaport;
import torreNex.RekordyTabel.TablicaRaport;

/*
 * Adapter do obsluzenia listy w raportach 
 */
public class RaportyAdapter extends ArrayAdapter<String> {
	
	private final Context context;
	private final TablicaRaport tabRaport;
	private final int layoutResourceId;
	public Parametry params = Parametry.getInstance();

	public RaportyAdapter(Context context, int layoutResourceId) {
		// No item list is passed to the superclass; getCount and getView read TablicaRaport
		// instead, so the rows follow whatever the engine last loaded.
		super(context, layoutResourceId);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		tabRaport = TablicaRaport.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		RekordView rekordView;

		// A new row is inflated once and its four text views are cached in the tag; recycled rows
		// reuse them without further lookups.
		if (rowView == null) {

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();

			rowView = inflater.inflate(layoutResourceId, parent, false);
			rekordView = new RekordView();
			rekordView.tvAsort = (TextView) rowView.findViewById(R.id.asort_elementListyRaport);
			rekordView.tvNazwa = (TextView) rowView.findViewById(R.id.nazwa_elementListyRaport);
			rekordView.tvIlosc = (TextView) rowView.findViewById(R.id.ilosc_elementListyRaport);
			rekordView.tvWartosc = (TextView) rowView.findViewById(R.id.wartosc_elementListyRaport);

			rowView.setTag(rekordView);

		} else {
			rekordView = (RekordView) rowView.getTag();
		}

		// The position is a direct index into tablica, valid because getCount reports the size of
		// the same list.
		RekordRaport rekord = tabRaport.tablica.get(position);

		try {

			rekordView.tvAsort.setText(rekord.getAsort().toString());
			rekordView.tvNazwa.setText(rekord.getNazwa().toString());
			// Quantity is shown with Float.toString, e.g. 3.0, while value is formatted to two
			// decimals with the default locale's separator.
			rekordView.tvIlosc.setText(Float.toString(rekord.getIlosc()));
			rekordView.tvWartosc.setText(String.format("%.02f", rekord.getWartosc()));
			// The totals are the engine's, summed once when the report is filled; a row bound
			// again while scrolling adds nothing.

		} catch (Exception e) {

			e.printStackTrace();
			// A row that fails to bind shows the name view's numeric id in a toast; text set
			// before the failure stays in the row.
			Toast.makeText(context, Integer.toString(rekordView.tvNazwa.getId()), Toast.LENGTH_SHORT).show();
		}

		// Even positions get a translucent white background and odd ones a translucent grey;
		// position 3, for example, gives index 1.
		int[] colors = new int[] { 0x30FFFFFF, 0x30808080 };
		int colorPos = position % colors.length;
		rowView.setBackgroundColor(colors[colorPos]);

		return rowView;

	}

	@Override
	public int getCount() {
		return tabRaport.tablica.size();
	}

	protected static class RekordView {

		protected TextView tvAsort;
		protected TextView tvNazwa;
		protected TextView tvIlosc;
		protected TextView tvWartosc;
	}
}
