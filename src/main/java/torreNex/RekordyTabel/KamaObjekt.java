/*
 * Holds an item code, an int stan and a boolean wsk_plan, set by the constructor and changed
 * through setters. ILE_ZAMOW and IL_ZLEC from the KAMA column list are not kept here.
 */
package torreNex.RekordyTabel;

public class KamaObjekt {

	private String asort;
	private int stan;
	private boolean wsk_plan;

	public KamaObjekt(String _asort, int _stan, boolean _wsk_plan) {

		this.asort = _asort;
		this.stan = _stan;
		this.wsk_plan = _wsk_plan;

	}

	public String getAsort() {
		return asort;
	}

	public void setAsort(String asort) {
		this.asort = asort;
	}

	public int getStan() {
		return stan;
	}

	public void setStan(int stan) {
		this.stan = stan;
	}

	public boolean isWsk_plan() {
		return wsk_plan;
	}

	public void setWsk_plan(boolean wsk_plan) {
		this.wsk_plan = wsk_plan;
	}

}
