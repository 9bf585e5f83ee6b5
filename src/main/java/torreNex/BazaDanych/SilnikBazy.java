package torreNex.BazaDanych;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;

import torreNex.RekordyTabel.ItemZamowienie;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.RekordWyswietlanejListyAsortymentow;
import torreNex.RekordyTabel.TablicaKama;
import torreNex.RekordyTabel.TablicaKontrah;
import torreNex.RekordyTabel.TablicaRaport;
import torreNex.RekordyTabel.TablicaRaportKontrah;
import torreNex.RekordyTabel.TablicaRaportSzczeg;
import torreNex.RekordyTabel.TablicaTerminarz;
import torreNex.RekordyTabel.TablicaWindykacje;
import torreNex.RekordyTabel.TablicaZamowienia;
import torreNex.RekordyTabel.TablicaWyswietlanychAsortymentow;
import torreNex.RekordyTabel.ZamowienieRekord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Database engine: each instance holds its own KreatorBazy connection to ZAMOWIENIA, so closing
 * one engine never closes another's.
 */
public class SilnikBazy {

	private Context context;
	private KreatorBazy kreator;
	private SQLiteDatabase db;

	/**
	 * Only keeps the context: activities build their engine in a field initializer, before they
	 * have a base context.
	 */
	public SilnikBazy(Context context) {
		this.context = context;
	}

	/**
	 * Opens this engine's connection for writing; a second call while open does nothing.
	 */
	public void open() {
		if (db != null && db.isOpen()) return;
		if (kreator == null) kreator = new KreatorBazy(context);
		db = kreator.getWritableDatabase();
	}

	public void close() {
		if (kreator != null) kreator.close();
		db = null;
	}

	public SQLiteDatabase getDb() {
		open();
		return db;
	}

	/**
	 * PARAMETRY.PSTRING of the row, or null when there is no row.
	 */
	public String readSParametr(String lok, String sekcja, String nazwa) {
		Cursor cursor = getDb().rawQuery("SELECT PSTRING FROM PARAMETRY WHERE LOKALIZACJA=? AND SEKCJA=? AND NAZWA=?", new String[] { lok, sekcja, nazwa });
		String ret = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return ret;
	}

	/**
	 * PARAMETRY.PINTEGER of the row, or 0 when there is no row.
	 */
	public int readIParametr(String lok, String sekcja, String nazwa) {
		Cursor cursor = getDb().rawQuery("SELECT PINTEGER FROM PARAMETRY WHERE LOKALIZACJA=? AND SEKCJA=? AND NAZWA=?", new String[] { lok, sekcja, nazwa });
		int ret = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return ret;
	}

	public void writeIParametr(String lok, String sekcja, String nazwa, int wartosc) {
		ContentValues wartosci = new ContentValues();
		wartosci.put("PINTEGER", wartosc);
		writeParametr(lok, sekcja, nazwa, wartosci);
	}

	public void writeSParametr(String lok, String sekcja, String nazwa, String wartosc) {
		ContentValues wartosci = new ContentValues();
		wartosci.put("PSTRING", wartosc);
		writeParametr(lok, sekcja, nazwa, wartosci);
	}

	/**
	 * Updates the row's given columns, or inserts the row when there is none; other columns stay.
	 */
	private void writeParametr(String lok, String sekcja, String nazwa, ContentValues wartosci) {
		String[] klucz = new String[] { lok, sekcja, nazwa };
		if (getDb().update("PARAMETRY", wartosci, "LOKALIZACJA=? AND SEKCJA=? AND NAZWA=?", klucz) == 0) {
			wartosci.put("LOKALIZACJA", lok);
			wartosci.put("SEKCJA", sekcja);
			wartosci.put("NAZWA", nazwa);
			getDb().insert("PARAMETRY", null, wartosci);
		}
	}

	/********************************************************
	 *              LISTS
	 ********************************************************/

	/**
	 * Fills TablicaKontrah from KLIENCI: text starting with a digit is a customer code, other text
	 * a part of the name, empty text lists all.
	 */
	public void wyswietlKontrahenta(Context ctx, String szukaj) {
		String sql = "SELECT KOD, NAZWA, ULICA, NR_DOMU, NR_LOKALU, MIASTO FROM KLIENCI";
		String[] args = null;
		szukaj = szukaj.trim();
		if (szukaj.length() > 0 && Character.isDigit(szukaj.charAt(0))) {
			sql += " WHERE KOD=?";
			args = new String[] { szukaj };
		} else if (szukaj.length() > 0) {
			sql += " WHERE UPPER(NAZWA) LIKE ?";
			args = new String[] { "%" + szukaj.toUpperCase() + "%" };
		}
		TablicaKontrah tabKontrah = TablicaKontrah.getInstance();
		tabKontrah.tablica.clear();
		Cursor cursor = getDb().rawQuery(sql + " ORDER BY NAZWA", args);
		while (cursor.moveToNext())
			tabKontrah.add(cursor.getInt(0), tekst(cursor, 1), tekst(cursor, 2), tekst(cursor, 3), tekst(cursor, 4), tekst(cursor, 5));
		cursor.close();
	}

