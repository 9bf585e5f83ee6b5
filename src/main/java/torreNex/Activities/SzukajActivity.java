/*
 * Search screen for assortment items in either order-entry or invoice-review mode, chosen by the
 * "typ" intent extra (2 means invoice review, 1 removes the gallery button and lists items at
 * once). The name field searches live as the user types, and the group field either opens
 * SzybkiEkranActivity to pick a group or filters by a typed code. The picked group comes back
 * through params.tempString1, which onResume copies into the group field so that its watcher runs
 * the search. Each search asks SilnikBazy to rebuild the displayed rows and then installs a fresh
 * adapter. Tapping a row opens a quantity or price popup for that item.
 */
package torreNex.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.RekordPrzegFaktur;
import torreNex.RekordyTabel.TablicaWyswietlanychAsortymentow;
import torreNex.RekordyTabel.ZamowienieRekord;

@SuppressLint("ParserError")
public class SzukajActivity extends Activity implements Runnable 
{		
	private Button galeria;
	private RadioGroup faktury_rg;
	public Context context;
	private Activity act;
	private EditText szukaj1, szukajGrupa;
	private TextView grupaTv;
	/**
	 * Set to 0 by onGaleriaClick so that the next onResume reloads the list after the gallery
	 * returns, and reset to -1 at the end of every onResume.
	 */
	private int finish=-1;		//Miedzy innymi, znacznik czyscic czy nie listy asortu w galerii.
	private WyborAsortAdapter adapter;
	private WyborAsortFakturyAdapter adapterFaktury;
	private ListView lista;	
	private Bundle extras;
	private SilnikBazy engine ;
	public ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
	public RekordPrzegFaktur faktury = RekordPrzegFaktur.getInstance();
	public Parametry params = Parametry.getInstance();
	/**
	 * True until the first onResume finishes, because before then there is no saved list state
	 * from onPause to restore.
	 */
	private boolean pierwszyResume;
	private Parcelable listState;
	long end,start;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Screen version 70 and 37 have their own layouts, and every other value falls back to the
		// 47 layout. The same version also picks the row layout in szukaj and onResume.
		if(params.getWersjaEkranu()==70)
			setContentView(R.layout.activity_70_szukaj);
		else
			if(params.getWersjaEkranu()==37)
				setContentView(R.layout.activity_37_szukaj);
			else   
				setContentView(R.layout.activity_47_szukaj);
		// Version 37 is the only one left free to rotate.
		if(params.getWersjaEkranu()!=37)
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		engine  = new SilnikBazy(this);
		engine.open();
		act=this;
		context=this;
		pierwszyResume=true;
		faktury_rg = (RadioGroup) findViewById(R.id.rf_radioGroup);
		extras = getIntent().getExtras();
		// The radio group that chooses between order items and list items only applies to invoice
		// review.
		if(extras.getInt("typ")!=2)
			faktury_rg.setVisibility(View.GONE);
		
		galeria=(Button)findViewById(R.id.galeriaButton_Szukaj);	
		grupaTv=(TextView)findViewById(R.id.szukajGrupa_textView);
		szukaj1= (EditText) findViewById(R.id.szukaj_editText1);
		szukajGrupa=(EditText)findViewById( R.id.szukajGrupa_editText1 );
		szukaj1.setText("");
		szukajGrupa.setText("");
		
		lista = (ListView)findViewById(R.id.szukaj_listView);
		lista.setOnItemClickListener (new AdapterView.OnItemClickListener()
    	{
			@Override
		    public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
			{
				Intent intent;
				// The index is stored in both shared records so that the popup can find the chosen
				// row.
				zamowienie.setAktualnyElementTablicyWyswietlanychAsortymentow(position);
				faktury.aktualnyElementTablicyWyswietlanychAsortymentow=position;
				TablicaWyswietlanychAsortymentow tabAsort = TablicaWyswietlanychAsortymentow.getInstance();
				// Clearing the name field fires its watcher, but empty text is below any positive
				// threshold, so no new search starts.
				szukaj1.setText("");
				extras = getIntent().getExtras();
					if(extras.getInt("typ")==2)
					{
						intent = new Intent(  "torreNex.Activities.WPRCENY_POPUP" );
						intent.putExtra("nazwa", tabAsort.tablica.get(position).nazwa);
						startActivity(intent); 
					} 
					else if (zamowienie.poprawianie==1)
					{
						zamowienie.poprawianie=0;
						intent = new Intent(  "torreNex.Activities.WPRILOSCI_POPUP" );
						intent.putExtra("nazwa", tabAsort.tablica.get(position).nazwa);
						startActivity(intent); 
						zamowienie.poprawianie=1;
					}
					else
					{
						intent = new Intent(  "torreNex.Activities.WPRILOSCI_POPUP" );
						intent.putExtra("nazwa", tabAsort.tablica.get(position).nazwa);
						startActivity(intent);
					}	
			}	    	
	    });
		
