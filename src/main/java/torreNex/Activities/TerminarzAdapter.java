/*
 * Binds the shared TablicaTerminarz entry list to list rows, reading that singleton directly
 * instead of the adapter's own String array, so getCount reports the singleton's size. getView
 * inflates the given row layout once per recycled view, keeps the row's text fields in a
 * RekordView tag, fills in date, time, code, name and notes, and colors the text by status.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import torreNex.RekordyTabel.RekordTerminarz;
import torreNex.RekordyTabel.TablicaTerminarz;

public class TerminarzAdapter extends ArrayAdapter<String> {

	private final Context context;
	private final int layoutResourceId;
	/**
	 * The same singleton the activity clears and refills.
	 */
	private final TablicaTerminarz tabTerminarz;

	public TerminarzAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		tabTerminarz = TablicaTerminarz.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Filling is skipped when the shared list is empty.
		if (!tabTerminarz.tablica.isEmpty()) {
			RekordView rekordView;

			if (rowView == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				rowView = inflater.inflate(layoutResourceId, parent, false);
				rekordView = new RekordView();

				rekordView.tvData = (TextView) rowView.findViewById(R.id.termData_textView);
				rekordView.tvGodzina = (TextView) rowView.findViewById(R.id.termGodz_textView);
				rekordView.tvKod = (TextView) rowView.findViewById(R.id.termKod_textView);
				rekordView.tvNazwa = (TextView) rowView.findViewById(R.id.termNazwa_textView);
				rekordView.tvUwagi = (TextView) rowView.findViewById(R.id.termUwagi_textView);
				rowView.setTag(rekordView);
			} else
				rekordView = (RekordView) rowView.getTag();

			RekordTerminarz rekord = tabTerminarz.tablica.get(position);
			rekordView.tvData.setText(rekord.getData().toString());
			// Hour and minute are joined as given, so 9 and 5 show as '9:5'.
			rekordView.tvGodzina.setText (rekord.getGodzina().toString() + ":" + rekord.getMinuta().toString());
			rekordView.tvKod.setText(Integer.toString(rekord.getKod()));
			rekordView.tvNazwa.setText(rekord.getNazwa().toString());
			rekordView.tvUwagi.setText(rekord.getUwagi().toString());
			// Status 0 is shown in black and status 1 in blue; any other value leaves the colors
			// the recycled row already had.
			if (rekord.getStatus() == 0) {
				rekordView.tvNazwa.setTextColor(Color.BLACK);
				rekordView.tvKod.setTextColor(Color.BLACK);
				rekordView.tvData.setTextColor(Color.BLACK);
				rekordView.tvGodzina.setTextColor(Color.BLACK);
				rekordView.tvUwagi.setTextColor(Color.BLACK);
			}

			if (rekord.getStatus() == 1) {
				rekordView.tvNazwa.setTextColor(Color.BLUE);
				rekordView.tvKod.setTextColor(Color.BLUE);
				rekordView.tvData.setTextColor(Color.BLUE);
				rekordView.tvGodzina.setTextColor(Color.BLUE);
				rekordView.tvUwagi.setTextColor(Color.BLUE);
			}
		}

		// Rows alternate between two background colors by index parity; for example, position 3
		// gives 3 % 2 = 1, the second color.
		int[] colors = new int[]{0x30FFFFFF, 0x30808080};
		int colorPos = position % colors.length;
		rowView.setBackgroundColor(colors[colorPos]);

		return rowView;
	}

	/**
	 * Holder stored in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	protected static class RekordView {
		protected TextView tvData;
		protected TextView tvGodzina;
		protected TextView tvKod;
		protected TextView tvNazwa;
		protected TextView tvUwagi;
	}

	@Override
	public int getCount() {
		return tabTerminarz.tablica.size();
	}

}
