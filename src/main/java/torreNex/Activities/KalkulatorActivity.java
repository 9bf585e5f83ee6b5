/*
 * A four-function calculator that builds the displayed number as text in lastInput and evaluates
 * strictly left to right. Each operator pressed after a new number first applies the pending one,
 * so 2 + 3 * 4 = gives 20. calc1 holds the running total and operator the pending operation, while
 * opFlag marks that the next digit or point starts a new number. The point button is enabled only
 * while the display has no point. Wklej writes the displayed value into the shared
 * wynikKalkulatora parameter and closes the screen; Zakoncz just closes it.
 */
package torreNex.Activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import torreNex.RekordyTabel.Parametry;

import java.text.DecimalFormat;

public class  KalkulatorActivity  extends Activity
{
	private Button btnPlus,btnMinus,btnMnozenie,btnDzielenie,btnWynik,btnProcent,btnC,btnBackspace,btnZnak,btnWklej,btnZakoncz;
	private Button btnKropka,btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9;
	private EditText wyswietlacz;
	
	
	/**
	 * Running total; null until the first operator, percent or result, and again after C.
	 */
	private  Float  calc1=null ;
	/**
	 * Second operand; = evaluates only once it is non-null, so = before any operator does nothing.
	 */
	private  Float  calc2 =null ;
	/**
	 * True while calc1 holds a left operand waiting for its right side; = clears it, so the next
	 * operator reloads calc1 from the display.
	 */
	private  boolean  ifCalc2=false ;
	/**
	 * Set after an operator or a result, so the next digit replaces the display instead of
	 * appending; while set it also blocks = and chained evaluation.
	 */
	private  boolean  opFlag=false ;
	/**
	 * Display text and the only source parsed into numbers; the value "0" counts as an empty
	 * entry.
	 */
	private String lastInput="0";
	/**
	 * Pending operation, taken from the first character of the operator button's text; with a
	 * space, wynik leaves calc1 unchanged.
	 */
	private char operator=' ';
		
	public Parametry				params			= Parametry.getInstance();

	@Override 
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// zaladuj odpowiednie ustawienia ekranu
		if (params.getWersjaEkranu() == 37)
			setContentView(R.layout.kalkulator_37);
		else
			setContentView(R.layout.kalkulator);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		btnPlus=(Button)findViewById(R.id.kalkulator_dodaj_button);
		btnMinus=(Button)findViewById(R.id.kalkulator_odejmij_button);
		btnMnozenie=(Button)findViewById(R.id.kalkulator_pomnoz_button);
		btnDzielenie=(Button)findViewById(R.id.kalkulator_podziel_button);
		btnWynik=(Button)findViewById(R.id.kalkulator_rowna_button);
		btnProcent=(Button)findViewById(R.id.kalkulator_procent_button);
		btnC=(Button)findViewById(R.id.kalkulator_C_button);
		btnBackspace=(Button)findViewById(R.id.kalkulator_back_button);
		btnZnak=(Button)findViewById(R.id.kalkulator_plusminus_button);
		btnWklej=(Button)findViewById(R.id.kalkulator_wklej_button);
		btnZakoncz=(Button)findViewById(R.id.kalkulator_zakoncz_button);

		btnKropka=(Button)findViewById(R.id.kalkulator_kropka_button);
		btn0=(Button)findViewById(R.id.kalkulator_0_button);
		btn1=(Button)findViewById(R.id.kalkulator_1_button);
		btn2=(Button)findViewById(R.id.kalkulator_2_button);
		btn3=(Button)findViewById(R.id.kalkulator_3_button);
		btn4=(Button)findViewById(R.id.kalkulator_4_button);
		btn5=(Button)findViewById(R.id.kalkulator_5_button);
		btn6=(Button)findViewById(R.id.kalkulator_6_button);
		btn7=(Button)findViewById(R.id.kalkulator_7_button);
		btn8=(Button)findViewById(R.id.kalkulator_8_button);
		btn9=(Button)findViewById(R.id.kalkulator_9_button);
		
		wyswietlacz=(EditText)findViewById(R.id.kalkulator_editText1);			   
		          
		btnPlus.setOnClickListener(dzialanieListener);
		btnMinus.setOnClickListener(dzialanieListener);
		btnMnozenie.setOnClickListener(dzialanieListener);
		btnDzielenie.setOnClickListener(dzialanieListener);
		