		TextWatcher inputTextWatcher = new TextWatcher() 
		{
			public void afterTextChanged (Editable s) 
			{
				String tekst = szukaj1.getText().toString();
				// Live search is off when the threshold is 0 or less. With a threshold of 3, "abc"
				// searches but "ab " does not, because trailing-space text is skipped. The
				// non-short-circuit & evaluates all three tests.
				if((params.poIluZnakachBudowacListeAsortymentow>0)
				&(tekst.length()>=params.poIluZnakachBudowacListeAsortymentow)&!tekst .endsWith( " " ))
					szukaj();
			}

		public void beforeTextChanged  (CharSequence s, int start, int count, int after){}
		public void onTextChanged (CharSequence s, int start, int before, int count){}
		};
		szukaj1.addTextChangedListener (inputTextWatcher);

		TextWatcher inputTextWatcher2 = new TextWatcher() 
		{
			public void afterTextChanged (Editable s) 
			{
				String tekst = szukajGrupa.getText().toString();
				String cSQL;
				boolean sameCyfry=true;
				// An empty string stays counted as all digits.
				for (int i = 0; i < tekst.length(); i++) 
				{
					char zn = tekst.charAt(i);
		            if (!Character.isDigit(zn))
		            	sameCyfry=false;
		        }
		       
				// "*" or "#" opens the picker over every group of the active route, but only when
				// the query returns rows.
				if (tekst.equals("*") | tekst.equals("#"))
				{
					cSQL = "SELECT DISTINCT K.GRUPA, G.NAZWA FROM " +
							"KARTAS_"+params.aktywnaTrasa+" K LEFT JOIN GRUPYAS G ON K.GRUPA = G.GRUPA" + 
							" ORDER BY K.GRUPA";
					if(!params.czyCursorJestPusty(cSQL,context))
					{
						Intent intent = new Intent(  "torreNex.Activities.SZYBKIEKRAN" );
						intent.putExtra( "SQL"   , cSQL);
						intent.putExtra( "Tytul" , "Wybierz grupe asortymentow"); 
						startActivity(intent);
					}
				}
				// The group is acted on only once the text reaches the group-code length. With a
				// length of 3, "012" takes the digits branch and "nap" runs a name match of LIKE
				// '%NAP%'.
				if(tekst.length()>=params.dlGrupyAs)
				{
					InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(szukajGrupa.getWindowToken(), 0);
					if (sameCyfry==false)
					{ 
						tekst=tekst.toUpperCase();
						//apostrofy podwojone, by tekst nie zmienial zapytania
						cSQL = "SELECT DISTINCT K.GRUPA, G.NAZWA FROM KARTAS_"+params.aktywnaTrasa+" K " +
								"LEFT JOIN GRUPYAS G ON K.GRUPA = G.GRUPA WHERE UPPER(G.NAZWA) LIKE '%"+tekst.replace("'", "''")+"%'";
						
						// On a miss the field is cleared and the keyboard shown again so that the
						// user can retype.
						if(!params.czyCursorJestPusty(cSQL,context))
						{
							Intent intent = new Intent(  "torreNex.Activities.SZYBKIEKRAN" );
							intent.putExtra( "SQL"   , cSQL);
							intent.putExtra( "Tytul" , "Wybierz grupe asortymentow"); 
							startActivity(intent);
						}
						else
						{
							Toast.makeText(context, "Nie ma takiej grupy", Toast.LENGTH_SHORT).show();
							szukajGrupa.setText("");
							InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm2.showSoftInput(szukajGrupa, InputMethodManager.SHOW_IMPLICIT);
						}
					}
					else
					{
						// A numeric code empties the list at once, and szukaj below rebuilds it
						// using that group.
						adapter = null;
						adapterFaktury = null;
						if(extras.getInt("typ")==2)
							lista.setAdapter(adapterFaktury);
						else 
							lista.setAdapter(adapter);
					}
					szukaj1.setText("");
					szukaj();
				}	
			}
		
		public void beforeTextChanged  (CharSequence s, int start, int count, int after){}
		public void onTextChanged (CharSequence s, int start, int before, int count){}
		};
		szukajGrupa.addTextChangedListener (inputTextWatcher2);
		
