/*
 * Lets the user enter a quantity, price and remarks for one product and writes them into the
 * shared order singleton (zamowienie.items) and the displayed assortment table. onCreate picks one
 * of two modes from zKoszyka. It either edits basket line i directly, or reads displayed row i and
 * prefills it from a matching basket line. A TextWatcher on the quantity and price fields
 * recomputes the line value through setTextViews on every edit. onOKClick then updates, removes or
 * adds the line and closes the screen, while onResume copies a pending calculator result into the
 * quantity field.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.ItemZamowienie;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaWyswietlanychAsortymentow;
import torreNex.RekordyTabel.ZamowienieRekord;

public class WprowadzenieCeny_PopUp extends Activity  {

	private EditText ilosc;
	private EditText cena;
	private EditText uwagi;
	private SilnikBazy engine;
	private Context context;
	public ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
	public Parametry params = Parametry.getInstance();
	public TablicaWyswietlanychAsortymentow tablicaWyswietlanychAsortymentow = TablicaWyswietlanychAsortymentow.getInstance();
	/**
	 * Index in zamowienie.items of the basket line whose asort matches row i, or -1 when none
	 * matches; it decides between update and add in onOKClick.
	 */
	public int ustawionyElementKoszyka = -1; 
	private float fIlosc = 0;
	private float fcena = 0;
	private String cAsort;
	private int i = 0;
	/** Edits the basket line at position i: the invoice being corrected, or a line chosen in the basket. */
	private boolean zKoszyka;
	
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_47_wprowadzanie_ceny);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   	
	// The database engine opened here stays open for the activity's lifetime and is closed in
	// onDestroy.
	engine = new SilnikBazy(this);
	engine.open();
	context = this;
	ilosc = (EditText) findViewById(R.id.ilosc_editText1);
	cena = (EditText) findViewById(R.id.cena_editText1);
	uwagi = (EditText) findViewById(R.id.wpr_CenyKomentarz_editText);
	i = zamowienie.getAktualnyElementTablicyWyswietlanychAsortymentow();
	// For a basket line, i indexes zamowienie.items directly rather than the displayed
	// assortment table.
	zKoszyka = zamowienie.poprawianie == 1 || getIntent().getBooleanExtra("zKoszyka", false);
	if (!zKoszyka)
	{
		//zwykle wprowadzanie wartosci
	    cAsort = tablicaWyswietlanychAsortymentow.tablica.get(i).asort;
		fIlosc = tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc;
		fcena = tablicaWyswietlanychAsortymentow.tablica.get(i).cena;  	     
		ilosc = (EditText) findViewById(R.id.ilosc_editText1);
		cena = (EditText) findViewById(R.id.cena_editText1);
		uwagi = (EditText) findViewById(R.id.wpr_CenyKomentarz_editText);
		uwagi.setText("");
		String cNazwa = tablicaWyswietlanychAsortymentow.tablica.get(i).nazwa;
		setTitle(cNazwa);
		TextView nazwa = (TextView)findViewById(R.id.nazwaAsort_wprCeny_textView);
		nazwa.setText(cNazwa);
		//jeśli element jest juz w tablicy tabelaZamowien, to wyswietl jego ilosc i cene 
		//- ma to przewage przed tablicą wyswietlanychAsortymentów
		for(int ii=0; ii<zamowienie.items.size(); ++ii)
		{
			if(zamowienie.items.get(ii).getAsort().equals(cAsort)==true)
			{
				fIlosc = zamowienie.items.get(ii).getIlosc();  
				fcena = zamowienie.items.get(ii).getCena(); 
				uwagi.setText(zamowienie.items.get(ii).getUwagi());
				ustawionyElementKoszyka = ii;
			}
		}
	  	ilosc.setText("");
		cena.setText("");
		// A zero or negative stored value leaves the field empty rather than showing "0.0"; for
		// example, 2 is shown as "2.0".
		if (fIlosc > 0)
		{
			ilosc.setText(Float.toString(fIlosc));
		}
		if (fcena > 0)
		{
			cena.setText(Float.toString(fcena));
		}
	    // Shows the starting value before any edit; in basket mode the value label stays unset
	    // until the first keystroke.
	    setTextViews(fIlosc,fcena,cAsort,"");
	}
	else
	{	
		//poprawianie ilosci
		String cNazwa = zamowienie.items.get(i).getNazwa();
		setTitle(cNazwa);
		TextView nazwa = (TextView)findViewById(R.id.nazwaAsort_wprCeny_textView);
		nazwa.setText(cNazwa);
		ilosc.setText(Float.toString(zamowienie.items.get(i).getIlosc()));
		cena.setText(Float.toString(zamowienie.items.get(i).getCena()));
		uwagi.setText(zamowienie.items.get(i).getUwagi());
	}
    // One watcher serves both fields, so editing either one recomputes price times quantity from
    // the current text of both.
    TextWatcher inputTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        	Float ffIlosc=0F,ffcena=0F;
        	// An empty field, or one that is not a number yet (".", "-"), counts as 0.
        	if (!ilosc.getText().toString().equals(""))
        		try { ffIlosc = Float.parseFloat(ilosc.getText().toString()); } catch (NumberFormatException e) { ffIlosc = 0F; }
        	if (!cena.getText().toString().equals(""))
        		try { ffcena = Float.parseFloat(cena.getText().toString()); } catch (NumberFormatException e) { ffcena = 0F; }
    	    // For example, quantity "3" and price "2.5" give "Wartosc: 7.50", with the decimal
    	    // separator following the default locale.
    	    setTextViews(ffIlosc,ffcena,cAsort,"");
        }
        public void beforeTextChanged(CharSequence s, int start, int count, 
            int after) {
        }
        public void onTextChanged(CharSequence s, int start, 
            int before, int count) {
        }
    };
    ilosc.addTextChangedListener(inputTextWatcher);
    cena.addTextChangedListener(inputTextWatcher);
}
	
