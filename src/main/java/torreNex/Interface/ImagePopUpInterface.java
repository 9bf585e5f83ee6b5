/*
 * Declares one call that shows an image popup for a file in a given context.
 */
package torreNex.Interface;

import android.content.Context;

import java.io.File;

public interface ImagePopUpInterface {

	public void showImagePopUp(int id, Context c,
			File f);

}
