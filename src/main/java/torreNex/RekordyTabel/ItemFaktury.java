/*
 * Holds one invoice line in public mutable fields that start at zero or "". The fields match the
 * invoice-items column list in KreatorBazy except KLUCZ.
 */
package torreNex.RekordyTabel;

public class ItemFaktury {

	public int nr_paczki = 0;
	public String rokmc = "";
	public String nr_faktury = "";
	public int kod = 0;
	public int asort = 0;
	public float ilosc = 0;
	public float cena = 0;
	public float upust = 0;
    public String uwagi = "";
    public String jm = "";
    public int anul = 0;

	/**
	 * This constructor leaves every field at its default of 0 or "".
	 */
	public ItemFaktury() {
	}

	public ItemFaktury(int _nr_paczki, String _rokmc, String _nr_faktury,
			int _kod, int _asort, float _ilosc, float _cena, float _upust, String _uwagi,
			String _jm, int _anul) {

		this.nr_paczki = _nr_paczki;
		this.rokmc = _rokmc;
		this.nr_faktury = _nr_faktury;
		this.kod = _kod;
		this.asort = _asort;
		this.ilosc = _ilosc;
		this.cena = _cena;
		this.upust = _upust;
		this.uwagi = _uwagi;
		this.jm = _jm;
		this.anul = _anul;
		
	}
}
