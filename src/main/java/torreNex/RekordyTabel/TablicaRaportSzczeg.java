/*
 * Singleton list of RekordRaportSzczeg rows, plus sumWartosci and sumIlosci totals.
 */
package torreNex.RekordyTabel;

import java.util.ArrayList;

public class TablicaRaportSzczeg {
	public float sumWartosci = 0;
	public float sumIlosci = 0;

	private static TablicaRaportSzczeg uniqInstance = null;
	public ArrayList<RekordRaportSzczeg> tablica = new ArrayList<RekordRaportSzczeg>();
	

	private TablicaRaportSzczeg() {     
     
	}

	public static synchronized TablicaRaportSzczeg getInstance() {
		if(uniqInstance == null){
			uniqInstance = new TablicaRaportSzczeg();
		}
		return uniqInstance;    	  
	}
	
	/**
	 * Appends one record built from the four arguments in order; neither total changes here, and
	 * they hold only what callers assign.
	 */
	public void add(String _kod, String _nazwa, float _ilosc, float _wartosc) {
		
		tablica.add(new RekordRaportSzczeg(_kod, _nazwa,  _ilosc, _wartosc));
		
	}

	
}
