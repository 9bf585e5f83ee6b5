/*
 * Plain record for one row of a displayed assortment list; every field is public and is set either
 * directly or all at once through the full constructor.
 */
package torreNex.RekordyTabel;

public class RekordWyswietlanejListyAsortymentow {
	public String asort = "";
	public String nazwa = "";
	public float cena =0;
	public float rabat =0;
	/**
	 * This is evaluated once, during construction, while cena and rabat are still 0, so it starts
	 * at 0. It is not recomputed when either of them changes later, and the full constructor
	 * overwrites it with the value passed in.
	 */
	public float cenaPoUpuscie = cena*rabat/100;
	public float ilosc =0;
	public String jm = "";
	public float stan = 0;
	public int stawka_vat = 0;
	public String wsk_plan = "";
	public String uwagi = "";
	public String promocja = "";
	public float nIleZlec =0 ; // ile jeszcze bedzie na zamowienie dostepne

	
	/**
	 * It has no initializer, so the no-arg constructor leaves grupa null, while the other String
	 * fields start as empty strings.
	 */
	public String grupa;

	public RekordWyswietlanejListyAsortymentow() {
	}
	
	public RekordWyswietlanejListyAsortymentow(String _asort, String _nazwa,
			float _cena, float _rabat,float _cenaPoUpuscie, float _ilosc, String _jm, float _stan,int _stawka_vat,
			String _wsk_plan, String _grupa, String _uwagi,String _prom, float _nIleZlec) {
		this.asort = _asort;
		this.nazwa = _nazwa;
		this.cena = _cena;
		this.rabat = _rabat;
		this.cenaPoUpuscie = _cenaPoUpuscie;
		this.ilosc = _ilosc;
		this.jm = _jm;
		this.stawka_vat = _stawka_vat;
		this.stan = _stan;
		this.wsk_plan = _wsk_plan;
		this.grupa = _grupa;
		this.uwagi = _uwagi;
		this.promocja = _prom;
		this.nIleZlec = _nIleZlec;
	}
	
	
	
	
	

}
