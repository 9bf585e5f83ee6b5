/*
 * Keeps one order in memory as a singleton. It holds order values such as terminDostawy,
 * formaPlatnosci, wartosc, netto and podatek, contractor data such as nazwaKontrahenta and kod,
 * and a list of ItemZamowienie lines. Every caller of getInstance shares this state. Resets happen
 * at three scopes: czyscPozycjeZamowienia empties the lines, WyczyscZamowienie resets the order
 * values, and wyczyscWszystko runs both and then clears the contractor data, nrCeny and jakPlaci.
 * dodajItem appends blank lines that are filled in afterwards.
 */
package torreNex.RekordyTabel;

import java.util.ArrayList;

public class ZamowienieRekord {

	private static ZamowienieRekord uniqInstance = null;
	/**
	 * Plain int defaulting to 0; it is not checked against any list size, and no clear method
	 * resets it.
	 */
	private int aktualnyElementTablicyWyswietlanychAsortymentow;
	public int poprawianie = 0; // 0 - nie poprawiane, 1 - poprawiane zamowienie
	/**
	 * Neither WyczyscZamowienie nor wyczyscWszystko resets this, so it survives a full clear.
	 */
	public int srTranspID = 0;

	/**
	 * Public, and also exposed by getItems and replaced by setItems; the clear methods empty
	 * whichever list object is current, in place.
	 */
	public ArrayList<ItemZamowienie> items = new ArrayList<ItemZamowienie>();

	private ZamowienieRekord() {
		this.items.clear();
	}

	/**
	 * Resets only order-level values. Contractor fields, nrCeny, jakPlaci, dataZamowienia, items,
	 * kodOperacji, rabatKartoda, saldo, poprawianie and srTranspID keep their values.
	 */
	public void WyczyscZamowienie() {
		terminDostawy = "";
		srodekTransportu = "";
		formaPlatnosci = "";
		awizacja = "";
		wartosc = 0;
		numerZamowienia = "";
		czy_vat = 0;
		netto = 0;
		podatek = 0;
		rabat = 0;
		nrPaczki = 0;
		komentarz = "";
	}

	/**
	 * Clears the existing list object rather than replacing it, so a reference obtained earlier
	 * from getItems also becomes empty.
	 */
	public void czyscPozycjeZamowienia() {
		this.items.clear();
	}

	/**
	 * Clears the items first, then the order values, then the contractor and price fields.
	 * kodOperacji, rabatKartoda, saldo, poprawianie, srTranspID and
	 * aktualnyElementTablicyWyswietlanychAsortymentow still keep their values.
	 */
	public void wyczyscWszystko() {
		czyscPozycjeZamowienia();
		WyczyscZamowienie();
		nrCeny = "";
		jakPlaci = 0;
		nazwaKontrahenta = "";
		ulicaKontrahenta = "";
		kod = 0;
		dataZamowienia = "";
	}

	/**
	 * Appends a default ItemZamowienie at the end of items, so the new entry sits at index
	 * items.size() - 1; its fields are filled afterwards through that list.
	 */
	public void dodajItem() {
		this.items.add(new ItemZamowienie());
	}

	/**
	 * synchronized makes the lazy creation run only once even when threads call together; every
	 * later call returns the same object with its current state.
	 */
	public static synchronized ZamowienieRekord getInstance() {
		if (uniqInstance == null) {
			uniqInstance = new ZamowienieRekord();
		}
		return uniqInstance;
	}

	private String nazwaKontrahenta = "";
	private String ulicaKontrahenta = "";
	private int kod = 0;
	private String dataZamowienia = "";
	private String terminDostawy = ""; // data
	private String srodekTransportu = "";
	private String formaPlatnosci = "";
	private String awizacja = "";
	private float wartosc = 0;
	private String numerZamowienia = "";
	private int czy_vat = 0;
	private float netto = 0;
	private float podatek = 0;
	private int jakPlaci = 0;
	private float rabat = 0;
	private String nrCeny = "";
	private int nrPaczki = 0;
	private String komentarz = "";
	/**
	 * Public with no accessor, and none of the three clear methods touch it.
	 */
	public String kodOperacji = "";
	private float rabatKartoda = 0;
	private float saldo = 0;

