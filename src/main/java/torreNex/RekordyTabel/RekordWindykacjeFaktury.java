/*
 * Mutable record for one invoice in the collections view: date, number, value, amount paid,
 * balance and payment due date. All of them are set through the constructor or the setters.
 */
package torreNex.RekordyTabel;

public class RekordWindykacjeFaktury 
{
	private String data = "";
	private String nrFaktury = "";
	private float saldo = 0;
	private float wartosc = 0;
	private float zaplata = 0;
	private String terminZaplaty = "";
	
	public RekordWindykacjeFaktury() {}
	
	/**
	 * The constructor takes value, payment and balance in that order, not in the order the fields
	 * are declared. Callers must follow this order, and the balance is stored as passed rather
	 * than computed from value minus payment.
	 */
	public RekordWindykacjeFaktury(String _data, String _nrFaktury,
								   float _wartosc, float _zaplata,
								   float _saldo, String _terminZaplaty) 
	{
		data 			= _data;
		nrFaktury 		= _nrFaktury;
		wartosc  		= _wartosc;
		zaplata			= _zaplata;
		saldo 			= _saldo;
		terminZaplaty	= _terminZaplaty;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getNrFaktury() {
		return nrFaktury;
	}

	public void setNrFaktury(String nrFaktury) {
		this.nrFaktury = nrFaktury;
	}

	public float getSaldo() {
		return saldo;
	}

	public void setSaldo(float saldo) {
		this.saldo = saldo;
	}

	public float getWartosc() {
		return wartosc;
	}

	public void setWartosc(float wartosc) {
		this.wartosc = wartosc;
	}

	public float getZaplata() {
		return zaplata;
	}

	public void setZaplata(float zaplata) {
		this.zaplata = zaplata;
	}

	public String getTerminZaplaty() {
		return terminZaplaty;
	}

	public void setTerminZaplaty(String terminZaplaty) {
		this.terminZaplaty = terminZaplaty;
	}

	
}