	/**
	 * Fills TablicaWyswietlanychAsortymentow from KARTAS_<aktywnaTrasa> with stock from KAMA, the
	 * customer's price from KCENY or else the price list's from CENNIK, and the customer's discount;
	 * a product already in the basket shows its quantity. With no search and no group, a product
	 * chosen in the gallery is the one listed. A route with no product table lists nothing.
	 */
	public void wyswietlKartas(String szukaj, String grupa) {
		Parametry params = Parametry.getInstance();
		ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
		TablicaWyswietlanychAsortymentow tabAsort = TablicaWyswietlanychAsortymentow.getInstance();
		tabAsort.tablica.clear();
		String nrCeny = zamowienie.getNrCeny() == null || zamowienie.getNrCeny().equals("") ? "4" : zamowienie.getNrCeny();
		List<String> args = new ArrayList<String>();
		args.add(Integer.toString(zamowienie.getKod()));
		args.add(nrCeny);
		String sql = "SELECT K.ASORT, K.NAZWA, K.JM, K.GRUPA, K.STAWKA_VAT, M.STAN, M.WSK_PLAN, "
				+ "IFNULL(KC.CENA, C.CENA), KC.RABAT, IFNULL(KC.PROM, C.PROM), "
				+ (params.getNumerLicencji() == 2 ? "M.IL_ZLEC" : "0")
				+ " FROM KARTAS_" + params.aktywnaTrasa + " K LEFT JOIN KAMA M ON M.ASORT=K.ASORT"
				+ " LEFT JOIN KCENY KC ON KC.ASORT=K.ASORT AND KC.KOD=?"
				+ " LEFT JOIN CENNIK C ON C.ASORT=K.ASORT AND C.ID=? WHERE 1=1"
				+ filtrAsortymentow(szukaj, grupa, "K", args);
		if (szukaj.trim().equals("") && grupa.trim().equals("") && !params.galeriaSzukaj.equals("")) {
			sql += " AND K.ASORT=?";
			args.add(params.galeriaSzukaj);
		}
		Cursor cursor = zapytanieTrasy(sql + " ORDER BY K.NAZWA", args.toArray(new String[0]));
		if (cursor == null) return;
		while (cursor.moveToNext()) {
			String asort = tekst(cursor, 0);
			float cena = cursor.getFloat(7);
			float rabat = cursor.isNull(8) ? zamowienie.getRabatKartoda() : cursor.getFloat(8);
			float ilosc = 0;
			String jm = tekst(cursor, 2);
			String uwagi = "";
			ItemZamowienie item = pozycjaKoszyka(asort);
			if (item != null) {
				ilosc = item.getIlosc();
				rabat = item.getRabat();
				jm = item.getJm();
				uwagi = item.getUwagi();
			}
			tabAsort.add(asort, tekst(cursor, 1), cena, rabat, cena * (1f - rabat / 100f), ilosc, jm, cursor.getFloat(5),
					cursor.getInt(4), tekst(cursor, 6), tekst(cursor, 3), uwagi, tekst(cursor, 9), cursor.getFloat(10));
		}
		cursor.close();
	}

	/**
	 * Fills TablicaWyswietlanychAsortymentow for an invoice: with zrodlo 1 from the product card of
	 * the active route (as wyswietlKartas), with 0 from the products of the orders, at their last
	 * price; no discount either way.
	 */
	public void wyswietlAsortymentZZamowienia(String szukaj, int zrodlo) {
		if (zrodlo == 1) {
			wyswietlKartas(szukaj, "");
			for (RekordWyswietlanejListyAsortymentow rekord : TablicaWyswietlanychAsortymentow.getInstance().tablica) {
				rekord.rabat = 0;
				rekord.cenaPoUpuscie = rekord.cena;
			}
			return;
		}
		TablicaWyswietlanychAsortymentow tabAsort = TablicaWyswietlanychAsortymentow.getInstance();
		tabAsort.tablica.clear();
		List<String> args = new ArrayList<String>();
		String sql = "SELECT Z.ASORT, IFNULL(K.NAZWA, Z.ASORT), Z.JM, Z.GRUPA, Z.STAWKA_VAT, Z.CENA FROM ZAMSPRZ Z"
				+ " LEFT JOIN KARTAS_" + Parametry.getInstance().aktywnaTrasa + " K ON K.ASORT=Z.ASORT"
				+ " WHERE Z.KLUCZ IN (SELECT MAX(KLUCZ) FROM ZAMSPRZ WHERE IFNULL(ANUL,0)=0 GROUP BY ASORT)"
				+ filtrAsortymentow(szukaj, "", "Z", args).replace("UPPER(Z.NAZWA)", "UPPER(K.NAZWA)");
		Cursor cursor = zapytanieTrasy(sql + " ORDER BY 2", args.toArray(new String[0]));
		if (cursor == null) return;
		while (cursor.moveToNext()) {
			ItemZamowienie item = pozycjaKoszyka(tekst(cursor, 0));
			float cena = cursor.getFloat(5);
			tabAsort.add(tekst(cursor, 0), tekst(cursor, 1), cena, 0, cena, item == null ? 0 : item.getIlosc(), tekst(cursor, 2), 0,
					cursor.getInt(4), "", tekst(cursor, 3), item == null ? "" : item.getUwagi(), "", 0);
		}
		cursor.close();
	}

	/** The basket line of the product, or null. */
	private static ItemZamowienie pozycjaKoszyka(String asort) {
		for (ItemZamowienie item : ZamowienieRekord.getInstance().items)
			if (item.getAsort().equals(asort)) return item;
		return null;
	}

	/**
	 * Fills TablicaKama with the products of KARTAS_<aktywnaTrasa> that KAMA holds stock for;
	 * "WSZYSTKIE", an empty or null group means every group.
	 */
	public void wypelnijStanMag(Context ctx, String szukaj, String grupa) {
		TablicaKama tabKama = TablicaKama.getInstance();
		tabKama.tablica.clear();
		if (grupa == null || grupa.equals("WSZYSTKIE")) grupa = "";
		List<String> args = new ArrayList<String>();
		String sql = "SELECT K.ASORT, K.NAZWA, K.JM, K.GRUPA, M.STAN, M.ILE_ZAMOW, M.WSK_PLAN FROM KARTAS_"
				+ Parametry.getInstance().aktywnaTrasa + " K JOIN KAMA M ON M.ASORT=K.ASORT WHERE M.STAN IS NOT NULL"
				+ filtrAsortymentow(szukaj, grupa, "K", args);
		Cursor cursor = zapytanieTrasy(sql + " ORDER BY K.NAZWA", args.toArray(new String[0]));
		if (cursor == null) return;
		while (cursor.moveToNext())
			tabKama.add(tekst(cursor, 0), tekst(cursor, 1), tekst(cursor, 2), tekst(cursor, 3), cursor.getFloat(4), cursor.getFloat(5), tekst(cursor, 6));
		cursor.close();
	}

