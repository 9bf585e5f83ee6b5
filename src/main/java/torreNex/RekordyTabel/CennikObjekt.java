/*
 * Holds an int kod, a String asort, and int cena and rabat. All four are set by the constructor
 * and can be read and changed through the getters and setters.
 */
package torreNex.RekordyTabel;

public class CennikObjekt {
	private int kod;
	private String asort;
	private int cena; 
	private int rabat; 
	
	public CennikObjekt(int _kod, String _asort, int _cena, int _rabat) {
		this.kod = _kod;
		this.asort = _asort;
		this.cena = _cena;
		this.rabat = _rabat;
		
	}
	public int getKod() {
		return kod;
	}
	public void setKod(int kod) {
		this.kod = kod;
	}
	public String getAsort() {
		return asort;
	}
	public void setAsort(String asort) {
		this.asort = asort;
	}
	public int getCena() {
		return cena;
	}
	public void setCena(int cena) {
		this.cena = cena;
	}
	public int getRabat() {
		return rabat;
	}
	public void setRabat(int rabat) {
		this.rabat = rabat;
	}
	
	
}
