/*
 * Singleton list of RekordPrzegFaktur rows, with a sumWartosc total and a public aktualnaPozycja
 * cursor kept beside it; add only appends a record built from its arguments.
 */
package torreNex.RekordyTabel;

import java.util.ArrayList;

public class TablicaPrzegFaktur {
	
	/**
	 * add never touches this total; it changes only when a caller assigns it, and it keeps its
	 * value when the list changes.
	 */
	public float sumWartosc = 0;
	
	private static TablicaPrzegFaktur uniqInstance = null;
	public ArrayList<RekordPrzegFaktur> tablica = new ArrayList<RekordPrzegFaktur>();
	/**
	 * Public field with no accessors, read and written directly; defaults to 0.
	 */
	public int aktualnaPozycja; 
	
	private TablicaPrzegFaktur() {    
     
	}

	public static synchronized TablicaPrzegFaktur getInstance() {
		if(uniqInstance == null){
			uniqInstance = new TablicaPrzegFaktur();
		}
		return uniqInstance;    	  
	}
	
	public void add(int _kod, String _dataFaktury, String _dataSprzedazy, String _nrFaktury,String _nazwa, float _wartosc
			,int _status, int _anul) {
		
		tablica.add(new RekordPrzegFaktur(_kod, _dataFaktury, _dataSprzedazy, _nrFaktury, _nazwa, _wartosc, 
				_status, _anul));
		
	}

	
	
	

	
	

}
