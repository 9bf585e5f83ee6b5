/*
 * Shows an item picture in a dialog. It loads the bitmap from the given file, or a built-in icon
 * if the file is missing, and takes the item code from the file name. That code is used to look up
 * the item's name in the KARTAS table of the active route, and the name becomes the dialog title.
 */
package torreNex.Interface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import torreNex.Activities.R;
import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;

import java.io.File;

public class ImagePopUpClass extends Activity implements ImagePopUpInterface {
	private SilnikBazy engine;

	public Parametry params = Parametry.getInstance();

	@Override
	public void showImagePopUp(final int id, Context context, File file) {
		ImageView image = new ImageView(context);
		// If the file does not exist, the app icon is shown instead of the picture.
		if (!file.exists()) {
			image.setImageResource(R.drawable.icon);
		} else {
			image.setImageBitmap(params.decodeFile(file));
		}
		// This drops the first character and the last four. For example, "K1234.jpg" (9 chars)
		// gives substring(1, 5) = "1234". A name shorter than five characters throws.
		String c_asort = file.getName().substring(1, file.getName().length() - 4);
		// The table name is "KARTAS_" plus the active route. Single quotes are doubled so that a
		// code containing ' stays inside the SQL literal.
		String c_nazwa = params.zwrocPoleZTabeli("SELECT NAZWA FROM "
				+ "KARTAS_" + params.aktywnaTrasa + " WHERE ASORT='" + c_asort.replace("'", "''") + "'",
				context);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setTitle(c_nazwa).setCancelable(true).setView(image)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The engine is closed only when it is not null.
		if (engine != null) {
			engine.close();
		}
	}

}