	public int getAktualnyElementTablicyWyswietlanychAsortymentow() {
		return aktualnyElementTablicyWyswietlanychAsortymentow;
	}

	public void setAktualnyElementTablicyWyswietlanychAsortymentow(
			int aktualnyElementTablicyWyswietlanychAsortymentow) {
		this.aktualnyElementTablicyWyswietlanychAsortymentow = aktualnyElementTablicyWyswietlanychAsortymentow;
	}

	public String getNazwaKontrahenta() {
		return nazwaKontrahenta;
	}

	public void setNazwaKontrahenta(String nazwaKontrahenta) {
		this.nazwaKontrahenta = nazwaKontrahenta;
	}

	public String getUlicaKontrahenta() {
		return ulicaKontrahenta;
	}

	public void setUlicaKontrahenta(String ulicaKontrahenta) {
		this.ulicaKontrahenta = ulicaKontrahenta;
	}

	public int getKod() {
		return kod;
	}

	public void setKod(int kod) {
		this.kod = kod;
	}

	public String getDataZamowienia() {
		return dataZamowienia;
	}

	public void setDataZamowienia(String dataZamowienia) {
		this.dataZamowienia = dataZamowienia;
	}

	public String getTerminDostawy() {
		return terminDostawy;
	}

	public void setTerminDostawy(String terminDostawy) {
		this.terminDostawy = terminDostawy;
	}

	public String getSrodekTransportu() {
		return srodekTransportu;
	}

	public void setSrodekTransportu(String srodekTransportu) {
		this.srodekTransportu = srodekTransportu;
	}

	public String getFormaPlatnosci() {
		return formaPlatnosci;
	}

	public void setFormaPlatnosci(String formaPlatnosci) {
		this.formaPlatnosci = formaPlatnosci;
	}

	public String getAwizacja() {
		return awizacja;
	}

	public void setAwizacja(String awizacja) {
		this.awizacja = awizacja;
	}

	public float getWartosc() {
		return wartosc;
	}

	public void setWartosc(float wartosc) {
		this.wartosc = wartosc;
	}

	public ArrayList<ItemZamowienie> getItems() {
		return items;
	}

	/**
	 * Replaces the list reference; a list returned earlier by getItems no longer reflects later
	 * dodajItem or clear calls.
	 */
	public void setItems(ArrayList<ItemZamowienie> items) {
		this.items = items;
	}

	public String getNumerZamowienia() {
		return numerZamowienia;
	}

	public void setNumerZamowienia(String numerZamowienia) {
		this.numerZamowienia = numerZamowienia;
	}

	public int getCzy_vat() {
		return czy_vat;
	}

	public void setCzy_vat(int czy_vat) {
		this.czy_vat = czy_vat;
	}

	public float getNetto() {
		return netto;
	}

	public void setNetto(float netto) {
		this.netto = netto;
	}

	public float getPodatek() {
		return podatek;
	}

	public void setPodatek(float podatek) {
		this.podatek = podatek;
	}

	public String getNrCeny() {
		return nrCeny;
	}

	public void setNrCeny(String nrCeny) {
		this.nrCeny = nrCeny;
	}

	public int getJakPlaci() {
		return jakPlaci;
	}

	public void setJakPlaci(int jakPlaci) {
		this.jakPlaci = jakPlaci;
	}

	public float getRabat() {
		return rabat;
	}

	public void setRabat(float rabat) {
		this.rabat = rabat;
	}

	public int getNrPaczki() {
		return nrPaczki;
	}

	public void setNrPaczki(int nrPaczki) {
		this.nrPaczki = nrPaczki;
	}

	public String getKomentarz() {
		return komentarz;
	}

	public void setKomentarz(String komentarz) {
		this.komentarz = komentarz;
	}

	public float getRabatKartoda() {
		return rabatKartoda;
	}

	public void setRabatKartoda(float rabatKartoda) {
		this.rabatKartoda = rabatKartoda;
	}

	public float getSaldo() {
		return saldo;
	}

	public void setSaldo(float saldo) {
		this.saldo = saldo;
	}

}
