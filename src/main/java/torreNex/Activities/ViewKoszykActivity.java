/*
 * Lists the items of the shared ZamowienieRekord basket, locked to portrait, and shows one
 * placeholder row when the basket is empty. Tapping a row stores its index as the current element,
 * then offers editing in a popup activity or removal. After a removal, onResume is called directly
 * to rebuild the list, and returning from the popup runs onResume again through the normal
 * lifecycle. The order summary from params.podsumowanieZamowienia is recalculated only when the
 * basket has items.
 */
package torreNex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.ZamowienieRekord;

public class ViewKoszykActivity extends ListActivity {

    public ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
    public Parametry params = Parametry.getInstance();       // proste zmienne parametrów programu w jednym miejscu


    private Activity act;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_70_view_koszyk);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        act = this;

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The list is rebuilt on every resume, so changes made in the edit popup show up when it
        // closes.
        if (zamowienie.items.size() != 0) {

            ViewKoszykAdapter adapter = new ViewKoszykAdapter(this, R.layout.element_70_listy_koszyk,
                    act);
            setListAdapter(adapter);

            // The summary is updated only when the basket has items; with an empty basket only the
            // placeholder adapter is set.
            params.podsumowanieZamowienia(act);

        }
        else {
            // The placeholder is a plain one-row string adapter, so the empty state needs no
            // custom layout.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    android.R.id.text1, new String[]{"Nie ma jeszcze wprowadzonych asortymentow"});
            setListAdapter(adapter);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, final int position, long id) {
        // The index is stored before the dialog opens, because the popup activity and the "Usun"
        // action both act on the current element.
        zamowienie.setAktualnyElementTablicyWyswietlanychAsortymentow(position);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setCancelable(true)
                .setMessage("Wybierz czynnosc ktora chcesz wykonac.")
                .setNeutralButton("Edytuj", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent("torreNex.Activities.EDILOSCI_POPUP");
                        startActivity(intent);
                    }
                })
                .setPositiveButton("Usun", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Removes the item at the stored index from the shared basket; the click
                        // position is not used again after it is stored.
                        zamowienie.items.remove(zamowienie.getAktualnyElementTablicyWyswietlanychAsortymentow()); // tu je (index elementu) usuwamy z listy

                        // Calling onResume directly rebuilds the adapter and the summary from the
                        // shortened basket.
                        onResume();
                    }
                })
                .setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    public void onWrocClick(View v) {
        finish();
    }


}
