/*
 * Mutable record for one appointment entry. It carries a key separate from the contractor code,
 * the date, the hour and minute as separate strings, notes and a numeric status, and it is set
 * through the constructor or the setters.
 */
package torreNex.RekordyTabel;

public class RekordTerminarz
{
	private int klucz = 0;
	private int kod = 0;
	private String nazwa = "";
	private String data = "";
	private String godzina = "";
	private String minuta = "";
	private String uwagi = "";
	private int status = 0;
	
	public RekordTerminarz() {}
	
	/**
	 * The key parameter has the same name as its field, hence the this qualifier. The order of the
	 * assignments does not matter, because each field is set exactly once.
	 */
	public RekordTerminarz(int klucz, int _kod, String _nazwa, String _data, String _godzina, String _minuta, String _uwagi, int _status)
	{
		this.klucz = klucz;
		kod = _kod;
		nazwa = _nazwa;
		data = _data;
		godzina = _godzina;
		uwagi = _uwagi;
		status = _status;
		minuta = _minuta;
	}

	public int getKod() {
		return kod;
	}

	public void setKod(int kod) {
		this.kod = kod;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getGodzina() {
		return godzina;
	}

	public void setGodzina(String godzina) {
		this.godzina = godzina;
	}

	public String getUwagi() {
		return uwagi;
	}

	public void setUwagi(String uwagi) {
		this.uwagi = uwagi;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMinuta() {
		return minuta;
	}

	public void setMinuta(String minuta) {
		this.minuta = minuta;
	}

	public int getKlucz() {
		return klucz;
	}

	public void setKlucz(int klucz) {
		this.klucz = klucz;
	}
	
}