	/**
	 * The AND conditions of a product search on alias k: a part of the name or of the code, and
	 * the group code.
	 */
	private String filtrAsortymentow(String szukaj, String grupa, String k, List<String> args) {
		String sql = "";
		if (szukaj != null && !szukaj.trim().equals("")) {
			sql += " AND (UPPER(" + k + ".NAZWA) LIKE ? OR " + k + ".ASORT LIKE ?)";
			args.add("%" + szukaj.trim().toUpperCase() + "%");
			args.add("%" + szukaj.trim() + "%");
		}
		if (grupa != null && !grupa.trim().equals("")) {
			sql += " AND " + k + ".GRUPA=?";
			args.add(grupa.trim());
		}
		return sql;
	}

	/**
	 * Fills TablicaTerminarz with the schedule entries not cancelled: for "nowy_wpis" those of
	 * params.data_nowy_wpis; otherwise, for one customer ("1kontr") or all, those of today (idx 0),
	 * all (1) or the day chosen on the main menu (2).
	 */
	public void wyswietlTerminarz(Context ctx, int idx, String tryb) {
		Parametry params = Parametry.getInstance();
		List<String> args = new ArrayList<String>();
		String sql = "SELECT T.KLUCZ, T.KOD, IFNULL(K.NAZWA, 'BRAK W WYKAZIE KONTRAHENTOW'), T.DATA, T.GODZINA, T.UWAGI, T.STATUS"
				+ " FROM TERMINARZ T LEFT JOIN KLIENCI K ON K.KOD=T.KOD WHERE IFNULL(T.ANUL,0)=0";
		if (tryb.equals("nowy_wpis")) {
			sql += " AND T.DATA=?";
			args.add(params.data_nowy_wpis);
		} else {
			if (tryb.equals("1kontr")) {
				sql += " AND T.KOD=?";
				args.add(Integer.toString(ZamowienieRekord.getInstance().getKod()));
			}
			if (idx == 0 || idx == 2) {
				sql += " AND T.DATA=?";
				args.add(idx == 0 ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : params.data);
			}
		}
		TablicaTerminarz tabTerminarz = TablicaTerminarz.getInstance();
		tabTerminarz.tablica.clear();
		Cursor cursor = getDb().rawQuery(sql + " ORDER BY T.DATA, T.GODZINA", args.toArray(new String[0]));
		while (cursor.moveToNext()) {
			String[] godzina = (tekst(cursor, 4) + ":").split(":", -1);
			tabTerminarz.add(cursor.getInt(0), cursor.getInt(1), tekst(cursor, 2), tekst(cursor, 3), godzina[0], godzina[1],
					tekst(cursor, 5), cursor.getInt(6));
		}
		cursor.close();
	}

	/**
	 * Fills TablicaZamowienia with the order headers (ZZAMSPRZ) that pass the search, status, range
	 * of days and cancelled filters, for the current customer only in the KONTR modes, and sets
	 * sumWartosc. Runs on a worker thread.
	 */
	public void wypelnijZamowienia(Context c, String szukaj, int sortujPo, int szukajPo, boolean[] status, String tryb, int zakresDni) {
		wypelnijTabliceZamowien("SELECT Z.KOD, Z.DATA, Z.TERMIN_DOSTAWY, Z.NR_ZAMOW, IFNULL(K.NAZWA, 'BRAK W WYKAZIE KONTRAHENTOW'),"
				+ " Z.WART_BRUTTO, Z.NR_FAKTURY, Z.STATUS, Z.ANUL FROM ZZAMSPRZ Z LEFT JOIN KLIENCI K ON K.KOD=Z.KOD",
				new String[] { "K.NAZWA", "Z.KOD", "Z.DATA", "Z.TERMIN_DOSTAWY", "Z.NR_ZAMOW" }, szukaj, sortujPo, szukajPo, status,
				tryb.startsWith("KONTR") ? ZamowienieRekord.getInstance().getKod() : 0, tryb.endsWith("ANUL"), zakresDni);
	}

	/**
	 * The common part of the orders and invoices lists: kolumny are the name, code, date, second
	 * date and number columns that szukajPo and sortujPo pick; kod 0 means every customer.
	 */
	private void wypelnijTabliceZamowien(String select, String[] kolumny, String szukaj, int sortujPo, int szukajPo,
			boolean[] status, int kod, boolean anul, int zakresDni) {
		Parametry params = Parametry.getInstance();
		List<String> args = new ArrayList<String>();
		String sql = select + " WHERE IFNULL(Z.ANUL,0)=" + (anul ? 1 : 0) + " AND Z.STATUS IN (-1";
		for (int i = 0; i < status.length; i++)
			if (status[i]) sql += "," + i;
		sql += ")";
		if (kod != 0) {
			sql += " AND Z.KOD=?";
			args.add(Integer.toString(kod));
		}
		if (zakresDni == 1) {
			sql += " AND " + kolumny[2] + "=?";
			args.add(params.inicData);
		}
		if (zakresDni == 2) {
			sql += " AND " + kolumny[2] + " BETWEEN ? AND ?";
			args.add(params.OdDnia);
			args.add(params.DoDnia);
		}
		if (szukaj != null && !szukaj.trim().equals("") && szukajPo >= 0 && szukajPo < kolumny.length) {
			sql += szukajPo == 1 ? " AND " + kolumny[1] + "=?" : " AND UPPER(" + kolumny[szukajPo] + ") LIKE ?";
			args.add(szukajPo == 1 ? szukaj.trim() : "%" + szukaj.trim().toUpperCase() + "%");
		}
		sql += " ORDER BY " + (sortujPo >= 0 && sortujPo < kolumny.length ? kolumny[sortujPo] : kolumny[2]);
		TablicaZamowienia tabZamowienia = TablicaZamowienia.getInstance();
		tabZamowienia.tablica.clear();
		float suma = 0;
		Cursor cursor = getDb().rawQuery(sql, args.toArray(new String[0]));
		while (cursor.moveToNext()) {
			tabZamowienia.add(cursor.getInt(0), tekst(cursor, 1), tekst(cursor, 2), tekst(cursor, 3), tekst(cursor, 4), cursor.getFloat(5),
					tekst(cursor, 6), cursor.getInt(7), cursor.getInt(8));
			suma += cursor.getFloat(5);
		}
		cursor.close();
		tabZamowienia.sumWartosc = suma;
	}

