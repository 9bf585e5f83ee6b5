/*
 * Mutable record for one product row: code, name, unit, group, stock, ordered quantity and the
 * wsk_plan value. It is filled through the all-fields constructor or the setters.
 */
package torreNex.RekordyTabel;

public class RekordKama
{
	private String asort = "";
	private String nazwa = "";
	private String jm = "";
	private String grupa = "";
	private float stan = 0;
	private float ileZam = 0;
	private String wsk_plan = "";
	
	public RekordKama() {}
	
	/**
	 * Stores each argument as given without checks, so nulls replace the empty-string defaults.
	 */
	public RekordKama(String _asort, String _nazwa,	 String _jm, 
			 String _grupa, float _stan, float _ileZam,
			 String _wsk_plan) 
	{
		asort = _asort;
		nazwa = _nazwa;
		jm	= _jm;
		grupa = _grupa;
		stan	= _stan;
		ileZam = _ileZam;
		wsk_plan = _wsk_plan;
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

	public String getGrupa() {
		return grupa;
	}

	public void setGrupa(String grupa) {
		this.grupa = grupa;
	}

	public float getStan() {
		return stan;
	}

	public void setStan(float stan) {
		this.stan = stan;
	}

	public float getIleZam() {
		return ileZam;
	}

	public void setIleZam(float ileZam) {
		this.ileZam = ileZam;
	}

	public String getWsk_plan() {
		return wsk_plan;
	}

	public void setWsk_plan(String wsk_plan) {
		this.wsk_plan = wsk_plan;
	}
	
}
