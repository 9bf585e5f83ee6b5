/*
 * Mutable record for one contractor's collection status: code, name, total balance and overdue
 * balance. It is set through the constructor or the setters without checks.
 */
package torreNex.RekordyTabel;

public class RekordWindykacje 
{
	private int kod = 0;
	private String nazwa = "";
	private float saldo = 0;
	private float saldoPoTerminie = 0;
	
	public RekordWindykacje() {}
	
	/**
	 * Both balances are stored as given; nothing here checks that the overdue part stays within
	 * the total.
	 */
	public RekordWindykacje(int _kod, String _nazwa,	 float _saldo, float _saldoPoTerminie) 
	{
		kod = _kod;
		nazwa = _nazwa;
		saldo	= _saldo;
		saldoPoTerminie = _saldoPoTerminie;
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

	public float getSaldo() {
		return saldo;
	}

	public void setSaldo(float saldo) {
		this.saldo = saldo;
	}

	public float getSaldoPoTerminie() {
		return saldoPoTerminie;
	}

	public void setSaldoPoTerminie(float saldoPoTerminie) {
		this.saldoPoTerminie = saldoPoTerminie;
	}
}