	/**
	 * Fills TablicaZamowienia with the invoices (FAKTURY) as the orders list does with the orders;
	 * tylkoAktKlient keeps those of params.wybranyNowyOdbiorcaKod.
	 */
	public void wypelnijPrzegladanieFaktur(Context c, String szukaj, int sortujPo, int szukajPo, boolean[] status,
			boolean tylkoAktKlient, boolean anul, int zakresDni) {
		wypelnijTabliceZamowien("SELECT Z.KOD, Z.DATA_FAKTURY, Z.DATA_SPRZEDARZY, Z.NR_FAKTURY,"
				+ " IFNULL(IFNULL(Z.NAZWA, K.NAZWA), 'BRAK W WYKAZIE KONTRAHENTOW'), Z.WART_BRUTTO, Z.NR_FAKTURY, Z.STATUS, Z.ANUL"
				+ " FROM FAKTURY Z LEFT JOIN KARTOD K ON K.KOD=Z.KOD",
				new String[] { "IFNULL(Z.NAZWA, K.NAZWA)", "Z.KOD", "Z.DATA_FAKTURY", "Z.DATA_SPRZEDARZY", "Z.NR_FAKTURY" }, szukaj, sortujPo,
				szukajPo, status, tylkoAktKlient ? Parametry.getInstance().wybranyNowyOdbiorcaKod : 0, anul, zakresDni);
	}

	/**
	 * Fills TablicaWindykacje per customer from ZAPLATY: the balance and its part past the due date,
	 * for the current customer (tryb "") or those found by name or code ("wind_szukaj"); tryb2 0
	 * lists every balance, 1 only those past due. Runs on a worker thread.
	 */
	public void wypelnijWindykacje(Context c, String szukaj, String tryb, int tryb2) {
		List<String> args = new ArrayList<String>();
		args.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		String sql = "SELECT Z.KOD, IFNULL(K.NAZWA, 'BRAK W WYKAZIE KONTRAHENTOW'), SUM(Z.WARTOSC-Z.ZAPLATA),"
				+ " SUM(CASE WHEN Z.TERMIN_ZAPLATY<? THEN Z.WARTOSC-Z.ZAPLATA ELSE 0 END)"
				+ " FROM ZAPLATY Z LEFT JOIN KLIENCI K ON K.KOD=Z.KOD WHERE 1=1";
		szukaj = szukaj.trim();
		if (tryb.equals("")) {
			sql += " AND Z.KOD=?";
			args.add(Integer.toString(ZamowienieRekord.getInstance().getKod()));
		} else if (szukaj.length() > 0 && Character.isDigit(szukaj.charAt(0))) {
			sql += " AND Z.KOD=?";
			args.add(szukaj);
		} else if (szukaj.length() > 0) {
			sql += " AND UPPER(K.NAZWA) LIKE ?";
			args.add("%" + szukaj.toUpperCase() + "%");
		}
		sql += " GROUP BY Z.KOD HAVING " + (tryb2 == 1 ? "SUM(CASE WHEN Z.TERMIN_ZAPLATY<? THEN Z.WARTOSC-Z.ZAPLATA ELSE 0 END)>0" : "SUM(Z.WARTOSC-Z.ZAPLATA)<>0");
		if (tryb2 == 1) args.add(args.get(0));
		TablicaWindykacje tabWindykacje = TablicaWindykacje.getInstance();
		tabWindykacje.tablica.clear();
		Cursor cursor = getDb().rawQuery(sql + " ORDER BY 2", args.toArray(new String[0]));
		while (cursor.moveToNext())
			tabWindykacje.add(cursor.getInt(0), tekst(cursor, 1), cursor.getFloat(2), cursor.getFloat(3));
		cursor.close();
	}

	/**
	 * Loads the order at TablicaZamowienia's current position into ZamowienieRekord for editing
	 * (poprawianie 1): header, customer with its prices and balance, route, transport, comment and
	 * lines not cancelled.
	 */
	public void ViewKoszykZamowienia(Context c) {
		Parametry params = Parametry.getInstance();
		ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
		TablicaZamowienia tabZamowienia = TablicaZamowienia.getInstance();
		String nrZamow = tabZamowienia.tablica.get(tabZamowienia.getAktualnaPozycja()).getNrZamowienia();
		Cursor cursor = getDb().rawQuery("SELECT Z.NR_PACZKI, Z.KOD, Z.DATA, Z.TERMIN_DOSTAWY, Z.INFO1, Z.SR_TRANS, Z.TRASA, K.NAZWA,"
				+ " K.MIASTO, K.ULICA, K.NR_DOMU, K.NR_LOKALU, K.NRCENY, K.JAKPLACI, K.UPUST,"
				+ " (SELECT CZYVAT FROM NAZWYCEN WHERE ID=SUBSTR(K.NRCENY,1,1)), (SELECT SUM(WARTOSC-ZAPLATA) FROM ZAPLATY WHERE KOD=Z.KOD)"
				+ " FROM ZZAMSPRZ Z LEFT JOIN KLIENCI K ON K.KOD=Z.KOD WHERE Z.NR_ZAMOW=?", new String[] { nrZamow });
		if (!cursor.moveToFirst()) {
			cursor.close();
			return;
		}
		zamowienie.wyczyscWszystko();
		zamowienie.poprawianie = 1;
		zamowienie.setNumerZamowienia(nrZamow);
		zamowienie.setNrPaczki(cursor.getInt(0));
		zamowienie.setKod(cursor.getInt(1));
		zamowienie.setDataZamowienia(tekst(cursor, 2));
		zamowienie.setTerminDostawy(tekst(cursor, 3));
		zamowienie.setKomentarz(tekst(cursor, 4));
		zamowienie.setSrodekTransportu(tekst(cursor, 5));
		params.aktywnaTrasa = tekst(cursor, 6);
		zamowienie.setNazwaKontrahenta(tekst(cursor, 7));
		zamowienie.setUlicaKontrahenta(tekst(cursor, 8) + ", " + tekst(cursor, 9) + " " + tekst(cursor, 10) + " " + tekst(cursor, 11));
		if (tekst(cursor, 12).length() > 0) zamowienie.setNrCeny(tekst(cursor, 12).substring(0, 1));
		zamowienie.setJakPlaci(cursor.getInt(13));
		zamowienie.setRabatKartoda(cursor.getFloat(14));
		zamowienie.setCzy_vat(cursor.isNull(15) ? 1 : cursor.getInt(15));
		zamowienie.setSaldo(cursor.getFloat(16));
		cursor.close();

		String sql = "SELECT Z.ASORT, K.NAZWA, Z.CENA, Z.PROCENT_UPUSTU, Z.CENA_UPUST, Z.ILOSC, Z.JM, Z.STAWKA_VAT, Z.GRUPA, Z.INFO1"
				+ " FROM ZAMSPRZ Z LEFT JOIN KARTAS_" + params.aktywnaTrasa + " K ON K.ASORT=Z.ASORT"
				+ " WHERE Z.NR_ZAMOW=? AND IFNULL(Z.ANUL,0)=0 ORDER BY Z.LP";
		cursor = zapytanieTrasy(sql, new String[] { nrZamow });
		if (cursor == null) return;
		while (cursor.moveToNext())
			zamowienie.items.add(new ItemZamowienie(tekst(cursor, 0), tekst(cursor, 1), cursor.getFloat(2), cursor.getFloat(3),
					cursor.getFloat(4), cursor.getFloat(5), tekst(cursor, 6), cursor.getInt(7), tekst(cursor, 8), tekst(cursor, 9)));
		cursor.close();
	}