public static final String CALCULATOR_PACKAGE = "com.android.calculator2";
public static final String CALCULATOR_CLASS = "com.android.calculator2.Calculator";

  @Override
    public void onResume() {
        super.onResume();
    	// SHOW_IMPLICIT asks for the keyboard on the quantity field each time the screen comes to
    	// the front.
    	InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm2.showSoftInput(ilosc, InputMethodManager.SHOW_IMPLICIT);
		if (params.wynikKalkulatora!=0)
		{
			// The default locale may format 2.5 as "2,500"; the comma is replaced with a dot so
			// Float.parseFloat can read the field later. The result is reset to 0 so it is applied
			// only once.
			String temp = String.format("%.3f", params.wynikKalkulatora);
			temp = temp.replaceAll(",", ".");
			ilosc.setText(temp);
			params.wynikKalkulatora = 0;
		}
    }

@Override
protected void onDestroy() {
	engine.close();
	super.onDestroy();
}

public void setTextViews (float ilosc, float cena, String asort, String jm)
{
		
	TextView tvWartosc = (TextView)findViewById(R.id.wartosc_textView);
	TextView tvWartoscBrutto = (TextView)findViewById(R.id.wartoscBrutto_textView);
	// Only the net value is computed; the gross label is cleared.
	float wartosc = cena * ilosc;
	tvWartosc.setText("Wartosc: " + String.format("%.02f", wartosc));
	tvWartoscBrutto.setText("");
	
}

