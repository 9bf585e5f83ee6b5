/*
 * Singleton list of RekordRaport rows (asort, nazwa, ilosc, wartosc), with two totals held beside
 * the list.
 */
package torreNex.RekordyTabel;

import java.util.ArrayList;

public class TablicaRaport {
	
	/**
	 * add updates neither sum; both stay 0 until callers assign them, and clearing tablica leaves
	 * them unchanged.
	 */
	public float sumWartosci = 0;
	public float sumIlosci = 0;
	
	private static TablicaRaport uniqInstance = null;
	public ArrayList<RekordRaport> tablica = new ArrayList<RekordRaport>();
	

	private TablicaRaport() {     
     
	}

	public static synchronized TablicaRaport getInstance() {
		if(uniqInstance == null){
			uniqInstance = new TablicaRaport();
		}
		return uniqInstance;    	  
	}
	
	public void add(String _asort, String _nazwa, float _ilosc, float _wartosc) {
		
		tablica.add(new RekordRaport(_asort, _nazwa, 
				_ilosc, _wartosc));
		
	}

	
	
	
	
	

}