	/**
	 * Loads the invoice at TablicaZamowienia's current position into ZamowienieRekord for editing
	 * (poprawianie 1), with its lines not cancelled and its recipient in params.
	 */
	public void ViewKoszykFaktur(Context c) {
		Parametry params = Parametry.getInstance();
		ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
		TablicaZamowienia tabZamowienia = TablicaZamowienia.getInstance();
		String nrFaktury = tabZamowienia.tablica.get(tabZamowienia.getAktualnaPozycja()).getNrZamowienia();
		Cursor cursor = getDb().rawQuery("SELECT F.NR_PACZKI, F.KOD, F.DATA_FAKTURY, F.DATA_SPRZEDARZY, IFNULL(F.NAZWA, K.NAZWA), K.NIP"
				+ " FROM FAKTURY F LEFT JOIN KARTOD K ON K.KOD=F.KOD WHERE F.NR_FAKTURY=?", new String[] { nrFaktury });
		if (!cursor.moveToFirst()) {
			cursor.close();
			return;
		}
		zamowienie.wyczyscWszystko();
		zamowienie.poprawianie = 1;
		zamowienie.setNumerZamowienia(nrFaktury);
		zamowienie.setNrPaczki(cursor.getInt(0));
		zamowienie.setKod(cursor.getInt(1));
		zamowienie.setDataZamowienia(tekst(cursor, 2));
		zamowienie.setTerminDostawy(tekst(cursor, 3));
		zamowienie.setNazwaKontrahenta(tekst(cursor, 4));
		params.wybranyNowyOdbiorca = tekst(cursor, 5) + " " + tekst(cursor, 4);
		params.wybranyNowyOdbiorcaNip = tekst(cursor, 5);
		params.wybranyNowyOdbiorcaKod = cursor.getInt(1);
		cursor.close();
		cursor = getDb().rawQuery("SELECT ASORT, NAZWA, CENA, UPUST, ILOSC, JM, UWAGI FROM FA_POZYCJE"
				+ " WHERE NR_FAKTURY=? AND IFNULL(ANUL,0)=0 ORDER BY KLUCZ", new String[] { nrFaktury });
		while (cursor.moveToNext())
			zamowienie.items.add(new ItemZamowienie(tekst(cursor, 0), tekst(cursor, 1), cursor.getFloat(2), cursor.getFloat(3), 0,
					cursor.getFloat(4), tekst(cursor, 5), 0, "", tekst(cursor, 6)));
		cursor.close();
	}

	/********************************************************
	 *              REPORTS: order lines not cancelled, order date in params.OdDnia..DoDnia
	 ********************************************************/

	private static final String LINIE_RAPORTU = " FROM ZAMSPRZ Z LEFT JOIN KLIENCI K ON K.KOD=Z.KOD"
			+ " WHERE IFNULL(Z.ANUL,0)=0 AND Z.DATA BETWEEN ? AND ?";

	/**
	 * Fills TablicaRaport with one row per product ordered in the range, quantity and value summed,
	 * and sets its totals. Runs on a worker thread.
	 */
	public void wypelnijRaport(Context c) {
		Parametry params = Parametry.getInstance();
		TablicaRaport tabRaport = TablicaRaport.getInstance();
		tabRaport.tablica.clear();
		float sumIlosci = 0, sumWartosci = 0;
		Cursor cursor = getDb().rawQuery("SELECT Z.ASORT, MAX(Z.TRASA), SUM(Z.ILOSC), SUM(Z.WARTOSC)" + LINIE_RAPORTU
				+ " GROUP BY Z.ASORT ORDER BY Z.ASORT", new String[] { params.OdDnia, params.DoDnia });
		while (cursor.moveToNext()) {
			tabRaport.add(tekst(cursor, 0), nazwaAsortymentu(tekst(cursor, 1), tekst(cursor, 0)), cursor.getFloat(2), cursor.getFloat(3));
			sumIlosci += cursor.getFloat(2);
			sumWartosci += cursor.getFloat(3);
		}
		cursor.close();
		tabRaport.sumIlosci = sumIlosci;
		tabRaport.sumWartosci = sumWartosci;
	}