		btn0.setOnClickListener(liczbaListener);
		btn1.setOnClickListener(liczbaListener);
		btn2.setOnClickListener(liczbaListener);
		btn3.setOnClickListener(liczbaListener);
		btn4.setOnClickListener(liczbaListener);
		btn5.setOnClickListener(liczbaListener);
		btn6.setOnClickListener(liczbaListener);
		btn7.setOnClickListener(liczbaListener);
		btn8.setOnClickListener(liczbaListener);
		btn9.setOnClickListener(liczbaListener);
			
		btnWynik.setOnClickListener(wynikListener);
		btnProcent.setOnClickListener(procentListener);
		btnC.setOnClickListener(clearListener);
		btnBackspace.setOnClickListener(backspaceListener);
		btnZnak.setOnClickListener(znakListener);
		btnWklej.setOnClickListener(wklejListener);
		btnZakoncz.setOnClickListener(zakonczListener);
		
		btnKropka.setOnClickListener(kropkaListener);
		 	
		 		
	} 
	
	View.OnClickListener liczbaListener=new View.OnClickListener() {
		
		@Override 
		public void onClick(View v) {
			
			Button btn=(Button)v;
			 

			if (opFlag==false)
			{
				
				// A lone "0" is replaced instead of extended, e.g. "0" then 5 gives "5", then 2
				// gives "52".
				if (!lastInput.equals("0"))  
					lastInput=lastInput+  btn.getText().toString();
				else
					lastInput= btn.getText().toString();
			}
			else
			{
				lastInput= btn.getText().toString();
				opFlag=false;
			}
			
			
			
			// A digit that starts a new number drops any point, so the point button becomes
			// available again.
			if (lastInput.contains(".")) 
			btnKropka.setEnabled(false);
			else 
			btnKropka.setEnabled(true);
		
			
			wyswietlacz.setText(lastInput.toString());
			

					
		}
	};
	
	View.OnClickListener dzialanieListener=new View.OnClickListener() {
		@Override 
		public void onClick(View v) {
			Button  btn=(Button)v;
			 
			ustawKolor(btn);
			
			// The first operator only loads calc1 from the display. Later ones evaluate the
			// pending operation first, but only if a number was typed since, so pressing + then -
			// just swaps the operator.
			if (ifCalc2==false)
			{
				 // A trailing point is completed before parsing, e.g. "3." becomes "3.0".
				 if (lastInput.endsWith("."))
				  	lastInput	=  lastInput+"0";
					calc1 =Float.parseFloat(lastInput);
					calc2=(float)(0);
					ifCalc2=true;
			}
			else
			if (opFlag==false)
				{
				wynik();
				}
		   operator= btn.getText().charAt(0);
		   opFlag=true;
		}
	};
	
	View.OnClickListener procentListener=new View.OnClickListener() {
		@Override 
		public void onClick(View v) {
			
			if (calc1==null) calc1=0f;
			// Percent shows the typed number's percent of calc1, e.g. 200 + 10 gives 20, which = then
			// adds. It does not change calc1.
			calc2 =calc1* Float.parseFloat(lastInput)/100;
	
			
			lastInput=Float.toString(calc2);
			
			// Float.toString always gives a decimal part, e.g. 20.0f becomes "20.0", which is
			// trimmed here to "20".
			if (lastInput.endsWith(".0"))
				lastInput	= lastInput.substring(0,lastInput.length()-2);

			
			wyswietlacz.setText(lastInput.toString());

			
		}
	};
	
	View.OnClickListener kropkaListener=new View.OnClickListener() {
		@Override 
		public void onClick(View v) {
			
			// Right after an operator or a result the point begins a new number, "0.".
			if (opFlag) { lastInput="0"; opFlag=false; }
			lastInput= lastInput +".";
			// After the append the text always holds a point, so the button stays disabled until a
			// new number, a backspace over the point, or C.
			if (lastInput.contains(".")) 
			btnKropka.setEnabled(false);
			else 
			btnKropka.setEnabled(true);
			
			wyswietlacz.setText(lastInput.toString());	
			
		}
	};
	
	View.OnClickListener znakListener=new View.OnClickListener() {
		@Override 
		public void onClick(View v) {
			// Removes every minus or adds one in front, so "5" gives "-5" and back again.
			if (lastInput.contains("-"))
			lastInput = lastInput.replace("-","");
			else
			lastInput =  "-"+ lastInput;
			wyswietlacz.setText(lastInput.toString());	
		}
	};
	
	View.OnClickListener wynikListener=new View.OnClickListener() {
		@Override 
		public void onClick(View v) {
			resetKolor();
			// Requires a number typed after the operator; e.g. 5 + = does nothing because opFlag
			// is still set.
			if ((calc1 != null) & (calc2 != null) & (opFlag==false)) {
			 	// Ending the chain makes the next operator take the shown result as a fresh calc1.
			 	ifCalc2=false;
				opFlag=false;
			  	wynik();
			}
		}
	};
	
	View.OnClickListener clearListener=new View.OnClickListener() {
		@Override 
		public void onClick(View v) {
			lastInput="0";
			wyswietlacz.setText(lastInput.toString());

			calc1=null;
			calc2=null;
			ifCalc2=false;
			opFlag=false;
			operator=' ';
			resetKolor();
			btnKropka.setEnabled(true);
		}
	};
	
	View.OnClickListener backspaceListener=new View.OnClickListener() {
		@Override 
		public void onClick(View v) {
			// When one digit is left, with or without its minus, backspace shows "0" instead of an
			// empty display or a lone "-".
			if ( lastInput.replace("-","").length() >1) {

				lastInput = lastInput.subSequence(0, lastInput.length()-1).toString();
			    if (lastInput.contains("."))
					btnKropka.setEnabled(false);
					else
					btnKropka.setEnabled(true);
					wyswietlacz.setText(lastInput.toString());
				 
			}  
			else {
				lastInput="0";
				wyswietlacz.setText(lastInput.toString());
		
			}
		}
	};
	
	
	View.OnClickListener wklejListener=new View.OnClickListener() {
		@Override 
		public void onClick(View v) {
		 

			// The displayed value is handed over, not calc1, so an unfinished 5 + 3 passes 3.
			params.wynikKalkulatora  =Float.parseFloat(lastInput);
		finish();
		}
	};
	
	
	View.OnClickListener zakonczListener=new View.OnClickListener() {
		@Override 
		public void onClick(View v) {
			finish();
		}
	};

	 
	/**
	 * Applies the pending operator to calc1 and the number on display, shows the total, and sets
	 * opFlag so the next digit starts over; e.g. 10 / 4 leaves calc1 at 2.5, shown as "2.5".
	 */
	public void wynik ()
	{

		if (calc1==null) calc1=0f;
		if (lastInput.endsWith("."))
			 lastInput	=  lastInput+"0";
	 	 calc2 =Float.parseFloat(lastInput); 
		if (operator=='+')
			calc1 =calc1+ calc2;
		if (operator=='-')
			calc1 =calc1- calc2;
		if (operator=='*')
			calc1 =calc1* calc2;
		// Division by zero is skipped, leaving calc1 unchanged, so 7 / 0 = shows 7.
		if ((operator=='/') & (calc2!=0 ))
			calc1 =calc1/ calc2;
		calc2=0f;
	 
		
		
		// Shows at most seven decimals and no trailing zeros, e.g. one third shows "0.3333333".
		// DecimalFormat uses the locale's decimal separator, so a comma is turned into a point,
		// which the later parsing needs.
		lastInput= new DecimalFormat("#.#######").format(calc1).toString();
		lastInput= lastInput.replaceAll(",", ".");
		 if (lastInput.endsWith(".0")) lastInput	=  lastInput.substring(0,lastInput.length()-2);
		wyswietlacz.setText( lastInput.toString());
	
		opFlag=true;
 
		 
	}
	
	/**
	 * Turns all four operator buttons black, then marks the pending one red, so only one is red.
	 */
	public void ustawKolor(Button btn)
	{
		resetKolor();
		btn.setTextColor(Color.RED);
		 

	}
	
	/**
	 * Affects only the four operator buttons; = and C call it to clear the operator mark.
	 */
	public void resetKolor()
	{
	btnPlus.setTextColor(Color.BLACK);
	btnMinus.setTextColor(Color.BLACK);
	btnMnozenie.setTextColor(Color.BLACK);
	btnDzielenie.setTextColor(Color.BLACK);
	 
	}
	
	
	 

}
