/*
 * Edits the quantity, price and remarks of one assortment row, the one at the index the order
 * singleton holds as the current row of the displayed-assortment table. If the order already has a
 * line with the same asort, that line's values fill the form and OK updates it. Otherwise OK adds
 * a new line when the quantity is above zero. A shared TextWatcher recomputes the line value while
 * typing. A calculator screen hands its result back through Parametry.wynikKalkulatora, which
 * onResume picks up. OK writes to both the order lines and the displayed row so the two stay in
 * step.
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

public class EdycjaCeny_PopUp extends Activity
{

	private EditText ilosc, cena, uwagi;
	private SilnikBazy engine;
	public ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
	public Parametry params = Parametry.getInstance();
	private String cAsort;

	public TablicaWyswietlanychAsortymentow tablicaWyswietlanychAsortymentow = TablicaWyswietlanychAsortymentow.getInstance();

	/**
	 * Index into zamowienie.items of the line for this asort, or -1 when there is none. It decides
	 * between updating and adding in onOKClick.
	 */
	public int ustawionyElementKoszyka = -1;
	private float fIlosc = 0;
	private float fcena = 0;
	/**
	 * Index of the row being edited in the displayed table, read once in onCreate and reused by
	 * onOKClick.
	 */
	private int i = 0;
	private Context context;


	public static final String CALCULATOR_PACKAGE = "com.android.calculator2";
	public static final String CALCULATOR_CLASS = CALCULATOR_PACKAGE + ".Calculator";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_47_wprowadzanie_ceny);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		engine = new SilnikBazy(this);
		engine.open();
		context = EdycjaCeny_PopUp.this;


			// The order singleton must already hold a valid row index here, or the get calls
			// throw.
			i = zamowienie.getAktualnyElementTablicyWyswietlanychAsortymentow();
			cAsort = tablicaWyswietlanychAsortymentow.tablica.get(i).asort;
			fIlosc = tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc;
			fcena = tablicaWyswietlanychAsortymentow.tablica.get(i).cena;

		ilosc = (EditText) findViewById(R.id.ilosc_editText1);
		cena = (EditText) findViewById(R.id.cena_editText1);
		uwagi = (EditText) findViewById(R.id.wpr_CenyKomentarz_editText);
		uwagi.setText("");

		String cNazwa = tablicaWyswietlanychAsortymentow.tablica.get(i).nazwa;
		setTitle(cNazwa);

		TextView nazwa = (TextView) findViewById(R.id.nazwaAsort_wprCeny_textView);
		nazwa.setText(cNazwa);
		
		// The loop does not break, so if several lines share the asort, the last one is the one
		// edited.
		for (int ii = 0; ii < zamowienie.items.size(); ii++)
		{
			if (zamowienie.items.get(ii).getAsort().equals(cAsort))
			{
				fIlosc = zamowienie.items.get(ii).getIlosc();
				fcena = zamowienie.items.get(ii).getCena();
				uwagi.setText(zamowienie.items.get(ii).getUwagi());
				ustawionyElementKoszyka = ii;
			}
		}

		// Cleared first so that zero or negative values show as an empty field rather than "0.0".
		ilosc.setText("");
		cena.setText("");

		if (fIlosc > 0)
		{
			ilosc.setText(Float.toString(fIlosc));
		}
		if (fcena > 0)
		{
			cena.setText(Float.toString(fcena));
		}

		setTextViews(fIlosc, fcena, cAsort, "");


		// One watcher serves both fields. Whichever field changed, it re-reads both, so the shown
		// value always uses the current pair.
		TextWatcher inputTextWatcher = new TextWatcher()
		{

			// An empty field, or one that is not a number yet (".", "-"), counts as 0.
			public void afterTextChanged(Editable s)
			{
				Float ffIlosc;

				if (!ilosc.getText().toString().equals(""))
				{
					try { ffIlosc = Float.parseFloat(ilosc.getText().toString()); } catch (NumberFormatException e) { ffIlosc = 0f; }
				}
				else
				{
					ffIlosc = 0f;
				}

				Float ffcena;
				if (!cena.getText().toString().equals(""))
				{
					try { ffcena = Float.parseFloat(cena.getText().toString()); } catch (NumberFormatException e) { ffcena = 0f; }
				}
				else
				{
					ffcena = 0f;
				}
				setTextViews(ffIlosc, ffcena, cAsort, "");

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}
		};

		ilosc.addTextChangedListener(inputTextWatcher);
		cena.addTextChangedListener(inputTextWatcher);

	}

	@Override
	public void onResume()
	{
		super.onResume();

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT asks for the keyboard on the quantity field without forcing it.
		imm.showSoftInput(ilosc, InputMethodManager.SHOW_IMPLICIT);

		// When correcting an order, the fields are refilled from its line for this assortment on
		// every resume.
		if (zamowienie.poprawianie == 1 && ustawionyElementKoszyka >= 0)
		{
			String cNazwa = zamowienie.items.get(ustawionyElementKoszyka).getNazwa();
			setTitle(cNazwa);
			TextView nazwa = (TextView) findViewById(R.id.nazwaAsort_wprCeny_textView);
			nazwa.setText(cNazwa);
			
			ilosc.setText(Float.toString(zamowienie.items.get(ustawionyElementKoszyka).getIlosc()));
			cena.setText(Float.toString(zamowienie.items.get(ustawionyElementKoszyka).getCena()));
			uwagi.setText(zamowienie.items.get(ustawionyElementKoszyka).getUwagi());
		}

		// A non-zero value is a result left by the calculator screen; it replaces the quantity
		// refilled above. String.format follows the default locale and may use a comma, and
		// parseFloat needs a dot, so 2.5 becomes "2,500" and then "2.500". It is reset to 0 so it
		// is applied only once.
		if (params.wynikKalkulatora != 0)
		{
			String temp = String.format("%.3f", params.wynikKalkulatora).replaceAll(",", ".");
			ilosc.setText(temp);
			params.wynikKalkulatora = 0;
		}

	}

	@Override
	protected void onDestroy()
	{
		engine.close();
		super.onDestroy();
	}

	/**
	 * Value is price times quantity in two decimals, formatted in the default locale: 2.5 × 4.0
	 * gives "Wartosc: 10.00", or "10,00" under a comma locale. The gross field is always cleared.
	 */
	public void setTextViews(float ilosc, float cena, String asort, String jm)
	{
		TextView tvWartosc = (TextView) findViewById(R.id.wartosc_textView);
		TextView tvWartoscBrutto = (TextView) findViewById(R.id.wartoscBrutto_textView);
		


		float wartosc = cena * ilosc;

		tvWartosc.setText("Wartosc: " + String.format("%.02f", wartosc));
		tvWartoscBrutto.setText("");
	}


	public void onOKClick(View v)
	{

		EditText ilosc = (EditText) findViewById(R.id.ilosc_editText1);
		EditText cena = (EditText) findViewById(R.id.cena_editText1);

		Float fIlosc = 0f;
		Float fcena = 0f;

		// An empty field counts as 0, and so does text that does not parse as a float.
		if (ilosc.getText().length() == 0 | ilosc.getText().equals("") | ilosc.getText().equals(null))
		{
			fIlosc = 0f;
		}
		else
		{
			try { fIlosc = Float.parseFloat(ilosc.getText().toString()); } catch (NumberFormatException e) { fIlosc = 0f; }
		}

		if (cena.getText().length() == 0 | cena.getText().equals("") | cena.getText().equals(null))
		{
			fcena = 0f;
		}
		else
		{
			try { fcena = Float.parseFloat(cena.getText().toString()); } catch (NumberFormatException e) { fcena = 0f; }

		}

		// There is an existing order line for this asort, so it is updated in place.
		if (ustawionyElementKoszyka >= 0)
		{

			// A price of zero or below is stored as 0 in both the order line and the displayed
			// row.
			if (fcena <= 0)
			{
				fcena = 0f;
				zamowienie.items.get(ustawionyElementKoszyka).setCena(fcena);
				tablicaWyswietlanychAsortymentow.tablica.get(i).cena = 0;
			}
			else
			{
				zamowienie.items.get(ustawionyElementKoszyka).setCena(fcena);
				tablicaWyswietlanychAsortymentow.tablica.get(i).cena = fcena;
			}

			// Price and remarks are written before the quantity check, because a quantity of zero
			// removes the line, and removal shifts the later indices.
			zamowienie.items.get(ustawionyElementKoszyka).setUwagi(uwagi.getText().toString());
			tablicaWyswietlanychAsortymentow.tablica.get(i).uwagi = uwagi.getText().toString();



			// A quantity of zero or below drops the line from the order, while the displayed row
			// keeps the price and remarks with quantity 0.
			if (fIlosc <= 0)
			{
				fIlosc = 0f;
				zamowienie.items.remove(ustawionyElementKoszyka);
				tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc = 0;
			}
			else
			{
				zamowienie.items.get(ustawionyElementKoszyka).setIlosc(fIlosc);
				tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc = fIlosc;
			}

		}
		else
		{
			// No line exists yet. One is added only for a positive quantity, with value fcena *
			// fIlosc, e.g. 2.5 × 3 = 7.5.
			String cAsort = tablicaWyswietlanychAsortymentow.tablica.get(i).asort;
			String cNazwa = tablicaWyswietlanychAsortymentow.tablica.get(i).nazwa;
			String cUwagi = uwagi.getText().toString();


			if (fIlosc > 0)
			{
				zamowienie.items.add(new ItemZamowienie(cAsort, cNazwa, fcena, fcena * fIlosc, 0, fIlosc, "", 0, "", cUwagi));
			}

			// The displayed row takes the entered price and quantity even when no order line was
			// added.
			tablicaWyswietlanychAsortymentow.tablica.get(i).cena = fcena;
			tablicaWyswietlanychAsortymentow.tablica.get(i).ilosc = fIlosc;

		}

		finish();
	}

	/**
	 * Starts the screen for action "torreNex.Activities.KALKULATOR"; its result is read back from
	 * Parametry in onResume.
	 */
	public void onKalkulatorClick(View v)
	{


		Intent intent = new Intent("torreNex.Activities.KALKULATOR");
		startActivity(intent);

	}

	public void onAnulujClick(View v)
	{
		finish();
	}


	/**
	 * Starts the system calculator2 activity by explicit component in a new task. startActivity
	 * throws ActivityNotFoundException when no such component is installed.
	 */
	public static void OpenCalculator(Context context)
	{
		Intent i = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		i.setComponent(new ComponentName(CALCULATOR_PACKAGE, CALCULATOR_CLASS));
		context.startActivity(i);
	}



	// hides the soft keyboard when the user taps outside the focused text field
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Focus is read before dispatch, and the check below runs only if an EditText had focus at
		// that moment.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (v instanceof EditText)
		{
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Turns raw screen coordinates into the focused view's parent coordinates so they can
			// be compared with getLeft/getRight. E.g. left 10, on-screen x 50, raw x 60 gives 60 +
			// 10 - 50 = 20, which is inside the view.
			float x = event.getRawX() + w.getLeft() - scrcoords[0];
			float y = event.getRawY() + w.getTop() - scrcoords[1];

			// The keyboard is hidden only on ACTION_UP, when the finger lifts outside the focused
			// view.
			if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()))
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}
		}
		return ret;
	}

}