	/**
	 * Fills TablicaRaportSzczeg with the product's order lines in the range, with the customer, and
	 * sets its totals. Runs on a worker thread.
	 */
	public void wypelnijRaportSzczeg(Context c, String asort) {
		Parametry params = Parametry.getInstance();
		TablicaRaportSzczeg tabRaport = TablicaRaportSzczeg.getInstance();
		tabRaport.tablica.clear();
		float sumIlosci = 0, sumWartosci = 0;
		Cursor cursor = getDb().rawQuery("SELECT Z.KOD, IFNULL(K.NAZWA, ''), Z.ILOSC, Z.WARTOSC" + LINIE_RAPORTU
				+ " AND Z.ASORT=? ORDER BY Z.DATA, Z.KOD", new String[] { params.OdDnia, params.DoDnia, asort });
		while (cursor.moveToNext()) {
			tabRaport.add(tekst(cursor, 0), tekst(cursor, 1), cursor.getFloat(2), cursor.getFloat(3));
			sumIlosci += cursor.getFloat(2);
			sumWartosci += cursor.getFloat(3);
		}
		cursor.close();
		tabRaport.sumIlosci = sumIlosci;
		tabRaport.sumWartosci = sumWartosci;
	}

	/**
	 * Fills TablicaRaportKontrah with one row per day and customer, value summed, each day closed by
	 * a "Suma dnia:" row, and sets the grand total. Runs on a worker thread.
	 */
	public void wypelnijRaportKontrah(Context c) {
		Parametry params = Parametry.getInstance();
		TablicaRaportKontrah tabRaport = TablicaRaportKontrah.getInstance();
		tabRaport.tablica.clear();
		float sumaDnia = 0, sumWartosci = 0;
		String dzien = null;
		Cursor cursor = getDb().rawQuery("SELECT Z.DATA, IFNULL(K.NAZWA, ''), Z.KOD, SUM(Z.WARTOSC)" + LINIE_RAPORTU
				+ " GROUP BY Z.DATA, Z.KOD ORDER BY Z.DATA, 2", new String[] { params.OdDnia, params.DoDnia });
		while (cursor.moveToNext()) {
			if (dzien != null && !dzien.equals(tekst(cursor, 0))) {
				tabRaport.add("Suma dnia:", "", "", sumaDnia);
				sumaDnia = 0;
			}
			dzien = tekst(cursor, 0);
			tabRaport.add(dzien, tekst(cursor, 1), tekst(cursor, 2), cursor.getFloat(3));
			sumaDnia += cursor.getFloat(3);
			sumWartosci += cursor.getFloat(3);
		}
		cursor.close();
		if (dzien != null) tabRaport.add("Suma dnia:", "", "", sumaDnia);
		tabRaport.sumWartosci = sumWartosci;
	}

	/** The product's name in KARTAS_<trasa>, "" when that table or row is missing. */
	private String nazwaAsortymentu(String trasa, String asort) {
		Cursor cursor = zapytanieTrasy("SELECT NAZWA FROM KARTAS_" + trasa + " WHERE ASORT=?", new String[] { asort });
		if (cursor == null) return "";
		String nazwa = cursor.moveToFirst() ? tekst(cursor, 0) : "";
		cursor.close();
		return nazwa;
	}

	/**
	 * The query's cursor, or null when it names a route's product table (KARTAS_<trasa>) that
	 * does not exist yet.
	 */
	private Cursor zapytanieTrasy(String sql, String[] args) {
		try {
			return getDb().rawQuery(sql, args);
		} catch (android.database.sqlite.SQLiteException e) {
			return null;
		}
	}

	/********************************************************
	 *              SAVING
	 ********************************************************/

	/**
	 * Saves the order in ZamowienieRekord: a new one (poprawianie 0) as a ZZAMSPRZ header with a new
	 * NR_ZAMOW and a ZAMSPRZ row per basket line; an edited one replaces its lines and header values.
	 * Either way STATUS goes to 0, to be sent. The device position goes with the order and, when
	 * known, into GPS for the customer.
	 */
	public void zapiszZamowienieWBazie(Context ctx, LocationManager lm) {
		Parametry params = Parametry.getInstance();
		ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
		params.lokalizacja(ctx, lm);
		Date teraz = new Date();
		String rokmc = new SimpleDateFormat("yyyy-MM").format(teraz);
		float ilosc = 0;
		for (ItemZamowienie item : zamowienie.items) ilosc += item.getIlosc();

		ContentValues naglowek = new ContentValues();
		naglowek.put("ROKMC", rokmc);
		naglowek.put("DATA", zamowienie.getDataZamowienia());
		naglowek.put("TERMIN_DOSTAWY", zamowienie.getTerminDostawy());
		naglowek.put("KOD", zamowienie.getKod());
		naglowek.put("JAKPLACI", zamowienie.getJakPlaci());
		naglowek.put("ILOSC", ilosc);
		naglowek.put("NETTO", zamowienie.getNetto());
		naglowek.put("PODATEK", zamowienie.getPodatek());
		naglowek.put("WART_BRUTTO", zamowienie.getNetto() + zamowienie.getPodatek());
		naglowek.put("INFO1", zamowienie.getKomentarz());
		naglowek.put("AWIZACJA", zamowienie.getAwizacja());
		naglowek.put("AKWIZYTOR", params.idHandlowca);
		naglowek.put("SR_TRANS", zamowienie.getSrodekTransportu());
		naglowek.put("GPS_X", params.GPS_lat);
		naglowek.put("GPS_Y", params.GPS_lng);
		naglowek.put("TRASA", params.aktywnaTrasa);
		naglowek.put("STATUS", 0);
		naglowek.put("WYSLANE", 0);
		naglowek.put("ANUL", 0);

		SQLiteDatabase baza = getDb();
		String nrZamow;
		long nrPaczki;
		if (zamowienie.poprawianie == 1) {
			nrZamow = zamowienie.getNumerZamowienia();
			baza.update("ZZAMSPRZ", naglowek, "NR_ZAMOW=?", new String[] { nrZamow });
			baza.delete("ZAMSPRZ", "NR_ZAMOW=?", new String[] { nrZamow });
			nrPaczki = zamowienie.getNrPaczki();
		} else {
			nrPaczki = baza.insert("ZZAMSPRZ", null, naglowek);
			// Not starting with "WZ", which marks invoices; the rowid and the time keep it unique.
			nrZamow = "Z" + params.idHandlowca + "-" + nrPaczki + "-" + new SimpleDateFormat("yyMMddHHmmss").format(teraz);
			ContentValues numer = new ContentValues();
			numer.put("NR_ZAMOW", nrZamow);
			baza.update("ZZAMSPRZ", numer, "NR_PACZKI=?", new String[] { Long.toString(nrPaczki) });
			zamowienie.setNumerZamowienia(nrZamow);
			zamowienie.setNrPaczki((int) nrPaczki);
		}

		for (int i = 0; i < zamowienie.items.size(); i++) {
			ItemZamowienie item = zamowienie.items.get(i);
			float przeliczona = params.przeliczIlosc(item.getIlosc(), item.getAsort(), item.getJm(), params.aktywnaTrasa, ctx);
			float netto = item.getCena() * (1f - item.getRabat() / 100f) * przeliczona;
			float podatek = item.getStawka_vat() / 100f * netto;
			ContentValues pozycja = new ContentValues();
			pozycja.put("ROKMC", rokmc);
			pozycja.put("NR_PACZKI", nrPaczki);
			pozycja.put("NR_ZAMOW", nrZamow);
			pozycja.put("DATA", zamowienie.getDataZamowienia());
			pozycja.put("TERMIN_DOSTAWY", zamowienie.getTerminDostawy());
			pozycja.put("KOD", zamowienie.getKod());
			pozycja.put("LP", i + 1);
			pozycja.put("ASORT", item.getAsort());
			pozycja.put("JM", item.getJm());
			pozycja.put("GRUPA", item.getGrupa());
			pozycja.put("ILOSC", item.getIlosc());
			pozycja.put("ILOSC_POTW", 0);
			pozycja.put("NRCENY", zamowienie.getNrCeny());
			pozycja.put("CENA", item.getCena());
			pozycja.put("PROCENT_UPUSTU", item.getRabat());
			pozycja.put("KWOTA_UPUSTU", item.getCena() * przeliczona - netto);
			pozycja.put("CENA_UPUST", item.getCena_upust());
			pozycja.put("WARTOSC", netto);
			pozycja.put("WART_BRUTTO", netto + podatek);
			pozycja.put("PODATEK", podatek);
			pozycja.put("STAWKA_VAT", item.getStawka_vat());
			pozycja.put("CZYZVAT", zamowienie.getCzy_vat());
			pozycja.put("ANUL", 0);
			pozycja.put("AKWIZYTOR", params.idHandlowca);
			pozycja.put("AWIZACJA", zamowienie.getAwizacja());
			pozycja.put("DATA_WPISU", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(teraz));
			pozycja.put("INFO1", item.getUwagi());
			pozycja.put("TRASA", params.aktywnaTrasa);
			baza.insert("ZAMSPRZ", null, pozycja);
		}

		if (params.GPS_lat != 0 || params.GPS_lng != 0) {
			ContentValues gps = new ContentValues();
			gps.put("KOD", zamowienie.getKod());
			gps.put("GPS_X", params.GPS_lat);
			gps.put("GPS_Y", params.GPS_lng);
			baza.replace("GPS", null, gps);
		}
	}

