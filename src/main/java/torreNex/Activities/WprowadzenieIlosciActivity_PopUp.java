package torreNex.Activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.ItemZamowienie;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaWyswietlanychAsortymentow;
import torreNex.RekordyTabel.ZamowienieRekord;

import java.util.Vector;

public class WprowadzenieIlosciActivity_PopUp extends Activity
{
	/* Obsługa oraz obiekty bazodanowe */
	private SilnikBazy engine;
	/* Zamówienie */
	public ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
	/* Parametry programu */
	public Parametry params = Parametry.getInstance();
	/* Tablica wyświetlanych asortymentów */
	public TablicaWyswietlanychAsortymentow tablicaWyswietlanychAsortymentow = TablicaWyswietlanychAsortymentow.getInstance();
	
	/* Obsługa widoków */
	/* Przyciski radiowe jm */
	public Vector<RadioButton> rbVector = new Vector<RadioButton>();
	/* Radio group */
	private RadioGroup rg;
	/* Widok edycji ilości */
	private EditText ilosc;
	/* Widok edycji upustu */
	private EditText upust;
	/* Widok tekst edycji komentarza */
	private EditText uwagi;
	/* Kontekst aktywnosci */
	private Context context;
	
	/* Indeks pozycji koszyka z tym asortymentem (-1 gdy asortymentu nie ma w koszyku) */
	public int ustawionyElementKoszyka = -1;
	/* Ustawiana ilość */
	private float fIlosc = 0f;
	/* Ustawiany upust */
	private float fUpust = 0f;
	/* Indeks asortymentu */
	private String cAsort;
	/* Jednostka miary */
	private String cJm;
	/* Kalkulator */
	public static final String CALCULATOR_PACKAGE = "com.android.calculator2";
    public static final String CALCULATOR_CLASS = "com.android.calculator2.Calculator";		

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/* Jeśli dana wersja ekranu Telefona/Tableta to przypisz odpowiedni widok */
		if (params.getWersjaEkranu() == 70) {
			setContentView(R.layout.activity_70_wprowadzanie_ilosci); 	/* TABLET 7.00" */
		}
		else if (params.getWersjaEkranu() == 37) {
			setContentView(R.layout.activity_37_wprowadzanie_ilosci); 	/* TELEFON 3.7" */
		}
		else {
			setContentView(R.layout.activity_47_wprowadzanie_ilosci); 	/* TELEFON 4.7" */
		}
		
		/* Ustawiamy stałą orientację ekranu na pionową */
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
		/* Ustanów połączenie do Bazy Danych */
		/* Utwórz obiekt SilnikBazy */
		engine = new SilnikBazy(this);
		/* Połącz do bazy danych */
		engine.open();
		
		context = this;
		
		/* EDILOSCI_POPUP: edytowana jest pozycja koszyka, wiec to ona staje sie lista asortymentow */
		if ("torreNex.Activities.EDILOSCI_POPUP".equals(getIntent().getAction()))
		{
			ItemZamowienie item = zamowienie.items.get(zamowienie.getAktualnyElementTablicyWyswietlanychAsortymentow());
			Cursor kama = engine.getDb().rawQuery("SELECT STAN FROM KAMA WHERE ASORT=?", new String[] { item.getAsort() });
			float stanKama = kama.moveToFirst() ? kama.getFloat(0) : 0;
			kama.close();
			tablicaWyswietlanychAsortymentow.tablica.clear();
			tablicaWyswietlanychAsortymentow.add(item.getAsort(), item.getNazwa(), item.getCena(), item.getRabat(), item.getCena_upust(),
					item.getIlosc(), item.getJm(), stanKama, item.getStawka_vat(), "", item.getGrupa(), item.getUwagi(), "", 0);
			zamowienie.setAktualnyElementTablicyWyswietlanychAsortymentow(0);
		}
		int i = zamowienie.getAktualnyElementTablicyWyswietlanychAsortymentow();
		/* Ustawienie zmiennych Asort,Ilość,Upust */
		cAsort = tablicaWyswietlanychAsortymentow.tablica.get(i).asort;
		fIlosc = tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc;
		fUpust = tablicaWyswietlanychAsortymentow.tablica.get(i).rabat;
		
