/*
 * Holds one order line: item, name, price, discount, discounted price, three quantities, unit, VAT
 * rate, group and remarks, kept in private fields behind getters and setters. Both constructors
 * give every String field a value. The full constructor does not set the second and third
 * quantities, so they stay 0 until their setters are called.
 */
package torreNex.RekordyTabel;

public class ItemZamowienie {

	private String asort;
	private String nazwa;
	private float cena;
	private float rabat;
	private float cena_upust;
	private float ilosc;
	/**
	 * ilosc2 and ilosc3 are set only through their setters; neither constructor takes them.
	 */
	private float ilosc2;
	private float ilosc3;
    private String jm;
	private int stawka_vat;
	private String grupa;
	private String uwagi;

	/**
	 * Every String starts as "" and every number as 0, so getters never return null on an item
	 * built this way.
	 */
	public ItemZamowienie() {
		this.asort = "";
		this.nazwa = "";
		this.cena = 0;
		this.rabat = 0;
		this.cena_upust = 0;
		this.ilosc=0;
		this.ilosc2=0;
		this.ilosc3=0;
		this.jm = "";
		this.stawka_vat = 0;
		this.grupa = "";
		this.uwagi = "";
	}

	/**
	 * cena_upust is stored exactly as passed and is not worked out from cena and rabat, so the
	 * caller has to keep the three consistent.
	 */
	public ItemZamowienie(String _asort, String _nazwa, float _cena,
			float _rabat, float _cena_upust, float _ilosc, String _jm,
			int _stawka_vat, String _grupa, String _uwagi) {

		this.asort = _asort;
		this.nazwa = _nazwa;
		this.cena = _cena;
		this.rabat = _rabat;
		this.cena_upust = _cena_upust;
		this.ilosc = _ilosc;
		this.jm = _jm;
		this.stawka_vat = _stawka_vat;
		this.grupa = _grupa;
		this.uwagi = _uwagi;
	}

	public float getIlosc2() {
		return ilosc2;
	}

	public void setIlosc2(float ilosc2) {
		this.ilosc2 = ilosc2;
	}

	public float getIlosc3() {
		return ilosc3;
	}

	public void setIlosc3(float ilosc3) {
		this.ilosc3 = ilosc3;
	}

	public String getJm() {
		return jm;
	}

	public void setJm(String jm) {
		this.jm = jm;
	}

	public String getAsort() {
		return asort;
	}

	public void setAsort(String asort) {
		this.asort = asort;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public float getCena() {
		return cena;
	}

	public void setCena(float cena) {
		this.cena = cena;
	}

	public float getRabat() {
		return rabat;
	}

	public void setRabat(float rabat) {
		this.rabat = rabat;
	}

	public float getCena_upust() {
		return cena_upust;
	}

	public void setCena_upust(float cena_upust) {
		this.cena_upust = cena_upust;
	}

	public float getIlosc() {
		return ilosc;
	}

	public void setIlosc(float ilosc) {
		this.ilosc = ilosc;
	}

	public int getStawka_vat() {
		return stawka_vat;
	}

	public void setStawka_vat(int stawka_vat) {
		this.stawka_vat = stawka_vat;
	}

	public String getGrupa() {
		return grupa;
	}

	public void setGrupa(String grupa) {
		this.grupa = grupa;
	}

	public String getUwagi() {
		return uwagi;
	}

	public void setUwagi(String uwagi) {
		this.uwagi = uwagi;
	}

}