	/**
	 * Saves the invoice in ZamowienieRekord: a new one as a FAKTURY row with a new NR_FAKTURY
	 * starting with "WZ" and its FA_POZYCJE lines; an edited one (poprawianie 1) in place. Either
	 * way STATUS goes to 0, to be sent.
	 */
	public void zapiszFaktureWBazie(Context c, String nrParagonu, String nrKasy, int rf) {
		Parametry params = Parametry.getInstance();
		ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
		Date teraz = new Date();
		String rokmc = new SimpleDateFormat("yyyy-MM").format(teraz);
		ContentValues naglowek = new ContentValues();
		naglowek.put("ROKMC", rokmc);
		naglowek.put("DATA_FAKTURY", zamowienie.getDataZamowienia());
		naglowek.put("DATA_SPRZEDARZY", zamowienie.getTerminDostawy());
		naglowek.put("KOD", zamowienie.getKod());
		naglowek.put("NAZWA", zamowienie.getNazwaKontrahenta());
		naglowek.put("WART_BRUTTO", zamowienie.getWartosc());
		naglowek.put("WYSLANE", 0);
		naglowek.put("STATUS", 0);
		naglowek.put("ANUL", 0);
		naglowek.put("NR_PARAGONU", nrParagonu);
		naglowek.put("NR_KASY", nrKasy);
		naglowek.put("RF", rf);

		SQLiteDatabase baza = getDb();
		String nrFaktury;
		long nrPaczki;
		if (zamowienie.poprawianie == 1) {
			nrFaktury = zamowienie.getNumerZamowienia();
			baza.update("FAKTURY", naglowek, "NR_FAKTURY=?", new String[] { nrFaktury });
			baza.delete("FA_POZYCJE", "NR_FAKTURY=?", new String[] { nrFaktury });
			nrPaczki = zamowienie.getNrPaczki();
		} else {
			nrPaczki = baza.insert("FAKTURY", null, naglowek);
			// "WZ" marks invoices in head office's confirmations; the key and the time keep it unique.
			nrFaktury = "WZ" + params.idHandlowca + "-" + nrPaczki + "-" + new SimpleDateFormat("yyMMddHHmmss").format(teraz);
			ContentValues numer = new ContentValues();
			numer.put("NR_FAKTURY", nrFaktury);
			numer.put("NR_PACZKI", nrPaczki);
			baza.update("FAKTURY", numer, "KLUCZ=?", new String[] { Long.toString(nrPaczki) });
			zamowienie.setNumerZamowienia(nrFaktury);
		}
		for (ItemZamowienie item : zamowienie.items) {
			ContentValues pozycja = new ContentValues();
			pozycja.put("NR_PACZKI", nrPaczki);
			pozycja.put("ROKMC", rokmc);
			pozycja.put("NR_FAKTURY", nrFaktury);
			pozycja.put("KOD", zamowienie.getKod());
			pozycja.put("ASORT", item.getAsort());
			pozycja.put("NAZWA", item.getNazwa());
			pozycja.put("ILOSC", item.getIlosc());
			pozycja.put("CENA", item.getCena());
			pozycja.put("UPUST", item.getRabat());
			pozycja.put("UWAGI", item.getUwagi());
			pozycja.put("JM", item.getJm());
			pozycja.put("ANUL", 0);
			baza.insert("FA_POZYCJE", null, pozycja);
		}
	}

