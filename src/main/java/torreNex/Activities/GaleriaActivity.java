/*
 * Lists the photo files of a gallery folder, fills a spinner with product groups from the
 * database, and shows the photos in a grid through GaleriaAdapter, which does the group filtering
 * itself. onCreate builds the file array once. wypelnijGrupySpinner runs before the first adapter
 * is made because it sets the cGrupa and wszystkie fields that this adapter receives. Each later
 * spinner choice builds a fresh adapter over the same file array. The database engine opened in
 * onCreate stays open until onDestroy.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;

import java.io.File;
import java.util.ArrayList;

public class GaleriaActivity extends Activity
{
	private GridView			gridview;
	private Spinner				spinner;
	private Activity			activity;

	/**
	 * Shared settings singleton that supplies the storage choice, path, active route, licence
	 * number and screen version read below.
	 */
	public Parametry				params	= Parametry.getInstance();

	private SilnikBazy			engine;

	// zmienne do filtra wyswietlania produktow
	private String				cGrupa;				//poczatek grupy
	/**
	 * Both fields are set only by wypelnijGrupySpinner and feed only the first adapter; later
	 * selections use locals in the listener instead.
	 */
	private boolean				wszystkie;			//wybrana opcja wszystkie

	@Override 
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galeria);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		activity = this;
		// The engine must be open before wypelnijGrupySpinner runs its query; it is closed in
		// onDestroy.
		engine = new SilnikBazy(GaleriaActivity.this);
		engine.open();

		spinner = (Spinner) findViewById(R.id.galeria_producent_spinner);

		// tworzenie wskaznika na folder foto
		File fotoFolder;
		// Value 0 selects the app's private "foto" directory; any other value builds a path from
		// sciezkaFTP under external storage.
		if (params.galeriaKtoraPamiec == 0) // pamiec wewnetrzna
			fotoFolder = this.getDir("foto", Context.MODE_PRIVATE);
		else
			// pamiec zewnetrzna
			fotoFolder = new File(Environment.getExternalStorageDirectory().getPath() + '/'
				+ params.sciezkaFTP + "/foto/");

		// pobieranie listy plikow do tablicy i filtrowanie
		File[] allFiles = fotoFolder.listFiles();
		File[] files;
		// listFiles gives null when the folder is missing or unreadable; then no grid adapter is
		// set and the spinner is disabled.
		if (allFiles != null)
		{
			 ArrayList<File> tempFiles = new  ArrayList<File>();
			boolean isFile;

			for (int i = 0; i < allFiles.length; i++)
			{
				isFile = allFiles[i].isFile();
				// Subdirectories and the file named "0000.jpg" are skipped; both sides of the
				// single & are always evaluated, with the same result as a logical and.
				if (!allFiles[i].getName().equals("0000.jpg") & isFile)
					tempFiles.add(allFiles[i]);
				 
			}
			files = tempFiles.toArray(new File[tempFiles.size()]);

			// With licence number 2 the group filter is hidden; GaleriaAdapter also ignores the
			// group for that licence and shows every photo.
			if (params.getNumerLicencji() == 2)
			{
				TextView producent = (TextView) findViewById(R.id.galeria_producent_textView);
				spinner.setVisibility(View.INVISIBLE);
				producent.setVisibility(View.INVISIBLE);
			}
			// wypelnienie spinnera
			wypelnijGrupySpinner();

			// obsluga glownej listy
			gridview = (GridView) findViewById(R.id.galria_gridView);
			// Screen version 70 gets its own cell layout; every other version uses the 47 one.
			if (params.getWersjaEkranu() == 70)
				gridview.setAdapter(new GaleriaAdapter(GaleriaActivity.this, files,
					R.layout.galeria_70_objekt, cGrupa, wszystkie, activity));
			else
				gridview.setAdapter(new GaleriaAdapter(GaleriaActivity.this, files,
					R.layout.galeria_47_objekt, cGrupa, wszystkie, activity));
			
			
			
			// reaguj na wybor grupy
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override 
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					// These locals shadow the fields, so a choice here changes only the new
					// adapter, not cGrupa or wszystkie.
					String cGrupa =  spinner.getSelectedItem().toString();
					boolean wszystkie;
					if (!cGrupa.equals("WSZYSTKIE"))
					{
						// pobieramy kod grupy (3 pierwsze znaki)
						cGrupa = cGrupa.substring(0, 3);
						wszystkie = false;
					}
					else
					{
						wszystkie = true;
					}

					gridview = (GridView) findViewById(R.id.galria_gridView);

					// obsluga glownej listy
					if (params.getWersjaEkranu() == 70)
						gridview.setAdapter(new GaleriaAdapter(activity, files,
							R.layout.galeria_70_objekt, cGrupa, wszystkie, GaleriaActivity.this));
					else
						gridview.setAdapter(new GaleriaAdapter(activity, files,
							R.layout.galeria_47_objekt, cGrupa, wszystkie, GaleriaActivity.this));
				}

				@Override 
				public void onNothingSelected(AdapterView<?> arg0)
				{
					return;
				}

			});
			// files is a separate array produced by toArray, so clearing the list does not empty
			// the grid.
			tempFiles.clear();
		}
		else
			spinner.setEnabled(false);
	}

	@Override 
	public void onDestroy()
	{
		super.onDestroy();
		// Closes only the engine opened in onCreate; each GaleriaAdapter manages its own engine.
		engine.close();

	}

	public void onWrocClick(View v)
	{
		finish();
	}

	/**
	 * Fills the spinner with "WSZYSTKIE" followed by one entry per distinct group in the active
	 * route's KARTAS table. It then selects the first group and derives cGrupa and wszystkie from
	 * it.
	 */
	public void wypelnijGrupySpinner()
	{

		// tworzenie stringow do wypelnienia spinnera grup
		ArrayList<String> spinnerItems = new ArrayList<String>();
		spinnerItems.add("WSZYSTKIE"); 						// pozycja w spinner po wybraniu wszystkich
		try
		{

			String cSQL;
			Cursor cursor;

			// odczytaj grupy
			cSQL = "SELECT DISTINCT K.GRUPA, G.NAZWA FROM KARTAS_" + params.aktywnaTrasa
				+ " K LEFT JOIN GRUPYAS G ON K.GRUPA=G.GRUPA ORDER BY G.NAZWA";

			// Results are ordered by group name. The left join keeps groups that have no name row,
			// and their label then reads like "ABC  null" because Java concatenates null as
			// "null".
			cursor = engine.getDb().rawQuery(cSQL, null);

			if (cursor.getCount() > 0)
			{

				cursor.moveToFirst(); 
				while (!cursor.isAfterLast())
				{
					// Each entry is the code, two spaces, then the name, e.g. "ABC  Name"; taking
					// its first three characters gives back "ABC".
					spinnerItems.add(cursor.getString(0) + "  " + cursor.getString(1));
					cursor.moveToNext();
				}
				cursor.close();
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				for (int i = 0; i < spinnerItems.size(); i++)
				{
					adapter.add(spinnerItems.get(i));
				}
				spinner.setAdapter(adapter);	
			}
			// Index 1 is the first group, so the gallery opens filtered rather than at
			// "WSZYSTKIE", which sits at index 0.
			spinner.setSelection(1);
			
			cGrupa =  spinner.getSelectedItem().toString();
			if (!cGrupa.equals("WSZYSTKIE"))
			{
				// pobieramy kod grupy (3 pierwsze znaki)
				cGrupa = cGrupa.substring(0, 3);
				wszystkie = false;
			}
			else
			{
				wszystkie = true;
			}

			
		}
		catch (Exception e)
		{
		  
		// Any exception in the block, such as a failing query, ends in this short toast instead of
		// propagating out of onCreate.
		Toast.makeText(this, "Brak galerii", Toast.LENGTH_SHORT).show();
		}
	}

}
