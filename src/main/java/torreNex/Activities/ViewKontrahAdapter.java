/*
 * Shows the shared TablicaKontrah list as rows with name, address plus route, and code, reusing
 * inflated rows through a holder stored in each row's tag. The row count and the row contents both
 * come from the singleton's tablica rather than from the ArrayAdapter's own storage.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.RekordKontrah;
import torreNex.RekordyTabel.TablicaKontrah;

/**
 * Nothing is ever added to the ArrayAdapter itself; the getCount override is what gives the list
 * its size.
 */
public class ViewKontrahAdapter extends ArrayAdapter<String> {

        public Parametry params = Parametry.getInstance ();

        private final Context context;
        private final TablicaKontrah tabKontrah;
        private final int layoutResourceId;


        public ViewKontrahAdapter (Context context, int layoutResourceId) {
                super (context, layoutResourceId);

                this.layoutResourceId = layoutResourceId;
                this.context = context;
                this.tabKontrah = TablicaKontrah.getInstance();

        }

        @Override
        public View getView (int position, View convertView, ViewGroup parent) {

                View row = convertView;
                RekordView rekordView;

                if (row == null) {
                        // The cast requires the context passed to the constructor to be an
                        // Activity.
                        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                        row = inflater.inflate(layoutResourceId, parent, false);
                        rekordView = new RekordView();

                        rekordView.tvNazwa = (TextView) row.findViewById(R.id.nazwaKontrahenta_elementListyKontrahenci);
                        rekordView.tvAdres = (TextView) row.findViewById(R.id.adres_elementListyKontrahenci);
                        rekordView.tvKod = (TextView) row.findViewById(R.id.kodKontrahenta_elementListyKontrahenci);

                        row.setTag(rekordView);

                } else {
                        rekordView = (RekordView) row.getTag();
                }

                RekordKontrah rekord = tabKontrah.tablica.get(position);
                String cAdres = rekord.getMiasto() + ", " + rekord.getUlica() + " " + rekord.getNrDomu() + " " + rekord.getNrLokalu();
                // One query per row drawn; the integer code goes straight into the SQL, and the
                // output looks like "Krakow, Dluga 5 2(TR:3)".
                cAdres = cAdres + "(TR:" + params.zwrocPoleZTabeli("SELECT TRASA FROM KLIENCI WHERE KOD=" + rekord.getKod(), context) + ")";

                rekordView.tvNazwa.setText(rekord.getNazwa().toString());
                rekordView.tvAdres.setText(cAdres);
                rekordView.tvKod.setText(Integer.toString(rekord.getKod()));

                // Kolorujemy komórki (ciemniej co druga komórka)
                int[] colors = { 0x30FFFFFF, 0x30808080 };
                // colors contains at least 2 values
                int colorPos = position % colors.length;
                row.setBackgroundColor(colors[colorPos]);

                return row;
        }

        @Override
        public int getCount() {

                return tabKontrah.tablica.size();
        }

        /**
         * Holder for the row's three text views, so findViewById runs only when a row is first
         * inflated.
         */
        protected static class RekordView {
                protected TextView tvNazwa;
                protected TextView tvAdres;
                protected TextView tvKod;
        }
}