	/** The column's text, "" for NULL. */
	private static String tekst(Cursor cursor, int i) {
		return cursor.isNull(i) ? "" : cursor.getString(i);
	}

	/********************************************************
	 *              CSV: header line, ';' between fields, no quotes, NULL as an empty field
	 ********************************************************/

	/**
	 * Writes every row and column of tabela to folder/TABELA.CSV; params.nazwaPlikuNaFTP gets that
	 * file name.
	 */
	public void saveBackupToCSV(File folder, Context ctx, String tabela) {
		String nazwaPliku = tabela.toUpperCase() + ".CSV";
		zapiszCsv(new File(folder, nazwaPliku), getDb().rawQuery("SELECT * FROM " + tabela, null), false);
		Parametry.getInstance().nazwaPlikuNaFTP = nazwaPliku;
	}

	/**
	 * Writes one order, its header then all its lines (cancelled ones too), to a file named after
	 * it; params.nazwaPlikuNaFTP gets that file name.
	 */
	public void saveToCsv(File folder, Context ctx, String nrZamowienia) {
		zapiszDokument(folder, "ZAM_", nrZamowienia, "SELECT * FROM ZZAMSPRZ WHERE NR_ZAMOW=?", "SELECT * FROM ZAMSPRZ WHERE NR_ZAMOW=? ORDER BY LP");
	}

	/**
	 * Writes one invoice, its header then all its lines, to a file named after it;
	 * params.nazwaPlikuNaFTP gets that file name.
	 */
	public void saveFakturaToCsv(File folder, Context ctx, String nrFaktury) {
		zapiszDokument(folder, "FA_", nrFaktury, "SELECT * FROM FAKTURY WHERE NR_FAKTURY=?", "SELECT * FROM FA_POZYCJE WHERE NR_FAKTURY=? ORDER BY KLUCZ");
	}

	private void zapiszDokument(File folder, String przedrostek, String numer, String naglowekSql, String pozycjeSql) {
		String nazwaPliku = przedrostek + numer.replaceAll("[^A-Za-z0-9_-]", "_") + ".CSV";
		File plik = new File(folder, nazwaPliku);
		zapiszCsv(plik, getDb().rawQuery(naglowekSql, new String[] { numer }), false);
		zapiszCsv(plik, getDb().rawQuery(pozycjeSql, new String[] { numer }), true);
		Parametry.getInstance().nazwaPlikuNaFTP = nazwaPliku;
	}

	/**
	 * Writes the schedule entries not sent yet (WYSLANE=0) to a file named after the rep and the
	 * time; params.nazwaPlikuNaFTP gets that file name.
	 */
	public void saveToCsvTerminarz(File folder, Context ctx) {
		Parametry params = Parametry.getInstance();
		String nazwaPliku = "TERM_" + params.idHandlowca.replaceAll("[^A-Za-z0-9_-]", "_") + "_"
				+ new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".CSV";
		zapiszCsv(new File(folder, nazwaPliku), getDb().rawQuery("SELECT * FROM TERMINARZ WHERE WYSLANE=0", null), false);
		params.nazwaPlikuNaFTP = nazwaPliku;
	}

	/**
	 * Replaces the rows of tabela with those of folder/nazwaPliku, columns matched by the header's
	 * names (unknown ones skipped). A missing file or one without data rows leaves the table as it
	 * was. The file is deleted once read, so a later call can't load it again.
	 */
	public void restoreBackupFromCSV(File folder, String nazwaPliku, Context ctx, String tabela) {
		List<String[]> wiersze = czytajCsv(new File(folder, nazwaPliku));
		new File(folder, nazwaPliku).delete();
		if (wiersze.size() < 2) return;
		List<String> kolumny = new ArrayList<String>();
		Cursor cursor = getDb().rawQuery("PRAGMA table_info(" + tabela + ")", null);
		while (cursor.moveToNext()) kolumny.add(cursor.getString(1).toUpperCase());
		cursor.close();
		String[] naglowek = wiersze.get(0);
		SQLiteDatabase baza = getDb();
		baza.beginTransaction();
		try {
			baza.delete(tabela, null, null);
			for (String[] wiersz : wiersze.subList(1, wiersze.size())) {
				ContentValues wartosci = new ContentValues();
				for (int i = 0; i < naglowek.length && i < wiersz.length; i++) {
					String kolumna = naglowek[i].trim().toUpperCase();
					if (!kolumny.contains(kolumna)) continue;
					if (wiersz[i].length() == 0) wartosci.putNull(kolumna);
					else wartosci.put(kolumna, wiersz[i]);
				}
				baza.insert(tabela, null, wartosci);
			}
			baza.setTransactionSuccessful();
		} finally {
			baza.endTransaction();
		}
	}

	/**
	 * Writes the cursor's column names, then its rows, and closes it; with dopisz they follow what
	 * the file holds. A ';', CR or LF inside a value becomes a space, as no reader knows quotes.
	 */
	private void zapiszCsv(File plik, Cursor cursor, boolean dopisz) {
		plik.getParentFile().mkdirs();
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(plik, dopisz), "UTF-8");
			try {
				out.write(android.text.TextUtils.join(";", cursor.getColumnNames()) + "\r\n");
				while (cursor.moveToNext()) {
					StringBuilder linia = new StringBuilder();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						if (i > 0) linia.append(';');
						if (!cursor.isNull(i)) linia.append(cursor.getString(i).replaceAll("[;\r\n]", " "));
					}
					out.write(linia + "\r\n");
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}

	/**
	 * The lines of a CSV file split on ';'; an empty list when the file is missing or unreadable.
	 */
	private List<String[]> czytajCsv(File plik) {
		List<String[]> wiersze = new ArrayList<String[]>();
		if (!plik.isFile()) return wiersze;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(plik), "UTF-8"));
			try {
				String linia;
				while ((linia = in.readLine()) != null)
					if (linia.trim().length() > 0) wiersze.add(linia.split(";", -1));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return wiersze;
	}
}
