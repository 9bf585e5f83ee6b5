/*
 * Acts as the SQLiteOpenHelper for the "ZAMOWIENIA" database at version 81. It keeps static
 * table-definition objects that supply the create and drop SQL, plus ';'-separated column-name
 * lists that the constructor fills in. The KAMA list depends on the licence number held in the
 * shared Parametry singleton. onCreate runs each table's create statement in turn and then makes
 * sure an ADMIN user row exists. onUpgrade drops only the two invoice tables and then runs
 * onCreate again.
 */
package torreNex.BazaDanych;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import torreNex.RekordyTabel.Parametry;
import torreNex.Tabele.CennikTabela;
import torreNex.Tabele.FakturyPozycjeTabele;
import torreNex.Tabele.FakturyTabela;
import torreNex.Tabele.FormyZaplatyTabela;
import torreNex.Tabele.GPSTabela;
import torreNex.Tabele.GrupyAsTabela;
import torreNex.Tabele.JednostkiMiaryTabela;
import torreNex.Tabele.KCenyTabela;
import torreNex.Tabele.KamaTabela;
import torreNex.Tabele.KartasTabela;
import torreNex.Tabele.KartodTabela;
import torreNex.Tabele.KontrahenciTabela;
import torreNex.Tabele.MyUserTabela;
import torreNex.Tabele.NazCeny;
import torreNex.Tabele.ParametryTabela;
import torreNex.Tabele.SrodekTransTabela;
import torreNex.Tabele.TerminarzTabela;
import torreNex.Tabele.ZZamSprzTabela;
import torreNex.Tabele.ZamSprzTabela;
import torreNex.Tabele.ZaplatyTabela;

public class KreatorBazy extends SQLiteOpenHelper {

	private static final String NAZWA_BAZY = "ZAMOWIENIA";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
	 * on the device is opened.
	 */
	private static final int WERSJA_BAZY = 81;
	/**
	 * Static table objects are shared by every KreatorBazy and by any other code that reads them,
	 * and each supplies its SQL through stworzTabele and usunTabele.
	 */
	public static final MyUserTabela tabMyUsers = new MyUserTabela();
	public static final KontrahenciTabela tabKontrahenci = new KontrahenciTabela();
	public static final KartasTabela tabKartas = new KartasTabela();
	public static final SrodekTransTabela tabSrTrans = new SrodekTransTabela();
	public static final ParametryTabela tabParam = new ParametryTabela();
	public static final FormyZaplatyTabela tabFormyZaplaty = new FormyZaplatyTabela();
	public static final CennikTabela tabCennik = new CennikTabela();
	public static final KCenyTabela tabKCeny = new KCenyTabela();
	/**
	 * Unlike the per-instance lists below, this one is static and not final, so every constructor
	 * call rewrites the value that all readers see.
	 */
	public static String polaTabKCeny = new String();
	public static final NazCeny tabNazCeny = new NazCeny();
	public static final ZamSprzTabela tabZamSprz = new ZamSprzTabela();
	public static final ZaplatyTabela tabZaplaty = new ZaplatyTabela();
	public static final ZZamSprzTabela tabZZamSprz = new ZZamSprzTabela();
	public static final KamaTabela tabKama = new KamaTabela();
	public static final GrupyAsTabela tabGrupyAs = new GrupyAsTabela();
	public static final TerminarzTabela tabTerminarz = new TerminarzTabela();
	public static final GPSTabela tabGPS = new GPSTabela();
	public static final JednostkiMiaryTabela tabJM = new JednostkiMiaryTabela();
	public static final FakturyTabela tabFaktury = new FakturyTabela();
	public static final FakturyPozycjeTabele tabFakturyPozycje = new FakturyPozycjeTabele();
	public static final KartodTabela tabKartod = new KartodTabela();
	
	
	/**
	 * These per-instance column lists start empty and are filled in by the constructor; each one
	 * names a table's columns separated by ';'.
	 */
	public String polaTabKontrahenci = new String();
	public String polaTabKartas = new String();
	public String polaTabParam = new String();
	public String polaTabCennik = new String();
	public String polaTabNazCeny = new String();
	public String polaTabZamSprz = new String();
	public String polaTabZaplaty = new String();
	public String polaTabZZamSprz = new String();
	public String polaTabKama = new String();
	public String polaTabGrupyAs = new String();
	public String polaTabTerminarz = new String();
	public String polaTabGPS = new String();
	public String polaTabJm = new String();
	public String polaTabFaktury = new String();
	public String polaTabFakturyPozycje = new String();
	public String polaTabKartod = new String();
	