public void onOKClick(View v) {
	EditText ilosc = (EditText) findViewById(R.id.ilosc_editText1); 
	EditText cena = (EditText) findViewById(R.id.cena_editText1);
	Float fIlosc,fcena;
	// An empty or non-numeric quantity, and likewise price, is treated as 0.
	if(ilosc.getText().length()==0 | ilosc.getText().equals("")|ilosc.getText().equals(null))
		fIlosc = 0F;
	else
		try { fIlosc = Float.parseFloat(ilosc.getText().toString()); } catch (NumberFormatException e) { fIlosc = 0F; }
	if(cena.getText().length()==0 | cena.getText().equals("") | cena.getText().equals(null))
		fcena = 0F;
	else
		try { fcena = Float.parseFloat(cena.getText().toString()); } catch (NumberFormatException e) { fcena = 0F; }

    if(!zKoszyka)
	{
		if(ustawionyElementKoszyka >=0)
		{
			//zmien w koszyku juz istniejacy zamownienie
			if(fcena<=0)
			{
				fcena = 0F;
				zamowienie.items.get(ustawionyElementKoszyka).setCena(fcena);
				tablicaWyswietlanychAsortymentow.tablica.get(i).cena = 0F;
			}
			else
			{
			    zamowienie.items.get(ustawionyElementKoszyka).setCena(fcena);
			    tablicaWyswietlanychAsortymentow.tablica.get(i).cena = fcena;
			}
		    // Remarks are copied to the displayed row even when the line is removed just below.
		    zamowienie.items.get(ustawionyElementKoszyka).setUwagi(uwagi.getText().toString());
		    tablicaWyswietlanychAsortymentow.tablica.get(i).uwagi = uwagi.getText().toString();
		    // A quantity of 0 or less removes the basket line but only zeroes the displayed
		    // quantity, so the displayed row keeps its price and remarks.
		    if (fIlosc <= 0)
		    {
				fIlosc = 0F;
				zamowienie.items.remove(ustawionyElementKoszyka); 
				tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc=0F;
		    }
		    else
		    {
		    zamowienie.items.get(ustawionyElementKoszyka).setIlosc(fIlosc);
		    tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc = fIlosc;
		    }
		}
		else
		{
			//pozycji nie ma jeszcze w koszyku, dodaj ja
			String cAsort = tablicaWyswietlanychAsortymentow.tablica.get(i).asort;
			String cNazwa = tablicaWyswietlanychAsortymentow.tablica.get(i).nazwa;
			String cUwagi = uwagi.getText().toString();
			// A new line is added only with a positive quantity, and its value argument is price
			// times quantity, e.g. 4.5 × 2 = 9.0. The displayed row still receives the typed price
			// and quantity even when nothing is added.
			if (fIlosc > 0)
				zamowienie.items.add(new ItemZamowienie(cAsort, cNazwa, fcena, fcena*fIlosc, 0, fIlosc, "", 0, "", cUwagi));
			tablicaWyswietlanychAsortymentow.tablica.get(i).cena = fcena;
			tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc = fIlosc;
			}
	}
	else
	{//poprawianie elementu zamownienia
	    // Removing by index shifts every later basket line down by one.
	    if (fIlosc <= 0)
	    {
			fIlosc = 0F;
			zamowienie.items.remove(i);
	    }
	    else
	    {
	    	zamowienie.items.get(i).setIlosc(fIlosc);
	    	zamowienie.items.get(i).setCena(fcena);
	    	zamowienie.items.get(i).setUwagi(uwagi.getText().toString());
	    }
	}
   	// The screen closes after every OK, whatever branch ran.
   	finish();
}

/**
 * Starts the calculator screen by its action string; onResume later picks up a nonzero
 * params.wynikKalkulatora when this screen returns to the front.
 */
public void onKalkulatorClick(View view) {

	Intent intent = new Intent("torreNex.Activities.KALKULATOR");
	this.startActivity(intent);

	
}

public void onAnulujClick(View view) {
	
		finish();
}

/**
 * Launches the stock calculator by explicit package and class; FLAG_ACTIVITY_NEW_TASK lets a
 * context that is not an Activity start it.
 */
public static void OpenCalculator(Context context) {    
     Intent i = new Intent();
     i.setAction(Intent.ACTION_MAIN);
     i.addCategory(Intent.CATEGORY_LAUNCHER);
     i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
     i.setComponent(new ComponentName(CALCULATOR_PACKAGE, CALCULATOR_CLASS));
     context.startActivity(i); 
}

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Focus is read before the event is dispatched, so the check below applies to the field
        // that was focused when the touch began.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Raw screen coordinates are moved into the focused view's parent coordinates. For
            // example, left 10, screen x 110 and raw x 150 give x = 50, which is inside if right
            // exceeds 50.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // Lifting a finger outside the focused field's bounds hides the keyboard; touches
            // inside it leave the keyboard up.
            if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) { 
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

}