		/* Przypisz widoki jm */
		rg = (RadioGroup) findViewById(R.id.jmRadioGroup);
		/* Przypisz widok pola tekstowego z ilością */
		ilosc = (EditText) findViewById(R.id.ilosc_editText1);
		/* Przypisz widok pola tekstowego z upustem */
		upust =(EditText) findViewById(R.id.upust_editText1);
		/* Przypisz widok tekstu edycji komentarza do asortymentu */
		uwagi = (EditText) findViewById(R.id.wpr_IlosciKomentarz_editText);
		uwagi.setText("");
		
		/* Ustawianie nagłówka aktywności */
		String cNazwa = tablicaWyswietlanychAsortymentow.tablica.get(i).nazwa;
		setTitle(cNazwa);
		TextView tvItemName = (TextView)findViewById(R.id.nazwaAsort_wprIlosci_textView);
		tvItemName.setText(cNazwa);
		
		/* Sprawdzenie czy nastapi przelicznik jednostki miary i ewentualne wyświetlenie informacji o przeliczniku */
		/* Zapytanie SQL */
		String cPrzel = "";
		// cJm is not assigned until ustawJmZBazyDanych runs below, so at this point the unit test
		// passes whenever the card's JM is not null, and the converter note depends only on
		// PRZEL_JM being nonzero.
		String cSql = "SELECT JM, PRZEL_JM, STAWKA_VAT FROM KARTAS_" + params.aktywnaTrasa + " WHERE ASORT=?;";
		/* Wykonanie zapytania */
		Cursor cursor = engine.getDb().rawQuery(cSql, new String[] { cAsort });
		/* Pozycjonuj kursor na pierwszym elemencie zwróconym z bazy danych */
		cursor.moveToFirst();
		/* Jeśli przelicznik jednostek miaryjest <> 0f i jednostka miary nie zgadzają się */
		if(	( Float.parseFloat(cursor.getString(1)) != 0f && (!cursor.getString(0).equals(cJm)) ) )
		{
			cPrzel = " (Przelicznik jm: " + cursor.getString(1) + ")";;
		}
		cursor.close();
		TextView komentarz = (TextView) findViewById(R.id.wprIlsociKkomentarz_textView);
		komentarz.setText("Komentarz: " + "    " + cPrzel );
		
		/* Ustaw napis o stanie */
		TextView stan = (TextView) findViewById(R.id.stany_textView);
		stan.setText("Stan: " + Float.toString( tablicaWyswietlanychAsortymentow.tablica.get(i).stan  ) );
		
		/* Ustaw napis o asorcie */
		TextView asortTV = (TextView) findViewById(R.id.wprIlosciAsort_textView);
		asortTV.setText("Asort: " + tablicaWyswietlanychAsortymentow.tablica.get(i).asort);

		/* Ustaw jednostki miary z bazy danych */
		cJm = ustawJmZBazyDanych(cAsort);
		
		/* Sprawdz czy ten element kiedys byl juz wybrany. Jezeli tak to zmien wartoscilosci Ilosc, Upust, Uwagi na jego wartosci */
		for(int ii=0; ii<zamowienie.items.size(); ii++)
		{
			// The loop does not stop on a match. If the same asort appears more than once in the
			// basket, the last one supplies the values and the index.
			if(zamowienie.items.get(ii).getAsort().equals(cAsort))
			{
				fIlosc = zamowienie.items.get(ii).getIlosc();
				fUpust = zamowienie.items.get(ii).getRabat();
				uwagi.setText(zamowienie.items.get(ii).getUwagi());
				cJm = zamowienie.items.get(ii).getJm();
				for(RadioButton rb : rbVector )
				{
					if(rb.getText().equals(cJm) )
					{
						rb.setChecked(true);
						break;
					}
				}
					
				// A value of -1 means the item is not in the basket. onOKClick then adds a new
				// item instead of editing this one.
				ustawionyElementKoszyka = ii;
			}
		}
		
		/* Ustaw obliczone parametry */
		/* Ustawianie ilości gdy ilość jest większa od zera */
		ilosc.setText("");
		upust.setText("");
		// Zero or negative amounts leave the field empty rather than showing 0.0.
		if(fIlosc > 0)
		{
			ilosc.setText( Float.toString(fIlosc) );
		}
		/* Ustawianie upustu */
		if(fUpust > 0)
		{
			upust.setText( Float.toString(fUpust) );
		}
		/* Ustaw na labelkach obliczone wartości */
		setTextViews(fIlosc, fUpust, cAsort, cJm);
		
