/*
 * Holds one KARTAS item record: code, name, unit, colour, model, size, group, VAT rate and code,
 * KONSTRUK and FTP, behind getters and setters. The full constructor sets all eleven fields, and
 * the empty one leaves the Strings null and stawka_vat at 0.
 */
package torreNex.RekordyTabel;

public class KartasObjekt {
	private String asort;
	private String nazwa;
	private String jm;
	private String kolor;
	private String model;
	private String rozmiar;
	private String grupa;
	/**
	 * This field is a long, but the constructor takes an int and widens it, while the setter takes
	 * a long directly.
	 */
	private long stawka_vat;
	private String kod_vat;
	private String konstruk;
	private String ftp;
	
	/**
	 * Parameter order is not the KARTAS column order
	 * (ASORT;NAZWA;JM;KOD_KOLOR;MODEL;ROZMIAR;GRUPA;...). Here grupa, stawka_vat and kod_vat come
	 * before model, rozmiar and kolor, so callers have to follow this signature.
	 */
	public KartasObjekt(String _asort, String _nazwa, String _jm,
			String _grupa, int _stawka_vat, String _kod_vat,
			String _model, String _rozmiar, String _kolor,
			String _konstruk, String _ftp) {
		super();
		this.asort = _asort;
		this.nazwa = _nazwa;
		this.jm = _jm;
		this.kolor = _kolor;
		this.model = _model;
		this.rozmiar = _rozmiar;
		this.grupa = _grupa;
		this.stawka_vat = _stawka_vat;
		this.kod_vat = _kod_vat;
		this.konstruk = _konstruk;
		this.ftp = _ftp;
		
	}







	public String getKod_vat() {
		return kod_vat;
	}



	public void setKod_vat(String kod_vat) {
		this.kod_vat = kod_vat;
	}



	public String getKonstruk() {
		return konstruk;
	}



	public void setKonstruk(String konstruk) {
		this.konstruk = konstruk;
	}



	public String getFtp() {
		return ftp;
	}



	public void setFtp(String ftp) {
		this.ftp = ftp;
	}



	/**
	 * This constructor leaves every String field null and stawka_vat at 0.
	 */
	public KartasObjekt(){
		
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
	public String getJm() {
		return jm;
	}
	public void setJm(String jm) {
		this.jm = jm;
	}
	public String getKolor() {
		return kolor;
	}
	public void setKolor(String kolor) {
		this.kolor = kolor;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getRozmiar() {
		return rozmiar;
	}
	public void setRozmiar(String rozmiar) {
		this.rozmiar = rozmiar;
	}
	public String getGrupa() {
		return grupa;
	}
	public void setGrupa(String grupa) {
		this.grupa = grupa;
	}
	public long getStawka_vat() {
		return stawka_vat;
	}
	public void setStawka_vat(long stawka_vat) {
		this.stawka_vat = stawka_vat;
	}
	}
