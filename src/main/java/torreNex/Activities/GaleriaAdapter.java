/*
 * Builds the grid cells for the gallery: the constructor decides once which photo files to show,
 * and getView binds each shown file to an ImageButton. When group filtering is on, a file is kept
 * only if it starts with a digit and its name minus the last four characters is an ASORT of the
 * given GRUPA in the active route's KARTAS table. Otherwise names starting with a digit, 'P' or
 * 'p' are kept. A tap opens the photo. A long tap highlights the cell and writes the article name
 * into the shared galeriaSzukaj parameter.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.Interface.ImagePopUpClass;
import torreNex.RekordyTabel.Parametry;

import java.io.File;
import java.util.ArrayList;

public class GaleriaAdapter  extends ArrayAdapter<int[]>
{
   /**
    * The filtered list that getCount, getView and both listeners index by position; the
    * ArrayAdapter's own item list stays empty.
    */
   private ArrayList<File> plikiDoGalerii = new ArrayList<File>();
   /**
    * The cell highlighted by the last long tap; it starts as a detached ImageButton, so the first
    * un-highlight changes nothing on screen.
    */
   private View view;
   private SilnikBazy engine;
   private	final int						layoutResourceId;
   private Context						context;
   private File[] files;
   private String cGrupa;
   private boolean wszystkie;
   private Activity activity;

   
   public Parametry				params			= Parametry.getInstance();
   
   public GaleriaAdapter(Context context, File[] files, int layoutResourceId, String cGrupa, boolean wszystkie,  Activity activity)
	{
		super(context, layoutResourceId);
		
		// przekazywanie tablicy plikow (plikow foto)
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.files = files;
		this.cGrupa = cGrupa;
        // Licence 1 takes the caller's choice and licence 2 forces the unfiltered mode; for any
        // other licence the field keeps its default false and filtering applies.
        if (params.getNumerLicencji()==1)
		this.wszystkie = wszystkie;
        if (params.getNumerLicencji()==2)
           this.wszystkie=true;
		this.activity =activity;

		Cursor cursor = null;
        engine = new SilnikBazy(context);
        // In filtered mode the engine is opened and closed within the constructor; the long-click
        // listener opens it again later.
        if (!this.wszystkie)
        {
            engine.open();

            try
            {
              String cAsort;
              char zn;
		        for (int i = 0; i < files.length; i++)
		        {
                // Drops the last four characters, e.g. "1234.jpg" gives "1234". A name shorter
                // than four characters throws, and the catch below ends the loop while keeping the
                // files already added.
                cAsort = files[i].getName().substring(0, files[i].getName().length()-4);

                // Closes the previous file's cursor before the next query, so at most one is open
                // at a time; the finally block closes the last one.
                if (cursor!=null)
                     cursor.close();

                //Sprawdzamy, czy grupa sie zgadza
                cursor = engine.getDb().rawQuery("SELECT ASORT FROM KARTAS_"+params.aktywnaTrasa+" WHERE ASORT=? AND GRUPA=?",new String[] { cAsort, cGrupa });
                cursor.moveToFirst();

                // A match needs at least one returned row with a non-null ASORT.
                if(cursor.getCount() > 0 && !cursor.isNull(0))
                {
                    //Sprawdzamy, czy pierwszy znak jest liczba

                    zn = files[i].getName().charAt(0);
                    if (Character.isDigit(zn))
                        plikiDoGalerii.add(files[i]);
                }
            }
            }
            catch(Exception ex)
            {

            }
            finally
            {
                if (cursor!=null)
                     cursor.close();
            }
            engine.close();
        }
        else
        {
            for(int i=0;i <files.length;i++)
            {
                String nazwa  = files[i].getName();
                char zn = nazwa.charAt(0);
                // For example, "P1234.jpg" and "1234.jpg" are shown, but "x.jpg" is not.
                if (zn =='P' | (Character.isDigit(zn) | zn=='p'))
                    plikiDoGalerii.add(files[i]);
            }
        }

		view =  new ImageButton(context);
	}
   

	
	@Override
	public int getCount()
	{
		// Counts the filtered list rather than the superclass items, so the grid shows exactly
		// plikiDoGalerii.
		return plikiDoGalerii.size();
	}			 
	
	@Override 
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A recycled row is bound again below, so its image and listeners follow the new position.
		View rowView = convertView;
		final RekordView rekordView;
		if (rowView == null)
		{
			// The context must be an Activity for this cast; GaleriaActivity passes itself.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			rowView = inflater.inflate(layoutResourceId, parent, false);

			rekordView = new RekordView();
			rekordView.imageButton = (ImageButton) rowView.findViewById(R.id.grid_item_imageButton); 
			rowView.setTag(rekordView);
		}
		else
		{
			rekordView = (RekordView) rowView.getTag();
		}
			
			  
			if(!wszystkie)
            {
               if (plikiDoGalerii.size()>0)
                rekordView.imageButton.setImageBitmap(params.decodeFile( plikiDoGalerii.get(position)));
            }
		  	else	
     		 rekordView.imageButton.setImageBitmap(params.decodeFile(plikiDoGalerii.get(position))); // wklej obrazek
			
			rekordView.imageButton.setFocusable(false);
			rekordView.imageButton.setClickable(true);

			  
			rekordView.imageButton.setOnClickListener(new  View.OnClickListener()
			{

				@Override 
				public void onClick(View v)
				{
					if (params.galeriaKtoraprzegladarka == 0)
					{
						ImagePopUpClass imagePopUp = new ImagePopUpClass();
						imagePopUp.showImagePopUp(position, context, plikiDoGalerii.get(position));
					}
					else
					{
						 // szukamy pliku pod pozycja
						Uri uri  =	 Uri.fromFile(plikiDoGalerii.get(position)); 
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "image/*"); 
						activity.startActivity(intent);
					}
				} 
			});

			rekordView.imageButton.setOnLongClickListener(new View.OnLongClickListener()
			{ 

				@Override 
				public boolean onLongClick(View v)
				{
					// stare zdejmo to co zaznaczone
					view.setPadding(0, 0, 0, 0);
					view.setBackgroundColor(Color.WHITE); 

					view = v;
					view.setSelected(true);
					view.setFocusable(true);
					view.setPressed(true);				

					// nowe zaznaczamy
					v.setPadding(10, 10, 10, 10);
					v.setBackgroundColor(Color.GREEN);

					
					
					engine.open();
						String name=plikiDoGalerii.get(position).getName();
						 // The uppercase test strips a leading 'P' or 'p' along with the last four
						 // characters. For example, "P1234.jpg" and "p1234.jpg" both give "1234",
						 // and "1234.jpg" also gives "1234".
						 if (name.substring(0,1).toUpperCase().equals("P"))
							 name = name.substring(1, name.length()-4);
						 else
						  name = name.substring(0, name.length()-4);

						 params.galeriaSzukaj = name;
					engine.close();
					 

	 

					// Returning true consumes the long press, so the click listener does not also
					// fire.
					return true;
				}

			});
				 
		return rowView;
	}

	/**
	 * View holder kept in the row's tag, so recycled rows skip findViewById.
	 */
	protected static class RekordView
	{
		protected ImageButton	imageButton;
	}
}