		/* Zdarzenia po wprowadzeniu ilości */
		TextWatcher inputTextWatcher = new TextWatcher()
   		{
			/* Przy zmianie pola tekstowego uruchomiona zostanie ta metoda */
			/* Uaktualnij tekst w polach TextView */
			@Override
			public void afterTextChanged(Editable s) {
					Float ffIlosc;
					// An empty field, or one that is not a number yet (".", "-"), counts as 0.
					if(!ilosc.getText().toString().equals(""))
					{try { ffIlosc = Float.parseFloat(ilosc.getText().toString()); } catch (NumberFormatException e) { ffIlosc = 0f; }}
					else {ffIlosc = 0f;}
					Float ffUpust;
					if(!upust.getText().toString().equals(""))
					{try { ffUpust = Float.parseFloat(upust.getText().toString()); } catch (NumberFormatException e) { ffUpust = 0f; }}
					else {ffUpust = 0f;}
					setTextViews(ffIlosc, ffUpust, cAsort, cJm);
	      	}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}
   		};
   		/* Przypisz zmianę tekstu na widokach ilość i upust */
   		ilosc.addTextChangedListener(inputTextWatcher);
   		upust.addTextChangedListener(inputTextWatcher);

   		/* Wprowadź listener rozpoznający zmiany w przyciskach radionowych */
   		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
   		{
	   		/* Wykryj checked change */
	   		@Override
	   		public void onCheckedChanged(RadioGroup group, int checkedId) 
	   		{
	   			/* Pokaż id zaznaczonego widoku */
	   			Log.d("Radio Change Listener", Integer.toString(checkedId));
	   			/* Przeiteruj się przez wszystkie rbutton */
	   			for(RadioButton rb : rbVector)
   				{
	   				/* Pokaż id rbutton z tablicy */
	   				Log.d("Radio Change Listener","Ids: " + Integer.toString(rb.getId()) );
	   				// The selected button is matched by view id. cJm then takes that button's
	   				// text, which setTextViews compares with the card's JM.
	   				if( rb.getId() == checkedId )
	   				{
	   					Log.d("Radio Change Listener","Found!");
	   					/* Aktualizuj jednostkę miary */
	   					cJm = rb.getText().toString();
	   					break;
	   				}
   				}
	   			Float ffIlosc;
   				if(!ilosc.getText().toString().equals(""))
   				{try { ffIlosc = Float.parseFloat(ilosc.getText().toString()); } catch (NumberFormatException e) { ffIlosc = 0f; }}
   				else{ffIlosc = 0f;}
   				Float ffUpust;
   				if(!upust.getText().toString().equals(""))
   				{try { ffUpust = Float.parseFloat(upust.getText().toString()); } catch (NumberFormatException e) { ffUpust = 0f; }}
   				else{ffUpust = 0f;}
   				/* Wyświetl otrzymane parametry */
	   			Log.d("Radio Change Listener",Float.toString(ffIlosc) + " " + Float.toString(ffUpust) + " " + cAsort + " " + cJm);
   				/* Przelicz ponownie wartości */
   				setTextViews(ffIlosc, ffUpust, cAsort, cJm);
	   		}
   		});
	}

	/* Ustaw flagi jednostek miary */
	/* Zwróć z metody aktualna jednostkę miary asortymentu */
	private String ustawJmZBazyDanych(String asort)
	{
		String r = "";
		try
		{
			/* Zapytanie do bazy */
	        String sql = "SELECT * FROM JM";
	        Cursor cursor = engine.getDb().rawQuery (sql, null);
	        /* Pozycjonuj kursor na pierwszym elemencie */
	        cursor.moveToFirst();
	        /* Pokaz log z ilością rekordów */
	        Log.e("JM", Integer.toString(cursor.getCount()));
	        /* Iteruj przez wszystkie rekordy i dodawaj przyciski jednostek miaryś na widoku */ 
	        while(!cursor.isAfterLast())
	        {
		        /* Utwórz obiekt radiobutton */
				RadioButton rb = new RadioButton(context);
				/* Ustaw odpowiedni tekst dla tego obiektu */
				rb.setText(cursor.getString(0));
				/* Dodaj radiobutton do tablicy */
				rbVector.add(rb);
				/* Dodaj widok do widoku */
				rg.addView(rb);
				
				/* Następny kursor */
				cursor.moveToNext();
			}
	        /* Pokaz aktualną jednostkę miary dla zadanego asortymentu */
	        /* Zapytanie do bazy */
	        cursor.close();
	        sql = "SELECT JM FROM KARTAS_" + params.aktywnaTrasa + " WHERE ASORT=?";
	        /* Wykonaj zapytanie do bazy dla otrzymanych parametrów */
	        cursor = engine.getDb().rawQuery(sql, asort == null ? null : new String[] { asort });
	    	/* Przesun kursor na pierwszy element */
	    	cursor.moveToFirst();
	        if( cursor.getCount() > 0 )
	        {
	        	// The first unit is checked by default and replaced below if the card's JM matches
	        	// a button. If nothing matches, r stays "" while the first button remains checked.
	        	rbVector.elementAt(0).setChecked(true);
	        	/* Iteruj poprzez radiobuttony z tablicy */
				for(RadioButton rb : rbVector)
				{
					/* Jest jednostka miary taka jak ta spotkana w bazie? */
					if( rb.getText().equals( cursor.getString(0) ) )
					{
						rb.setChecked(true);
						/* Ustaw aktualną jednostkę miary */
						r = cursor.getString(0);
						break;
					}
				}
	        }
	        else
	        {
	        	Log.e("JM ERROR", "no jm for asort: " + asort);
	        }
	        
	        /* Zamkny obiekt Cursor */
	        cursor.close();
		}
		catch(Exception e)
		{
			// Any failure, including an empty JM table at elementAt(0), only shows this toast. The
			// method then returns "" or a unit found before the failure.
			Toast.makeText(this, "Jednostki miary", Toast.LENGTH_LONG).show();
			Log.e("JM ERROR", e.toString());
		}
		return r;
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		/* "Wymuś" otworzenie klawiatury w popup */
		InputMethodManager i = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		i.showSoftInput(ilosc, InputMethodManager.SHOW_IMPLICIT);
			
		// A nonzero wynikKalkulatora is taken as a pending calculator result. It is copied into
		// the amount field once and reset to 0 so it is not applied again.
		if( params.wynikKalkulatora != 0f)
		{
			/* Wprowadz dane z kalkulatora do pola ilosc */
			/* Konwersja float na sformatowany String */
			String temp = String.format("%.3f", params.wynikKalkulatora).replaceAll(",", ".");
			ilosc.setText(temp);
			params.wynikKalkulatora = 0f;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		engine.close();
		super.onDestroy();
	}
	
	/* Przelicza dane wykorzystując obecne parametry i wpisuje wyniki do obiektów TextView */
	public void setTextViews(float ilosc, float upust, String asort, String jm)
	{
		TextView tvCena = (TextView) findViewById(R.id.cena_textView);
		TextView tvWartosc = (TextView) findViewById(R.id.wartosc_textView);
		TextView tvCenaBrutto = (TextView) findViewById(R.id.cenaBrutto_textView);
		TextView tvWartoscBrutto = (TextView) findViewById(R.id.wartoscBrutto_textView);

		float nIlosc = ilosc;
		// PRZEL_JM converts the entered amount only when the chosen unit differs from the card's
		// JM. For example, PRZEL_JM 12 and amount 2 give nIlosc 24.
		String cSql = "SELECT JM, PRZEL_JM, STAWKA_VAT FROM KARTAS_" + params.aktywnaTrasa + " WHERE ASORT=?;";
		/* Wykonanie zapytania */
		Cursor cursor = engine.getDb().rawQuery(cSql, new String[] { asort });
		/* Pozycjonuj kursor na pierwszym elemencie zwróconym przez zapytanie */
		cursor.moveToFirst();
		/* Jest przelicznik jm? */
		if(	( Float.parseFloat(cursor.getString(1)) != 0f && (!cursor.getString(0).equals(jm)) ) )
		{
			/* Przelicz na jednostkę miary */
			nIlosc = nIlosc * Float.parseFloat(cursor.getString(1));
		}
		Log.d("cursor", cursor.getString(0) + " " + cursor.getString(1)  + " " + cursor.getString(2)  );
		/* Pobierz cenę z aktualnie wybranego asortymentu */
		float cena = tablicaWyswietlanychAsortymentow.tablica.get(zamowienie.getAktualnyElementTablicyWyswietlanychAsortymentow()).cena;
		/* Obliczenia dotyczące upustu */
		float wartosc = ( cena - (cena * upust/100f)  ) * nIlosc;
		
		// STAWKA_VAT is a percentage added on top. At 23 and cena 10 this gives 12.30, and 228
		// becomes 280.44.
		float cenaBrutto = cena + ( Float.parseFloat( cursor.getString(2) )  * cena)/100f;
		float wartoscBrutto = wartosc + ( Float.parseFloat( cursor.getString(2) )  * wartosc)/100f;
		cursor.close();
		
		/* Labelka - cena */
		tvCena.setText( "Cena: " + String.format("%.02f", cena) );
		/* Labelka - wartosc */
		tvWartosc.setText( "Wartosc: " + String.format("%.02f", wartosc) );
		/* Labelka - cena brutto */
		tvCenaBrutto.setText( "C. brutto: " + String.format("%.02f", cenaBrutto) );
		/* Labelka - wartosc brutto */
		tvWartoscBrutto.setText( "War. brutto: " + String.format("%.02f", wartoscBrutto) );
	} 
	
	/* Zdarzenie dla przycisku dodaj ilość */
	public void onDodajIloscClick(View v)
	{
		EditText ed_label1 = (EditText) findViewById(R.id.ilosc_editText1);
		float fIlosc = 0f;
		// The check rests on the empty-string test alone, since String.equals(null) is always
		// false. The single & evaluates both sides.
		if( ( (!ed_label1.getText().toString().equals("")) & (!ed_label1.getText().toString().equals(null)) ) )
		{
			try { fIlosc = Float.parseFloat(ed_label1.getText().toString()); } catch (NumberFormatException e) { fIlosc = 0f; }
		}
		fIlosc++;
		ed_label1.setText( Float.toString(fIlosc) );
		// The discount passed here is the fUpust field from onCreate, not the current text of the
		// discount box.
		setTextViews(fIlosc, fUpust, cAsort, cJm);
	}
	
	/* Zdarzenie dla przycisku dodaj ilość +5 */
	public void onDodaj5IloscClick(View v)
	{
		EditText ed_label1 = (EditText) findViewById(R.id.ilosc_editText1);
		float fIlosc = 0f;
		if( ( (!ed_label1.getText().toString().equals("")) & (!ed_label1.getText().toString().equals(null)) ) )
		{
			try { fIlosc = Float.parseFloat(ed_label1.getText().toString()); } catch (NumberFormatException e) { fIlosc = 0f; }
		}
		fIlosc += 5f;
		ed_label1.setText( Float.toString(fIlosc) );
		setTextViews(fIlosc, fUpust, cAsort, cJm);
	}
	
	/* Zdarzenie dla przycisku dodaj ilość +10 */
	public void onDodaj10IloscClick(View v)
	{
		EditText ed_label1 = (EditText) findViewById(R.id.ilosc_editText1);
		float fIlosc = 0f;
		if( ( (!ed_label1.getText().toString().equals("")) & (!ed_label1.getText().toString().equals(null)) ) )
		{
			try { fIlosc = Float.parseFloat(ed_label1.getText().toString()); } catch (NumberFormatException e) { fIlosc = 0f; }
		}
		fIlosc += 10f;
		ed_label1.setText( Float.toString(fIlosc) );
		setTextViews(fIlosc, fUpust, cAsort, cJm);
	}
	
	/* Zdarzenie dla przycisku odejmij ilość */
	public void onOdejmijIloscClick(View v)
	{
		EditText ed_label1 = (EditText) findViewById(R.id.ilosc_editText1);
		float fIlosc = 0f;
		if( ( (!ed_label1.getText().toString().equals("")) & (!ed_label1.getText().toString().equals(null)) ) )
		{
			try { fIlosc = Float.parseFloat(ed_label1.getText().toString()); } catch (NumberFormatException e) { fIlosc = 0f; }
		}
		if(fIlosc>0f) fIlosc--;
		ed_label1.setText( Float.toString(fIlosc) );
		setTextViews(fIlosc, fUpust, cAsort, cJm);
	}
	
	/* Zdarzenie dla przycisku dodaj upust */
	public void onDodajUpustClick(View v)
	{
		EditText ed_label1 = (EditText) findViewById(R.id.ilosc_editText1);
		EditText ed_label2 = (EditText) findViewById(R.id.upust_editText1);
		float fIlosc = 0f;
		float fUpust = 0f;
		if((!ed_label1.getText().toString().equals("")) & (!ed_label1.getText().toString().equals(null)))
		{
			try { fIlosc = Float.parseFloat(ed_label1.getText().toString()); } catch (NumberFormatException e) { fIlosc = 0f; }
		}
		if((!ed_label2.getText().toString().equals(""))&(!ed_label2.getText().toString().equals(null)))
		{
			try { fUpust = Float.parseFloat(ed_label2.getText().toString()); } catch (NumberFormatException e) { fUpust = 0f; }
		}
		fUpust++;
		ed_label2.setText( Float.toString(fUpust) );
		// Here both boxes are read, so the labels use the discount just shown.
		setTextViews(fIlosc, fUpust, cAsort, cJm);
	}
	
	/* Zdarzenie dla przycisku odejmij upust */
	public void onOdejmijUpustClick(View v)
	{
		EditText ed_label1 = (EditText) findViewById(R.id.ilosc_editText1);
		EditText ed_label2 = (EditText) findViewById(R.id.upust_editText1);
		float fIlosc = 0f;
		float fUpust = 0f;
		if((!ed_label1.getText().toString().equals("")) & (!ed_label1.getText().toString().equals(null)))
		{
			try { fIlosc = Float.parseFloat(ed_label1.getText().toString()); } catch (NumberFormatException e) { fIlosc = 0f; }
		}
		if((!ed_label2.getText().toString().equals("")) & (!ed_label2.getText().toString().equals(null)))
		{
			try { fUpust = Float.parseFloat(ed_label2.getText().toString()); } catch (NumberFormatException e) { fUpust = 0f; }
		}
		if(fUpust > 0f) fUpust--;
		ed_label2.setText( Float.toString(fUpust) );
		setTextViews(fIlosc, fUpust, cAsort, cJm);
	}
		
	public void onOKClick(View v)
	{
		EditText ilosc = (EditText) findViewById(R.id.ilosc_editText1);
		EditText upust = (EditText) findViewById(R.id.upust_editText1);
		Float fIlosc;
		Float fUpust;
		/* Zapewnij poprawnosc danych */
		/* Ilosc */
		if( (ilosc.getText().length()==0)| ilosc.getText().equals("")| ilosc.getText().equals(null) )
		{
			fIlosc = 0f;
		}
		else
		{
			try { fIlosc = Float.parseFloat(ilosc.getText().toString()); } catch (NumberFormatException e) { fIlosc = 0f; }
		}
		/* Upust */
		if( (upust.getText().length()==0)| upust.getText().equals("")| upust.getText().equals(null) )
		{
			fUpust = 0f;
		}
		else
		{
			try { fUpust = Float.parseFloat(upust.getText().toString()); } catch (NumberFormatException e) { fUpust = 0f; }
		}
		/* Dostaniemy się tutaj ze strony prezentacji lub koszyka? */
		int i = zamowienie.getAktualnyElementTablicyWyswietlanychAsortymentow(); 
		/* Koszyk */
		if(ustawionyElementKoszyka >=0)
		{	
			/* Upust większy od zera? */
			if(fUpust <= 0f)
			{
				fUpust = 0f;
				// Discount, comments and unit are written through ustawionyElementKoszyka before a
				// possible removal below. Once removed, the index no longer points at this item.
				zamowienie.items.get(ustawionyElementKoszyka).setRabat(fUpust);
				tablicaWyswietlanychAsortymentow.tablica.get(i).rabat = 0f;
			}
			else
			{
				zamowienie.items.get(ustawionyElementKoszyka).setRabat(fUpust);
				tablicaWyswietlanychAsortymentow.tablica.get(i).rabat = fUpust;
			}
			/* Komentarz */
			zamowienie.items.get(ustawionyElementKoszyka).setUwagi( uwagi.getText().toString() );
			/* Sprawdz, który przycisk jednostki miary został zaznaczony */
			RadioButton checkedRb;
			// If no unit button is checked, an empty unit is stored.
			String jm="";
			/* Iteruj przez tablicę przycisków */
			for(RadioButton rb : rbVector )
			{
				if(rb.isChecked() )
				{
					checkedRb = rb;
					jm =  checkedRb.getText().toString();
					break;
				}
			}
			zamowienie.items.get(ustawionyElementKoszyka).setJm(jm);
			tablicaWyswietlanychAsortymentow.tablica.get(i).jm = jm;
			tablicaWyswietlanychAsortymentow.tablica.get(i).uwagi = uwagi.getText().toString();
			/* Ilosc większa od zera? */
			if(fIlosc <= 0f)
			{
				fIlosc = 0f;
				// A zero or negative amount removes the item from the basket, while the display
				// row keeps its other values with amount 0.
				zamowienie.items.remove(ustawionyElementKoszyka);
				tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc = 0f;
			}
			else
			{
				zamowienie.items.get(ustawionyElementKoszyka).setIlosc(fIlosc);
				tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc = fIlosc;
			}
		}
		/* Aktywność Prezentacja */
		else
		{
			String cAsort = tablicaWyswietlanychAsortymentow.tablica.get(i).asort;
			String cNazwa = tablicaWyswietlanychAsortymentow.tablica.get(i).nazwa;
			float fCena = tablicaWyswietlanychAsortymentow.tablica.get(i).cena;
			// Price after discount: cena 10 with upust 5 gives 9.5.
			float fCena_upust = fCena - (fUpust/100f)*fCena;
			int iStawka_vat = tablicaWyswietlanychAsortymentow.tablica.get(i).stawka_vat;
			String grupa = tablicaWyswietlanychAsortymentow.tablica.get(i).grupa;
			String cUwagi = uwagi.getText().toString();
			/* Sprawdz, który przycisk jednostki miary został zaznaczony */
			RadioButton checkedRb;
			String jm="";
			/* Iteruj przez tablicę przycisków */
			for(RadioButton rb : rbVector )
			{
				if(rb.isChecked() )
				{
					checkedRb = rb;
					jm =  checkedRb.getText().toString();
					break;
				}
			}
			// Only a positive amount creates a basket item. The display row is updated in both
			// cases, so a zero entry still records the discount and unit there.
			if(fIlosc > 0f)
			{
				zamowienie.items.add
				(
					new ItemZamowienie
					(		/* Asortyment */
							cAsort,
							/* Nazwa */
							cNazwa,
							/* Cena */
							fCena,
							/* Upust */
							fUpust,
							/* Cena po upuscie */
							fCena_upust,
							/* Ilość */
							fIlosc,
							/* Jednostka miary */
							jm,
							/* Stawka VAT */
							iStawka_vat,
							grupa,
							cUwagi
					)
				);
				/* Aktualizuj parametry tablicyWyswietlanychAsortymentow */
				tablicaWyswietlanychAsortymentow.tablica.get(i).rabat = fUpust;
				tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc = fIlosc;
				tablicaWyswietlanychAsortymentow.tablica.get(i).cenaPoUpuscie = fCena_upust;
				tablicaWyswietlanychAsortymentow.tablica.get(i).jm = jm;
			}
			else
			{
				tablicaWyswietlanychAsortymentow.tablica.get(i).rabat = fUpust;
				tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc = fIlosc;
				tablicaWyswietlanychAsortymentow.tablica.get(i).cenaPoUpuscie = fCena_upust;
				tablicaWyswietlanychAsortymentow.tablica.get(i).jm = jm;
			}
		}
		// The results live in the shared singletons, so the popup just closes without returning
		// data.
		finish();
	}
	
	public void onKalkulatorClick(View v)
	{
		/* Wykorzystaj Intent Action kalkulatora */
     	 Intent intent = new Intent("torreNex.Activities.KALKULATOR");
     	 startActivity(intent);	 
	}

	/* Naciśnięcie przycisku anuluj */
	public void onAnulujClick(View v)
	{
		finish();
	}
	
	/* Obsłuż kalkulator */
	public static void OpenCalculator(Context context) 
	{
        // Starting the stock calculator by explicit package and class as a launcher entry.
        // NEW_TASK lets a non-activity context start it.
        final Intent i = new Intent ();
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        i.setComponent(new ComponentName(CALCULATOR_PACKAGE, CALCULATOR_CLASS));
        context.startActivity(i);
    }
	
	/* Ukryj klawiaturę po dotknięciu poza polem edycji */
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The focused view is taken before dispatch, because super.dispatchTouchEvent may move
        // focus to another view.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // These lines convert raw screen coordinates into the parent's coordinate space, so
            // they can be compared with the view's left, right, top and bottom.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // The keyboard is hidden only when a touch ends outside the field that has focus after
            // the dispatch.
            if (ev.getAction() == MotionEvent.ACTION_UP 
            		&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) ) { 

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }
}
