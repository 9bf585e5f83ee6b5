package torreNex.RekordyTabel;

/**
 * One row of the report by customer: the day, the customer's name and code, and the value; a
 * day's total has naKiedy "Suma dnia:".
 */
public class RekordRaportKontrah
{
	private String naKiedy = "";
	private String nazwa = "";
	private String kod = "";
	private float wartosc = 0;

	public RekordRaportKontrah(String _naKiedy, String _nazwa, String _kod, float _wartosc)
	{
		naKiedy = _naKiedy;
		nazwa = _nazwa;
		kod = _kod;
		wartosc = _wartosc;
	}

	public String getNaKiedy() {
		return naKiedy;
	}

	public String getNazwa() {
		return nazwa;
	}

	public String getKod() {
		return kod;
	}

	public float getWartosc() {
		return wartosc;
	}
}
