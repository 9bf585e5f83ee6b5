/*
 * Singleton list of RekordTerminarz rows; add builds each row from a key, code, name, date, hour,
 * minute, remarks and status.
 */
package torreNex.RekordyTabel;

import java.util.ArrayList;

public class TablicaTerminarz {

	private static TablicaTerminarz uniqInstance = null;
	public ArrayList<RekordTerminarz> tablica = new ArrayList<RekordTerminarz>();

	private TablicaTerminarz() {
	}

	public static synchronized TablicaTerminarz getInstance() {
		if (uniqInstance == null) {
			uniqInstance = new TablicaTerminarz();
		}
		return uniqInstance;
	}

	/**
	 * klucz comes before _kod, and the hour and minute arrive as separate Strings; all are passed
	 * through unchanged in that order.
	 */
	public void add(int klucz, int _kod, String _nazwa, String _data,
			String _godzina, String minuta, String _uwagi, int _status) {

		tablica.add(new RekordTerminarz(klucz, _kod, _nazwa, _data, _godzina, minuta,
				_uwagi, _status));

	}

}
