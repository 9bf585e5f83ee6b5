/*
 * Fills list rows with the code, name, total balance and overdue balance of each record in the
 * shared TablicaWindykacje list, reusing row views through a RekordView holder and alternating row
 * colors.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import torreNex.RekordyTabel.RekordWindykacje;
import torreNex.RekordyTabel.TablicaWindykacje;

public class ViewWindykacjeAdapter extends ArrayAdapter<String>
{
	private final int layoutResourceId;
	private final Context context;
	
	private final TablicaWindykacje tabWindykacje;
	
	public ViewWindykacjeAdapter(Context context, int layoutResourceId)
	{
		super(context,layoutResourceId);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		
		this.tabWindykacje = TablicaWindykacje.getInstance();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		RekordView rekordView;
	
		if(row == null)
		{
			// The context passed to the constructor must be an Activity, because its layout
			// inflater is obtained by a cast.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			rekordView = new RekordView();
			rekordView.tvKod = (TextView) row.findViewById(R.id.kod_elementListyWindykacje);
			rekordView.tvNazwa = (TextView) row.findViewById(R.id.nazwa_elementListyWindykacje);
			rekordView.tvSaldoOgolem = (TextView) row.findViewById(R.id.saldoOgolem_elementListyWindykacje);
			rekordView.tvSaldoPoTerminie = (TextView) row.findViewById(R.id.saldoPoTerminie_elementListyWindykacje);
			
			row.setTag(rekordView);
		}
		
		else
		{
			rekordView = (RekordView)row.getTag();
		}
		
		// Records come by position from the singleton list, not the ArrayAdapter's own items;
		// getCount returns that list's size so the two agree.
		RekordWindykacje rekord = tabWindykacje.tablica.get(position);
		
		rekordView.tvNazwa.setText(rekord.getNazwa().toString());
		rekordView.tvKod.setText(Integer.toString(rekord.getKod()));
		// Balances show two decimals, so 1234.5 becomes 1234.50; with no explicit Locale the
		// decimal separator follows the device default.
		rekordView.tvSaldoOgolem.setText(String.format("%.02f", rekord.getSaldo()));
		rekordView.tvSaldoPoTerminie.setText(String.format("%.02f", rekord.getSaldoPoTerminie()));
		
		// alternating row background colors
		int [] kolorek = {0x30ffffff, 0x30808080};
		int listLength = kolorek.length;
		int rowNumber = position;
		// Position 4 gives index 0, translucent white; position 5 gives index 1, translucent gray.
		int number = rowNumber % listLength;
		row.setBackgroundColor(kolorek[number]);
		
		return row;
	}
	
	@Override
	public int getCount()
	{
		return tabWindykacje.tablica.size();
	}
	
	/**
	 * Kept in the row's tag so a reused row skips the findViewById lookups.
	 */
	protected static class RekordView
	{
		protected TextView tvKod;
		protected TextView tvNazwa;
		protected TextView tvSaldoOgolem;
		protected TextView tvSaldoPoTerminie;
	}

}
