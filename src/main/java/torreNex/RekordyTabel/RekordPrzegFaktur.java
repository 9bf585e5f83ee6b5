package torreNex.RekordyTabel;

import java.util.ArrayList;

/**
 * Shared record for browsing invoices, reached through getInstance; the public constructors can
 * still create separate instances. Neither constructor touches items or the display index, so each
 * instance starts with an empty list and index 0.
 */
public class RekordPrzegFaktur 
{
	private	static RekordPrzegFaktur uniqInstance = null;							//instancja singletona

	public int 		kod = 0;
	public String 	dataFaktury = "";
	public String 	dataSprzedazy = "";
	public String	nrFaktury = "";
	public String   nazwa = "";
	public float	wartosc = 0;
	public int		status = -1;												// domyslnie wszystkie,
																				// 0 - nieoplacone
																				// 1 - oplacone
	public	int		anul = 0;													// znacznik anulowania faktury
	
	public int		aktualnyElementTablicyWyswietlanychAsortymentow = 0;		// element ktory jest targetowy do dialogu do dopisywania nowej pozycji

	public ArrayList<ItemFaktury> items = new ArrayList<ItemFaktury>();			// dynamiczna tablica zawierajca elementy skladowe faktury

    public RekordPrzegFaktur() {}
	
	public RekordPrzegFaktur(	int 	_kod, String _dataFaktury, String _dataSprzedazy, String _nrFaktury,
						String 	_nazwa, float _wartosc, int _status, int _anul) 
	{
		kod			= _kod;
		dataFaktury = _dataFaktury;
		dataSprzedazy = _dataSprzedazy;
		nrFaktury 	= _nrFaktury;
		nazwa 		= _nazwa;
		wartosc  	= _wartosc;
		nrFaktury   = _nrFaktury;
		status		= _status;
		anul		= _anul;
	}
	
	/**
	 * Created lazily under the class lock. Its fields persist between uses until something
	 * overwrites them.
	 */
	public static synchronized RekordPrzegFaktur getInstance() 
	{																			//zwraca instancje rekordu
		if (uniqInstance == null) 
		{
			uniqInstance = new RekordPrzegFaktur();
		}
		return uniqInstance;
	}
}