	/**
	 * The constructor reads the licence number from this singleton, so it must already be set
	 * before construction to get the right KAMA column list.
	 */
	public Parametry params = Parametry.getInstance();

	public KreatorBazy(Context context) {
		// SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade only runs on the first
		// getReadableDatabase or getWritableDatabase call, not here.
		super(context, NAZWA_BAZY, null, WERSJA_BAZY);
		Log.d("WERSJA BAZY", Integer.toString(WERSJA_BAZY));

		polaTabKartas = ";ASORT;NAZWA;JM;KOD_KOLOR;MODEL;ROZMIAR;GRUPA;STAWKA_VAT;KOD_VAT;KONSTRUK;FTP;";
		polaTabKontrahenci = ";KOD;NAZWA;NAZWA_CD;NAZWA_SKR;NIP;KOD_POCZTOWY;MIASTO;ULICA;POCZTA;NR_DOMU;NR_LOKALU;JAKPLACI;TERMIN_ZAPL;NRCENY;UWAGI;TELEFON;EMAIL;PESEL;NR_DOWODU;WYDANY;DATA_WYDANIA;UPUST;DO_DNIA;AKWIZYTOR;ADRES;";
		polaTabCennik = ";ASORT;ID;CENA;PROM;";
		polaTabNazCeny = ";LP;ID;NAZWA;CZYVAT;";
		
		polaTabZaplaty = ";KLUCZ;ROKMC;NR_PACZKI;KOD;NR_FAKTURY;DATA_FAKTURY;TERMIN_ZAPLATY;WARTOSC;NETTO;PODATEK;ZAPLATA;DATA_ZAPLATY;DOWOD_ZAPLATY;NRKPKW;DATA_WPISU;JAKPLACI;FANO;KLUCZ_CENTR;AKWIZYTOR;WSK_ARCH;TRASA;" ;
		///SPRAWDZ NUMER LICENCJI CZY 2;
		if(params.getNumerLicencji()==2){
			polaTabKama = ";ASORT;STAN;ILE_ZAMOW;WSK_PLAN;IL_ZLEC;";
		}else{
			polaTabKama = ";ASORT;STAN;ILE_ZAMOW;WSK_PLAN;";
		}
		polaTabGrupyAs = ";GRUPA;NAZWA;";
		polaTabKCeny = ";KOD;ASORT;CENA;PROM;RABAT;";
		polaTabParam = ";LOKALIZACJA;SEKCJA;NAZWA;PSTRING;PINTEGER;PREAL;PDATA;";
		polaTabGPS = ";KOD;GPS_Y;GPS_X;";
		polaTabTerminarz = ";KLUCZ;ID_PH;KOD;DATA;GODZ;UWAGI;STATUS;NR_ZAMOW;ANUL;WYSLANE;PACZKA;GPS_X;GPS_Y;TRASA;";
		polaTabZamSprz = ";KLUCZ;ROKMC;NR_PACZKI;NR_ZAMOW;DATA;TERMIN_DOSTAWY;KOD;LP;ASORT;JM;GRUPA;ILOSC;ILOSC_POTW;NRCENY;CENA;PROCENT_UPUSTU;KWOTA_UPUSTU;CENA_UPUST;WARTOSC;WART_BRUTTO;PODATEK;KOD_VAT;STAWKA_VAT;CZYZVAT;ANUL;OPERATOR;AKWIZYTOR;AWIZACJA;DATA_WPISU;INFO1;TRASA";
		polaTabZZamSprz = ";ROKMC;NR_PACZKI;NR_ZAMOW;DATA;TERMIN_DOSTAWY;KOD;NR_DOK;TERMIN_ZAPLATY;TERMIN_DNI;JAKPLACI;ILOSC;WART_BRUTTO;NETTO;PODATEK;PRIORYTET;WYSLANE;STATUS;ANUL;GODZ_DOST;AKWIZYTOR;AWIZACJA;WSK_ARCH;DATA_FAKTURY;NR_FAKTURY;INFO1;INFO2;INFO3;SR_TRANS;GPS_X;GPS_Y;TRASA";
		polaTabJm = ";KOD_JM;NAZWA;";
		polaTabFakturyPozycje = "KLUCZ;NR_PACZKI;ROKMC;NR_FAKTURY;KOD;ASORT;ILOSC;CENA;UPUST;UWAGI;JM;ANUL;";
		polaTabFaktury = "KLUCZ;ROKMC;NR_PACZKI;NR_FAKTURY;DATA_FAKTURY;DATA_SPRZEDARZY;KOD;WART_BRUTTO;NETTO;PODATEK;WYSLANE;STATUS;ANUL;NR_PARAGONU, NR_KASY, RF";
		polaTabKartod ="KOD;NAZWA;NAZWA_CD;NAZWA_SKR;NIP;KOD_POCZTOWY;MIASTO;ULICA;POCZTA;NR_DOMU;NR_LOKALU;JAKPLACI;TERMIN_ZAPLATY;NRCENY;TELEFON;EMAIL;";
	}

