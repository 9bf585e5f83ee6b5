/*
 * Generic picker that runs the SQL passed in the "SQL" extra and shows each result row as one line
 * of space-joined column values, under a grey header of column names and the "Tytul" title.
 * Tapping a row stores its trimmed text in params.tempString1 and closes the screen, and
 * SzukajActivity reads that value on resume.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.ZamowienieRekord;

public class SzybkiEkranActivity extends Activity
{
	private ListView list;
	private TextView textView;
	private TextView textView2;
	private Button button;
	private String cSQL;
	private Bundle extras;
	public Parametry params = Parametry.getInstance();
	private SilnikBazy engine;
	private ArrayAdapter<String> adapter;
	private String[] elementyListy;
	public ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		int index = 0;
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.szybki_ekran);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		engine  = new SilnikBazy(this);
		engine.open();
		extras = getIntent().getExtras();
		textView = (TextView)findViewById(R.id.szybkiEkran_textView);
		textView2 = (TextView)findViewById(R.id.szybkiEkran_textView2);
		list = (ListView)findViewById(R.id.szybkiEkran_listview);
		button = (Button)findViewById(R.id.szybkiEkranWroc_button);
		
		textView.setText(extras.getString("Tytul"));
		button.setText("Wroc");
		//w zaleznoci od wersji ekranu ustawiamy inne rozmiary fontow
		if(params.getWersjaEkranu()==70)
		{
			// Version 70 screens get 30-pixel text for the title and button.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
		}
		
		cSQL = extras.getString("SQL");
		
		String naglowek ="";
		String wiersz="";
		Cursor	cursor = engine.getDb().rawQuery(cSQL,null);
		//co najmniej jeden element, by zmiescic "Brak danych"
		elementyListy = new String[Math.max(cursor.getCount(),1)];
		cursor.moveToFirst();
		if(cursor!=null&(cursor.getCount()>0))
		{
			for(int i=0;i<cursor.getColumnCount();i++)
				naglowek=naglowek+" "+cursor.getColumnName(i);
			
			do
			{
				wiersz = "";
				for(int i=0;i<cursor.getColumnCount();i++)
					wiersz=wiersz+" "+cursor.getString(i);
			
				elementyListy[index]=wiersz;
				index ++;
				cursor.moveToNext();

			}
			while(cursor.isAfterLast() == false);
        }
		else
			elementyListy[index]="Brak danych";
			
		cursor.close();  
		textView2.setText(naglowek);
		textView2.setBackgroundColor(Color.GRAY);
    
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,elementyListy);
		list.setAdapter(adapter);

		button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
				public void onItemClick(AdapterView<?> arg0,View arg1, int position, long arg3)
				{
					// The group code is taken from the start of this text by the caller.
					params.tempString1=elementyListy[position].trim();
					
					finish();
			                  
				}
		});
	}
@Override
protected void onDestroy()
{
	super.onDestroy();
	// Clears the shared selection string and closes the database opened in onCreate.
	params.tempString1="";
	engine.close();
}
}
