package torreNex.RekordyTabel;

/**
 * One order line of the detailed report of a product: the customer's code and name, quantity and
 * value.
 */
public class RekordRaportSzczeg
{
	private String kod = "";
	private String nazwa = "";
	private float ilosc = 0;
	private float wartosc = 0;

	public RekordRaportSzczeg(String _kod, String _nazwa, float _ilosc, float _wartosc)
	{
		kod = _kod;
		nazwa = _nazwa;
		ilosc = _ilosc;
		wartosc = _wartosc;
	}

	public String getKod() {
		return kod;
	}

	public String getNazwa() {
		return nazwa;
	}

	public float getIlosc() {
		return ilosc;
	}

	public float getWartosc() {
		return wartosc;
	}
}