	/**
	 * Tworzy wszystkie tabele i domyslnego uzytkownika ADMIN.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside a transaction, so if any of these statements
		// throws, the statements before it are rolled back as well.
		db.execSQL(tabKartas.stworzTabele());
		db.execSQL(tabKontrahenci.stworzTabele());
		db.execSQL(tabSrTrans.stworzTabele());
		db.execSQL(tabFormyZaplaty.stworzTabele());
		db.execSQL(tabKCeny.stworzTabele());
		db.execSQL(tabCennik.stworzTabele());
		db.execSQL(tabNazCeny.stworzTabele());
		db.execSQL(tabParam.stworzTabele());
		db.execSQL(tabZamSprz.stworzTabele());
		db.execSQL(tabZaplaty.stworzTabele());
		db.execSQL(tabZZamSprz.stworzTabele());
		db.execSQL(tabKama.stworzTabele());
		db.execSQL(tabGrupyAs.stworzTabele());
		db.execSQL(tabTerminarz.stworzTabele());
		db.execSQL(tabGPS.stworzTabele());
		db.execSQL(tabJM.stworzTabele());
		// The MYUSERS table has to be created before the ADMIN lookup below.
		db.execSQL(tabMyUsers.stworzTabele());
		db.execSQL(tabFaktury.stworzTabele());
		db.execSQL(tabFakturyPozycje.stworzTabele());
		db.execSQL(tabKartod.stworzTabele());
		
		// Counting first means an ADMIN row that already exists is left as it is when onUpgrade
		// runs onCreate again; only a missing row gets the defaults.
		Cursor czyjest = db.rawQuery("SELECT LOGIN FROM MYUSERS WHERE LOGIN='ADMIN'", null);
		if (czyjest.getCount() == 0) {
			// The default account has login and password ADMIN, STATUS 1, CZY_HASLO 0, and empty
			// ID_PH and TRASA.
			db.execSQL("INSERT OR REPLACE INTO MYUSERS(LOGIN, HASLO, IMIE, NAZWISKO, ID_PH, STATUS, CZY_HASLO, TRASA) VALUES "+
	                   "('ADMIN', 'ADMIN', 'ADMIN', 'ADMIN', '', 1, 0, '')");
           }
		czyjest.close();

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int staraWersja, int nowaWersja) {
		// Both invoice tables are dropped whatever staraWersja and nowaWersja are, and onCreate
		// then rebuilds them.
		db.execSQL(tabFaktury.usunTabele());
		db.execSQL(tabFakturyPozycje.usunTabele());
		onCreate(db);
	}

}
