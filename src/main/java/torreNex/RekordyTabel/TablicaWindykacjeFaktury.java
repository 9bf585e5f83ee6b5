/*
 * Singleton list of RekordWindykacjeFaktury rows with an aktualnaPozycja cursor; add appends one
 * record built from date, invoice number, value, payments, saldo and payment term.
 */
package torreNex.RekordyTabel;

import java.util.ArrayList;

public class TablicaWindykacjeFaktury {
	private static TablicaWindykacjeFaktury uniqInstance = null;
	public ArrayList<RekordWindykacjeFaktury> tablica = new ArrayList<RekordWindykacjeFaktury>();
	/**
	 * Starts at 0; it is set and read only through the accessors, with no bounds check.
	 */
	private int aktualnaPozycja;

	private TablicaWindykacjeFaktury() {
	};

	public static synchronized TablicaWindykacjeFaktury getInstance() {
		if (uniqInstance == null) {
			uniqInstance = new TablicaWindykacjeFaktury();
		}
		return uniqInstance;
	}

	/**
	 * The arguments go straight to the record in this order; saldo is stored as given, not derived
	 * from _wartosc and _zaplaty.
	 */
	public void add(String _data, String _nrFaktury, float _wartosc,
			float _zaplaty, float _saldo, String _terminZaplaty) {
		tablica.add(new RekordWindykacjeFaktury(_data, _nrFaktury, _wartosc,
				_zaplaty, _saldo, _terminZaplaty));
	}

	public int getAktualnaPozycja() {
		return aktualnaPozycja;
	}

	public void setAktualnaPozycja(int aktualnaPozycja) {
		this.aktualnaPozycja = aktualnaPozycja;
	}

}
