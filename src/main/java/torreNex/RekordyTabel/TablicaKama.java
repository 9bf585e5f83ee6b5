/*
 * Lazily created singleton holding a public list of RekordKama rows; add builds one record from
 * its arguments and appends it, and callers read tablica directly.
 */
package torreNex.RekordyTabel;

import java.util.ArrayList;

public class TablicaKama {

	private static TablicaKama uniqInstance = null;
	public ArrayList<RekordKama> tablica = new ArrayList<RekordKama>();

	private TablicaKama() {
	}

	/**
	 * synchronized ensures that two threads making the first call together never create two
	 * instances.
	 */
	public static synchronized TablicaKama getInstance() {
		if (uniqInstance == null) {
			uniqInstance = new TablicaKama();
		}
		return uniqInstance;
	}

	public void add(String _asort, String _nazwa, String _jm, String _grupa,
			float _stan, float _ileZam, String _wsk_plan) {

		tablica.add(new RekordKama(_asort, _nazwa, _jm, _grupa, _stan, _ileZam,
				_wsk_plan));

	}

}
