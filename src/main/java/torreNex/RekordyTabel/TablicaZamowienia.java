/*
 * Singleton list of RekordZamowienia rows, with a private aktualnaPozycja cursor, a public klucz
 * and a public sumWartosc total.
 */
package torreNex.RekordyTabel;

import java.util.ArrayList;

public class TablicaZamowienia {
	private static TablicaZamowienia uniqInstance = null;
	public ArrayList<RekordZamowienia> tablica = new ArrayList<RekordZamowienia>(); 
	private int aktualnaPozycja;
	/**
	 * This is separate from the klucz field of each RekordZamowienia; add does not copy it into
	 * new records.
	 */
	public int klucz = 0;
	/**
	 * add leaves this unchanged; it holds whatever total callers assign.
	 */
	public float sumWartosc = 0;
	
	private TablicaZamowienia() {  
	}
	
	public static synchronized TablicaZamowienia getInstance() {
		if(uniqInstance == null){
			uniqInstance = new TablicaZamowienia();
		}
		return uniqInstance;    	  
	}
	
	/**
	 * anul is passed as the ninth argument to the record constructor, and that record exposes no
	 * getter for it.
	 */
	public void add(int _kod, String _Data, String _TerminDostawy, String _NrZamowienia, String _Nazwa, float _Wartosc,
			String _nrFaktury, int _status, int anul) {
		tablica.add(new RekordZamowienia(_kod, _Data, _TerminDostawy, _NrZamowienia, 
				_Nazwa, _Wartosc, _nrFaktury, _status, anul));

	}


	public int getAktualnaPozycja () {
		return aktualnaPozycja;
	}

	public void setAktualnaPozycja(int aktualnaPozycja) {
		this.aktualnaPozycja = aktualnaPozycja;
	}
	
	
}
