/*
 * Singleton list of RekordKontrah rows built by add, plus an aktualnaPozycja cursor that callers
 * set and read; every caller of getInstance shares the same list and cursor.
 */
package torreNex.RekordyTabel;

import java.util.ArrayList;

public class TablicaKontrah {

	private static TablicaKontrah uniqInstance = null;
	public ArrayList<RekordKontrah> tablica = new ArrayList<RekordKontrah>(); 
	/**
	 * Starts at 0 even when the list is empty, and the setter stores any int without checking it
	 * against tablica.size().
	 */
	private int aktualnaPozycja;
	
	private TablicaKontrah() {		
	}

	public static synchronized TablicaKontrah getInstance() {
		if (uniqInstance == null) {
			uniqInstance = new TablicaKontrah();
		}
		return uniqInstance;
	}
	
	
	public void add(int _kod, String _nazwa, String _ulica, String _nrDomu, String _nrLokalu, String _miasto){
		
		tablica.add(new RekordKontrah(_kod, _nazwa, _ulica, _nrDomu, _nrLokalu, _miasto));
		
	}

	public int getAktualnaPozycja () {
		return aktualnaPozycja;
	}

	public void setAktualnaPozycja(int aktualnaPozycja) {		
		this.aktualnaPozycja = aktualnaPozycja;
	}
	
	
	
}
