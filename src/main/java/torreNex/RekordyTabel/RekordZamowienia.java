/*
 * Data holder for one order row: code, dates, order number, name, value, invoice number, status
 * and an anul flag, with getters and setters for most of the fields.
 */
package torreNex.RekordyTabel;

public class RekordZamowienia {
	private int kod = 0;
	private String data = "";
	private String terminDostawy = "";
	private String nrZamowienia = "";
	private String nazwa = "";
	private float wartosc = 0;
	private String nrFaktury = "";
	/**
	 * A default-constructed record has status -1, while the numeric fields kod, wartosc and anul
	 * start at 0.
	 */
	private int status = -1;
	/**
	 * Only the full constructor writes this field; the class offers no getter or setter for it.
	 */
	private int anul = 0;
	
	/**
	 * Public and set by neither constructor, so it stays 0 until a caller assigns it directly.
	 */
	public int klucz = 0;
	
	public RekordZamowienia(){}
	
	public RekordZamowienia(int _kod, String _data, String _terminDostawy,
			String _nrZamowienia, String _nazwa, float _wartosc,
			String _nrFaktury, int _status, int anul) {
		this.kod = _kod;
		this.data = _data;
		this.terminDostawy = _terminDostawy;
		this.nrZamowienia = _nrZamowienia;
		this.nazwa = _nazwa;
		this.wartosc = _wartosc;
		this.nrFaktury = _nrFaktury;
		this.status = _status;
		// The parameter anul shadows the field, so the this. qualifier is what makes this line
		// store into the field; without it the parameter would be assigned to itself.
		this.anul = anul;
	}
	
	public int getKod() {
		return kod;
	}
	public void setKod(int kod) {
		this.kod = kod;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getTerminDostawy() {
		return terminDostawy;
	}
	public void setTerminDostawy(String terminDostawy) {
		this.terminDostawy = terminDostawy;
	}
	public String getNrZamowienia() {
		return nrZamowienia;
	}
	public void setNrZamowienia(String nrZamowienia) {
		this.nrZamowienia = nrZamowienia;
	}
	public String getNazwa() {
		return nazwa;
	}
	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}
	public float getWartosc() {
		return wartosc;
	}
	public void setWartosc(float wartosc) {
		this.wartosc = wartosc;
	}
	public String getNrFaktury() {
		return nrFaktury;
	}
	public void setNrFaktury(String nrFaktury) {
		this.nrFaktury = nrFaktury;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	


}
