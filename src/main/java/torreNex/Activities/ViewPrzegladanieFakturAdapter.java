/*
 * Lists orders from the TablicaZamowienia singleton, one row each, with code, name, date, number,
 * delivery date and value. The text color of all six fields follows the order status: 0 black, 1
 * red, 2 blue, 3 green. Rows alternate translucent white and gray by position. The row count comes
 * from the singleton's list rather than ArrayAdapter's own storage.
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

public class ViewPrzegladanieFakturAdapter extends ArrayAdapter<String>{
       private final int layoutResourceId;
       private final Context context;
       private final TablicaZamowienia tabZamowienia;

       public ViewPrzegladanieFakturAdapter(Context context, int layoutResourceId) {
           super(context, layoutResourceId);
           this.layoutResourceId = layoutResourceId;
           this.context = context;
           // Rows and count both come from this shared instance, so its list must be filled before
           // the list view draws.
           tabZamowienia=TablicaZamowienia.getInstance();
       }
      
       @Override
       public View getView(int position, View convertView, ViewGroup parent) {
           View rowView = convertView;
           RekordView rekordView;
           // Inflates and caches the six text views only for new rows; recycled rows reuse the
           // holder in the tag.
           if (rowView == null) {
        	   LayoutInflater inflater = ((Activity) context).getLayoutInflater();
               rowView = inflater.inflate(layoutResourceId, parent, false);
               rekordView = new RekordView();
               rekordView.tvKod = (TextView) rowView.findViewById(R.id.kod_elementListyPrzegFaktur);
               rekordView.tvNazwa = (TextView) rowView.findViewById(R.id.nazwa_elementListyPrzegFaktur);       
               rekordView.tvData = (TextView) rowView.findViewById(R.id.datafaktury_elementListyPrzegFaktur);
               rekordView.tvNrZamowienia = (TextView) rowView.findViewById(R.id.nrfaktury_elementListyPrzegFaktur);
               rekordView.tvTerminDostawy = (TextView) rowView.findViewById(R.id.datasprzedazy_elementListyPrzegFaktur);
               rekordView.tvWartosc = (TextView) rowView.findViewById(R.id.wartosc_elementListyPrzegFaktur);
               rowView.setTag(rekordView);
           } else {
        	   rekordView = (RekordView) rowView.getTag();
           }
           // Position indexes the singleton's list, the same one getCount sizes.
           RekordZamowienia rekord = tabZamowienia.tablica.get(position); 
         
           rekordView.tvNazwa.setText(rekord.getNazwa().toString());
           rekordView.tvKod.setText(Integer.toString(rekord.getKod()));         
           rekordView.tvData.setText(rekord.getData());
           rekordView.tvNrZamowienia.setText(rekord.getNrZamowienia());
           rekordView.tvTerminDostawy.setText(rekord.getTerminDostawy());
           rekordView.tvWartosc.setText(String.format("%.02f", rekord.getWartosc()));
           // Logs the shared running total on every bind; the row itself shows only its own value.
           Log.d("ZAM",Float.toString(tabZamowienia.sumWartosc));
         
         
           // A status outside 0–3 sets no color, so a recycled row keeps whatever color its
           // previous order left.
           if(rekord.getStatus()==0){
        	   rekordView.tvNazwa.setTextColor(Color.BLACK);
        	   rekordView.tvKod.setTextColor(Color.BLACK);
        	   rekordView.tvData.setTextColor(Color.BLACK);
        	   rekordView.tvNrZamowienia.setTextColor(Color.BLACK);
        	   rekordView.tvTerminDostawy.setTextColor(Color.BLACK);
        	   rekordView.tvWartosc.setTextColor(Color.BLACK);
           }
           if(rekord.getStatus()==1){
        	   rekordView.tvNazwa.setTextColor(Color.RED);
        	   rekordView.tvKod.setTextColor(Color.RED);
        	   rekordView.tvData.setTextColor(Color.RED);
        	   rekordView.tvNrZamowienia.setTextColor(Color.RED);
        	   rekordView.tvTerminDostawy.setTextColor(Color.RED);
        	   rekordView.tvWartosc.setTextColor(Color.RED);
           }
           else if(rekord.getStatus()==2){
        	   rekordView.tvNazwa.setTextColor(Color.BLUE);
        	   rekordView.tvKod.setTextColor(Color.BLUE);
        	   rekordView.tvData.setTextColor(Color.BLUE);
        	   rekordView.tvNrZamowienia.setTextColor(Color.BLUE);
        	   rekordView.tvTerminDostawy.setTextColor(Color.BLUE);
        	   rekordView.tvWartosc.setTextColor(Color.BLUE);
           }
           else if(rekord.getStatus()==3){
        	   // 0xff008400 is an opaque dark green used for status 3.
        	   rekordView.tvNazwa.setTextColor(0xff008400);
        	   rekordView.tvKod.setTextColor(0xff008400);
        	   rekordView.tvData.setTextColor(0xff008400);
        	   rekordView.tvNrZamowienia.setTextColor(0xff008400);
        	   rekordView.tvTerminDostawy.setTextColor(0xff008400);
        	   rekordView.tvWartosc.setTextColor(0xff008400);
           }
           // Alternating backgrounds are set after the colors on every bind, so reused rows take
           // the tint of their new position.
           int colors[] = new int[]{0x30FFFFFF, 0x30808080};
           int colorPos = position % colors.length;
    	   rowView.setBackgroundColor(colors[colorPos]);
           return rowView;
       }
      
       @Override
       public int getCount() {
           return tabZamowienia.tablica.size();
       }
      
       protected static class RekordView {
           protected TextView tvKod;
           protected TextView tvNazwa;
           protected TextView tvData;
           protected TextView tvNrZamowienia;
           protected TextView tvTerminDostawy;
           protected TextView tvWartosc;
       }
	}
