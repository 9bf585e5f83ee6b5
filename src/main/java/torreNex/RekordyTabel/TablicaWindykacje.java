/*
 * Singleton list of RekordWindykacje rows (code, name, saldo, overdue saldo), with an
 * aktualnaPozycja cursor stored for callers.
 */
package torreNex.RekordyTabel;

import java.util.ArrayList;

public class TablicaWindykacje {

	private static TablicaWindykacje uniqInstance = null;
	public ArrayList<RekordWindykacje> tablica = new ArrayList<RekordWindykacje>();
	/**
	 * Defaults to 0; the setter stores any int, and nothing here ties the value to the size of
	 * tablica.
	 */
	private int aktualnaPozycja;

	private TablicaWindykacje() {
	}

	public static synchronized TablicaWindykacje getInstance() {
		if (uniqInstance == null) {
			uniqInstance = new TablicaWindykacje();
		}
		return uniqInstance;
	}

	public void add(int _kod, String _nazwa, float _saldo,
			float _saldoPoTerminie) {
		tablica.add(new RekordWindykacje(_kod, _nazwa, _saldo, _saldoPoTerminie));
	}

	public int getAktualnaPozycja() {
		return aktualnaPozycja;
	}

	public void setAktualnaPozycja(int aktualnaPozycja) {
		this.aktualnaPozycja = aktualnaPozycja;
	}

}
