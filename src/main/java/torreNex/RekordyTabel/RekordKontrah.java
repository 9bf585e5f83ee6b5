/*
 * Holds one customer's code, name and address parts; the constructor sets every field once and the
 * getters only read them.
 */
package torreNex.RekordyTabel;

/**
 * One customer row of the customer list (KLIENCI).
 */
public class RekordKontrah
{
	private int kod = 0;
	private String nazwa = "";
	private String ulica = "";
	private String nrDomu = "";
	private String nrLokalu = "";
	private String miasto = "";

	/**
	 * Arguments are stored as given, so a null argument replaces the empty default.
	 */
	public RekordKontrah(int _kod, String _nazwa, String _ulica, String _nrDomu, String _nrLokalu, String _miasto)
	{
		kod = _kod;
		nazwa = _nazwa;
		ulica = _ulica;
		nrDomu = _nrDomu;
		nrLokalu = _nrLokalu;
		miasto = _miasto;
	}

	public int getKod() {
		return kod;
	}

	public String getNazwa() {
		return nazwa;
	}

	public String getUlica() {
		return ulica;
	}

	public String getNrDomu() {
		return nrDomu;
	}

	public String getNrLokalu() {
		return nrLokalu;
	}

	public String getMiasto() {
		return miasto;
	}
}
