/*
 * Singleton list of RekordRaportKontrah rows, with one sumWartosci total held beside it.
 */
package torreNex.RekordyTabel;

import java.util.ArrayList;

public class TablicaRaportKontrah {
	
	public float sumWartosci = 0;

	private static TablicaRaportKontrah uniqInstance = null;
	public ArrayList<RekordRaportKontrah> tablica = new ArrayList<RekordRaportKontrah>();
	

	private TablicaRaportKontrah() {     
     
	}

	public static synchronized TablicaRaportKontrah getInstance() {
		if(uniqInstance == null){
			uniqInstance = new TablicaRaportKontrah();
		}
		return uniqInstance;    	  
	}
	
	/**
	 * Here _kod is a String and comes third; the arguments go to the record constructor in the
	 * same order, and sumWartosci is not updated.
	 */
	public void add(String _naKiedy, String _nazwa, String _kod, float _wartosc) {
		
		tablica.add(new RekordRaportKontrah(_naKiedy, _nazwa, _kod, _wartosc));
		
	}

	
	
	
}