		extras = getIntent().getExtras();
		if (extras.getInt("typ")==1)
		{	
			((ViewManager) galeria.getParent()).removeView(galeria);   
			szukaj();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
			Button wrocButton = (Button)findViewById(R.id.wrocButton_Szukaj);
			wrocButton.setText("Koniec zamowienia");
		}
		// Invoice review reuses the rabat column as "Wartosc" at 60 pixels wide and hides the
		// other value columns.
		if (extras.getInt("typ")==2)	//przeglad faktur
		{		
			galeria.setVisibility(View.GONE);
			TextView rabat = (TextView)findViewById(R.id.rabat_ListySzukaj);
			TextView cupust = (TextView)findViewById(R.id.cenaUpust_ListySzukaj);
			TextView stanmag = (TextView)findViewById(R.id.sm_ListySzukaj);
			TextView wartosc = (TextView)findViewById(R.id.wartosc_ListySzukaj);
			rabat.setText("Wartosc");
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)rabat.getLayoutParams();
			lp.width = 60;
			rabat.setLayoutParams(lp);
			
			wartosc.setVisibility(View.GONE);
			cupust.setVisibility(View.GONE);
			stanmag.setVisibility(View.GONE);
			
			
	        // The choice is kept in params.wyborasortzlisty so that onResume can set the buttons
	        // back.
	        faktury_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		        @Override
		        public void onCheckedChanged(RadioGroup group, int checkedId) {
		                if (checkedId==R.id.zzamowien_radioButton)
		                	params.wyborasortzlisty=0;
		                else
		                	params.wyborasortzlisty=1;
		        }
		    });
			
			
		}
	
	}
	@Override
	public void onResume()
	{
		super.onResume();
	    
		// Reattaches the adapter built by the last search, since the list view can lose its
		// content across a pause.
		if(extras.getInt("typ")==2)
		{
			lista.setAdapter(adapterFaktury);
			RadioButton zzamowien = (RadioButton)findViewById(R.id.zzamowien_radioButton);
			RadioButton zlisty = (RadioButton)findViewById(R.id.zlisty_radioButton);
			if (params.wyborasortzlisty==0)
			{
				zzamowien.setChecked(true);
				zlisty.setChecked(false);
			}
			else
			{
				zzamowien.setChecked(false);
				zlisty.setChecked(true);
			}
		}
		else
			lista.setAdapter(adapter);
		
		// Restores the scroll position saved in onPause.
		if(pierwszyResume==false)
			lista.onRestoreInstanceState(listState);

        // A non-empty tempString1 is the row picked in SzybkiEkranActivity. Its first dlGrupyAs
        // characters are the group code, and setting them into the group field fires its watcher,
        // which runs the search.
        if (params.tempString1.equals("")==false)
		{
			adapter = null;
			adapter = null;
			if(extras.getInt("typ")==2)
				lista.setAdapter(adapterFaktury);
			else 
				lista.setAdapter(adapter);
			String tekst=params.tempString1.substring(0,params.dlGrupyAs);
			szukajGrupa.setText( tekst );
			params.tempString1="";
		}
        else
        	szukajGrupa.setText("");
        	
        // Runs only after a return from the gallery that left a non-empty galeriaSzukaj. It
        // reloads cards with empty filters, rebuilds the adapter for the current mode, and clears
        // the flag.
        if(finish==0 & params.galeriaSzukaj.equals("")==false)
		{
			engine.wyswietlKartas("","");

			if(extras.getInt("typ")==2)
			{
				if(params.getWersjaEkranu()==70)
				adapterFaktury = new WyborAsortFakturyAdapter(this,R.layout.element_70_listy_szukaj_faktury,act);
				else
					adapterFaktury = new WyborAsortFakturyAdapter(this,R.layout.element_47_listy_szukaj_faktury,act);
			    lista.setAdapter(adapterFaktury);
			}
			else
			{
				if(params.getWersjaEkranu()==70)
					adapter = new WyborAsortAdapter(this,R.layout.element_70_listy_szukaj,act);
				else
					adapter = new WyborAsortAdapter(this,R.layout.element_47_listy_szukaj,act);
				lista.setAdapter(adapter);
			}
			params.galeriaSzukaj="";
		}
		finish=-1;
		
		// Refreshes the summary for the current mode on every resume.
		if(extras.getInt("typ")==2)
			params.podsumowanieFaktury(act);
		else
			params.podsumowanieZamowienia(act);
		
		
		pierwszyResume=false;
	}
	
	@Override
	public void onPause(){

		super.onPause();
        listState = lista.onSaveInstanceState();   
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		engine.close();
	}
    /**
     * Looks up the exact group code through a bound parameter and shows its name in the label,
     * then runs the search and clears the name field.
     */
    public void szukajAsortyment (View view)
	{
		InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(szukajGrupa.getWindowToken(), 0);  
	    
		//sprawdza czy jest podana grupa:
 		Cursor cursor = engine.getDb().rawQuery("SELECT NAZWA FROM GRUPYAS WHERE GRUPA=?",new String[]{szukajGrupa.getText().toString()}); 
 	    cursor.moveToFirst();  
 	    if(cursor!=null&(cursor.getCount()>0))
 	    	grupaTv.setText("Grupa: "+cursor.getString(0));  
 	    cursor.close();
		
 	    szukaj();
		szukaj1.setText( "" );
	}
    
	/**
	 * Invoice mode lists assortment from orders (0) or from the list (1) according to the radio
	 * button. Other modes filter cards by name and group text. A new adapter of the version's row
	 * layout is then set in either case.
	 */
	public void szukaj()
	{

		start=System.currentTimeMillis();
		
		extras = getIntent().getExtras();
		if(extras.getInt("typ")!=2)
			engine.wyswietlKartas(szukaj1.getText().toString(),szukajGrupa.getText().toString());
		else
			if(faktury_rg.getCheckedRadioButtonId() == R.id.zzamowien_radioButton)
				engine.wyswietlAsortymentZZamowienia(szukaj1.getText().toString(),0);
			else
				engine.wyswietlAsortymentZZamowienia(szukaj1.getText().toString(),1);
		
		if(extras.getInt("typ")==2)
		{
			if(params.getWersjaEkranu()==70)
			adapterFaktury = new WyborAsortFakturyAdapter(this,R.layout.element_70_listy_szukaj_faktury,act);
			else
				adapterFaktury = new WyborAsortFakturyAdapter(this,R.layout.element_47_listy_szukaj_faktury,act);
		    lista.setAdapter(adapterFaktury);
		}
		else
		{
			if(params.getWersjaEkranu()==70)
				adapter = new WyborAsortAdapter(this,R.layout.element_70_listy_szukaj,act);
			else
				adapter = new WyborAsortAdapter(this,R.layout.element_47_listy_szukaj,act);
			lista.setAdapter(adapter);
		}
	}
	@Override
	public void run()
	{

	}
	
	public void onGaleriaClick(View v)
	{
		// Marks the gallery trip so that onResume knows to reload on return.
		Intent intent = new Intent(  "torreNex.Activities.GALERIA");
		startActivity (intent);
		finish = 0;
	}
	public void onWrocClick(View v)
	{
		finish();
	}

	//To wylapuje wciscniecie poza EditText by schowac virtual keyboard
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) 
		{
		    // Focus is read before dispatch because the touch may move it. The keyboard is hidden
		    // only if an EditText had focus.
		    View v = getCurrentFocus();
		    boolean ret = super.dispatchTouchEvent(event);
		    if (v instanceof EditText) {        
		        View w = getCurrentFocus();
		        int scrcoords[] = new int[2];
		        w.getLocationOnScreen(scrcoords);
		        // Converts raw screen coordinates into the focused view's parent space, where
		        // getLeft, getRight, getTop and getBottom are measured. A finger lifted outside
		        // those bounds hides the keyboard.
		        float x = event.getRawX() + w.getLeft() - scrcoords[0];
		        float y = event.getRawY() + w.getTop() - scrcoords[1];

		        if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) 
		        {
		        	InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		        }
		    }
		    return ret;
		}
	}
