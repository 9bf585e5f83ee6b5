/*
 * Mutable holder for one report line with product code, name, quantity and value. The fields
 * default to empty or zero and are set through the constructor or the setters with no checks.
 */
package torreNex.RekordyTabel;

public class RekordRaport
{
	private String asort = "";
	private String nazwa = "";
	private float ilosc = 0;
	private float wartosc = 0;
	
	public RekordRaport() {}
	
	public RekordRaport(String _asort, String _nazwa, float _ilosc, float _wartosc) 
	{
		asort	= _asort;
		nazwa = _nazwa;
		ilosc = _ilosc;
		wartosc	= _wartosc;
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

	public float getIlosc() {
		return ilosc;
	}

	public void setIlosc(float ilosc) {
		this.ilosc = ilosc;
	}

	public float getWartosc() {
		return wartosc;
	}

	public void setWartosc(float wartosc) {
		this.wartosc = wartosc;
	}
}
