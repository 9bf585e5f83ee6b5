/*
 * Singleton list of RekordWyswietlanejListyAsortymentow rows; add builds each row with the
 * record's full constructor and appends it, and callers read tablica directly.
 */
package torreNex.RekordyTabel;

import java.util.ArrayList;

public class TablicaWyswietlanychAsortymentow {

	private static TablicaWyswietlanychAsortymentow uniqInstance = null;
	public ArrayList<RekordWyswietlanejListyAsortymentow> tablica = new ArrayList<RekordWyswietlanejListyAsortymentow>();

	private TablicaWyswietlanychAsortymentow() {
	}

	public static synchronized TablicaWyswietlanychAsortymentow getInstance() {
		if (uniqInstance == null) {
			uniqInstance = new TablicaWyswietlanychAsortymentow();
		}
		return uniqInstance;
	}
	

	/**
	 * The fourteen arguments are passed in the constructor's order, with _stan before _stawka_vat;
	 * _cenaPoUpuscie is stored as given rather than derived from _cena and _rabat.
	 */
	public void add(String _asort, String _nazwa, float _cena, float _rabat,
			float _cenaPoUpuscie, float _ilosc, String _jm, float _stan,int _stawka_vat,
			String _wsk_plan, String _grupa, String _uwagi,String _promocja, float _nIleZlec) {

		tablica.add(new RekordWyswietlanejListyAsortymentow(_asort, _nazwa,
				_cena, _rabat, _cenaPoUpuscie, _ilosc, _jm, _stan, _stawka_vat, _wsk_plan, _grupa, _uwagi,_promocja,_nIleZlec));

	}

}
