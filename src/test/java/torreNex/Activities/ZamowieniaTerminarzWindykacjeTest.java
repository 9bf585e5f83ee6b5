/*
 * Robolectric tests for the orders list, the schedule and the collections screens, and for what an
 * open order correction does to other screens. Each test starts from the route 01 test data after
 * the singletons are reset. The zMenu helper opens a screen from the main menu and waits until its
 * loading dialog is gone. The tests then work the filters, dialogs and list clicks, and check the
 * Tablica* singletons, the shown sums and the database rows.
 */
package torreNex.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaTerminarz;
import torreNex.RekordyTabel.TablicaWindykacje;
import torreNex.RekordyTabel.TablicaWindykacjeFaktury;
import torreNex.RekordyTabel.TablicaZamowienia;
import torreNex.RekordyTabel.ZamowienieRekord;

@RunWith(RobolectricTestRunner.class)
public class ZamowieniaTerminarzWindykacjeTest {

	/**
	 * Today's date in the yyyy-MM-dd form the schedule rows use, so that inserted entries land in
	 * the default today view.
	 */
	private final String dzis = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void setUp() {
		TestUtil.reset();
		TestUtil.dane();
	}

	private <T extends android.app.Activity> T zMenu(String przycisk) throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestUtil.click(menu, przycisk);
		T ekran = TestUtil.otworz(menu);
		// Waiting for the progress dialog lets the screen's worker thread fill its list before the
		// test reads it.
		TestUtil.czekajNaDialog();
		return ekran;
	}

	private static String suma(ViewZamowieniaActivity ekran) {
		// Commas become dots, so the sum can be compared whatever decimal separator the locale
		// uses.
		return ((TextView) ekran.findViewById(R.id.zamowienia_sumaWartosci_textView)).getText().toString().replace(',', '.');
	}

	@Test
	public void ordersListFiltersCancelsAndOpensAnOrderForEditing() throws Exception {
		TestUtil.db().execSQL("INSERT INTO ZZAMSPRZ(NR_ZAMOW, KOD, DATA, TERMIN_DOSTAWY, WART_BRUTTO, STATUS, ANUL, SR_TRANS, INFO1, TRASA) VALUES "
				+ "('Z1', 1, '2026-12-01', '2026-12-02', 10, 0, 0, 'Kurier', 'uwaga', '01'), ('Z2', 2, '2026-12-05', '2026-12-06', 20, 1, 0, 'Auto', '', '01'),"
				+ " ('Z3', 1, '2026-12-10', '2026-12-11', 40, 3, 0, 'Auto', '', '01')");
		TestUtil.db().execSQL("INSERT INTO ZAMSPRZ(NR_ZAMOW, LP, ASORT, CENA, ILOSC, JM, STAWKA_VAT, ANUL) VALUES "
				+ "('Z1', 1, '101', 1.5, 2, 'szt', 23, 0), ('Z1', 2, '201', 4, 1, 'szt', 5, 0)");
		ViewZamowieniaActivity ekran = zMenu("Zamówienia");
		assertEquals(3, TablicaZamowienia.getInstance().tablica.size());
		// The sum covers the three orders, 10 + 20 + 40 = 70.00.
		assertEquals("Suma wartosci: 70.00", suma(ekran));

		TestUtil.click(ekran, "Status");
		TestUtil.dialog(DialogInterface.BUTTON_POSITIVE, 0);
		TestUtil.czekajNaDialog();
		// Choosing item 0 of the status list takes out the status 0 order Z1: 70 - 10 = 60.00.
		assertEquals("Suma wartosci: 60.00", suma(ekran));
		TestUtil.click(ekran, "Status");
		TestUtil.dialog(DialogInterface.BUTTON_POSITIVE, 0);
		TestUtil.czekajNaDialog();

		((EditText) ekran.findViewById(R.id.szukajZamowienia_editText1)).setText("beta");
		TestUtil.click(ekran, "Szukaj");
		assertEquals(1, TablicaZamowienia.getInstance().tablica.size());
		// A search for beta keeps only customer 2's order Z2, worth 20.
		assertEquals("Suma wartosci: 20.00", suma(ekran));

		TestUtil.click(ekran, "Dni");
		// Item 2 of the day list opens the from/to calendar. Month 11 is December, because
		// DatePicker months count from 0.
		TestUtil.dialog(DialogInterface.BUTTON_POSITIVE, 2);
		CalendarFromToActivity zakres = TestUtil.otworz(ekran);
		((DatePicker) zakres.findViewById(R.id.datePickerFrom)).updateDate(2026, 11, 4);
		((DatePicker) zakres.findViewById(R.id.datePickerTo)).updateDate(2026, 11, 10);
		TestUtil.click(zakres, "OK");
		// onResume is called by hand to stand for the return from the calendar, so the list
		// reloads for the range.
		ekran.onResume();
		TestUtil.czekajNaDialog();
		assertEquals(2, TablicaZamowienia.getInstance().tablica.size());
		// Days 4 to 10 cover Z2 and Z3, 20 + 40 = 60.00. Z1, dated the 1st, falls out.
		assertEquals("Suma wartosci: 60.00", suma(ekran));

		ekran = zMenu("Zamówienia");
		ListView lista = (ListView) ekran.findViewById(R.id.zamowieniea_list);
		// Position 1 of the freshly opened list is Z2, and the positive button cancels it by
		// setting ANUL=1, which takes it off the list.
		lista.performItemClick(null, 1, 1);
		TestUtil.dialog(DialogInterface.BUTTON_POSITIVE);
		TestUtil.czekajNaDialog();
		assertEquals("1", TestUtil.pole("SELECT ANUL FROM ZZAMSPRZ WHERE NR_ZAMOW='Z2'"));
		assertEquals(2, TablicaZamowienia.getInstance().tablica.size());

		lista.performItemClick(null, 0, 0);
		// The neutral button opens Z1 in the visit screen. Its two lines, its comment and its
		// transport are loaded into the basket and the spinner.
		TestUtil.dialog(DialogInterface.BUTTON_NEUTRAL);
		WizytaActivity wizyta = TestUtil.otworz(ekran);
		assertEquals("Wizyta - edycja zamowienia: Z1", wizyta.getTitle().toString());
		assertEquals(2, ZamowienieRekord.getInstance().items.size());
		assertEquals("uwaga", ZamowienieRekord.getInstance().getKomentarz());
		assertEquals("Kurier", ((android.widget.Spinner) wizyta.findViewById(R.id.srodekTransp_spinner)).getSelectedItem());
	}

	/** Opens the first order of the list for editing, as Zamówienia → Edytuj does. */
	private void edytujZamowienie() throws Exception {
		ViewZamowieniaActivity ekran = zMenu("Zamówienia");
		((ListView) ekran.findViewById(R.id.zamowieniea_list)).performItemClick(null, 0, 0);
		TestUtil.dialog(DialogInterface.BUTTON_NEUTRAL);
		// The visit is started but not used, which leaves the basket in order-correction mode for
		// the caller.
		TestUtil.otworz(ekran);
	}

	@Test
	public void invoiceAndQuickVisitAfterAnOrderCorrectionStartNew() throws Exception {
		SerwerFtp.ustawParametry(org.robolectric.RuntimeEnvironment.getApplication(), "77");
		TestUtil.db().execSQL("INSERT INTO ZZAMSPRZ(NR_ZAMOW, KOD, DATA, WART_BRUTTO, STATUS, ANUL, SR_TRANS, TRASA) VALUES ('Z1', 1, '2026-12-01', 10, 0, 0, 'Auto', '01')");
		TestUtil.db().execSQL("INSERT INTO ZAMSPRZ(NR_ZAMOW, LP, ASORT, CENA, ILOSC, JM, STAWKA_VAT, ANUL) VALUES ('Z1', 1, '101', 1.5, 2, 'szt', 23, 0)");
		edytujZamowienie();
		FakturyActivity faktury = zMenu("Faktury");
		TestUtil.click(faktury, "Wystaw fakture");
		ActivityController<WystawFaktureActivity> faktura = Robolectric.buildActivity(WystawFaktureActivity.class,
				org.robolectric.Shadows.shadowOf(faktury).getNextStartedActivity()).setup();
		// An invoice started while a correction is open has to begin as a new one, not as an edit.
		assertTrue(!faktura.get().getTitle().toString().startsWith("Faktury - edycja"));
		FakturyTest.dodaj(faktura, "sok", "2", "3");
		// The product added on the invoice is the last line of the shared basket.
		assertEquals("102", ZamowienieRekord.getInstance().items.get(ZamowienieRekord.getInstance().items.size() - 1).getAsort());

		edytujZamowienie();
		WizytaKrotkaActivity krotka = zMenu("Wizyta krótka");
		// The quick visit also has to start fresh, so its save adds a second order instead of
		// overwriting Z1.
		assertTrue(!krotka.getTitle().toString().startsWith("Wizyta - edycja"));
		TestUtil.click(krotka, "Zapisz");
		assertEquals("2", TestUtil.pole("SELECT COUNT(*) FROM ZZAMSPRZ"));
	}

	@Test
	public void scheduleEntryChosenAsCustomerSetsItsRoute() throws Exception {
		TestUtil.db().execSQL("INSERT INTO TERMINARZ(KOD, DATA, GODZINA, WYSLANE) VALUES (1, '" + dzis + "', '08:00', 1), (9, '" + dzis + "', '09:00', 1)");
		TerminarzActivity terminarz = zMenu("Terminarz");
		// Customer 9 is not on the customer list: tapping its entry chooses nothing.
		((ListView) terminarz.findViewById(R.id.terminarz_lista)).performItemClick(null, 1, 1);
		assertEquals(0, ZamowienieRekord.getInstance().getKod());
		((ListView) terminarz.findViewById(R.id.terminarz_lista)).performItemClick(null, 0, 0);
		WizytaActivity wizyta = zMenu("Wizyta");
		TestUtil.click(wizyta, "Dodaj");
		SzukajActivity szukaj = TestUtil.otworz(wizyta);
		((EditText) szukaj.findViewById(R.id.szukaj_editText1)).setText("woda");
		TestUtil.click(szukaj, "Szukaj");
		// A single hit for woda shows that the product list of route 01, customer 1's route in the
		// test data, is loaded for the visit.
		assertEquals(1, ((ListView) szukaj.findViewById(R.id.szukaj_listView)).getAdapter().getCount());
	}

	@Test
	public void confirmationsFromHeadOfficeUpdateOrdersAndInvoices() throws Exception {
		SerwerFtp serwer = new SerwerFtp("77");
		try {
			SerwerFtp.ustawParametry(org.robolectric.RuntimeEnvironment.getApplication(), "77");
			TestUtil.db().execSQL("INSERT INTO ZZAMSPRZ(NR_ZAMOW, KOD, STATUS, ANUL) VALUES ('Z1', 1, 1, 0)");
			TestUtil.db().execSQL("INSERT INTO FAKTURY(NR_FAKTURY, KOD, STATUS, ANUL) VALUES ('WZ1', 7, 1, 0)");
			// Each row updates the record whose number matches: Z1 in ZZAMSPRZ gets status 3 and
			// invoice FV/9, and WZ1 in FAKTURY gets status 2.
			KomunikacjaActivityTest.zapisz(serwer.plik("77", "ZPOTW.CSV"), "NR;STATUS;X;DATA;NR_FAKTURY\nZ1;3;;2026-12-21;FV/9\nWZ1;2;;;\n");
			ViewZamowieniaActivity ekran = zMenu("Zamówienia");
			TestUtil.click(ekran, "Odbierz");
			// Odbierz reads the confirmations off the main thread, so the test polls for up to 100
			// x 100 ms for the update.
			for (int i = 0; i < 100 && !"2".equals(TestUtil.pole("SELECT STATUS FROM FAKTURY")); i++) Thread.sleep(100);
			assertEquals("3|FV/9", TestUtil.pole("SELECT STATUS||'|'||NR_FAKTURY FROM ZZAMSPRZ"));
			assertEquals("2", TestUtil.pole("SELECT STATUS FROM FAKTURY"));
		} finally {
			serwer.stop();
		}
	}

	@Test
	public void scheduleListsAddsDeletesAndEditsEntries() throws Exception {
		TestUtil.db().execSQL("INSERT INTO TERMINARZ(KOD, DATA, GODZINA, UWAGI, WYSLANE) VALUES (1, '" + dzis + "', '08:00', 'a', 1),"
				+ " (2, '2099-01-01', '09:00', 'b', 1), (1, '2098-05-05', '10:30', 'c', 1)");
		TerminarzActivity ekran = zMenu("Terminarz");
		TablicaTerminarz tab = TablicaTerminarz.getInstance();
		// Only the entry dated today shows by default.
		assertEquals(1, tab.tablica.size());
		ekran.findViewById(R.id.termWszystkie_radio).performClick();
		assertEquals(3, tab.tablica.size());
		Parametry.getInstance().data = "2098-05-05";
		ekran.findViewById(R.id.termNaDzien_radio).performClick();
		// The on-day view takes its day from Parametry.data.
		assertEquals("c", tab.tablica.get(0).getUwagi());

		ekran.findViewById(R.id.termWszystkie_radio).performClick();
		ListView lista = (ListView) ekran.findViewById(R.id.terminarz_lista);
		// In the full list, position 1 is entry c, and the long click reports that it handled the
		// event.
		assertTrue(lista.getOnItemLongClickListener().onItemLongClick(lista, null, 1, 1));
		TestUtil.dialog(DialogInterface.BUTTON_POSITIVE);
		// Deleting sets ANUL and clears WYSLANE, so the deletion is sent again.
		assertEquals("1|0", TestUtil.pole("SELECT ANUL||'|'||WYSLANE FROM TERMINARZ WHERE UWAGI='c'"));
		assertEquals(2, tab.tablica.size());

		lista.getOnItemLongClickListener().onItemLongClick(lista, null, 1, 1);
		// After the deletion, position 1 is entry b, and the neutral button opens it for editing.
		TestUtil.dialog(DialogInterface.BUTTON_NEUTRAL);
		TerminarzNowyWpisActivity edycja = TestUtil.otworz(ekran);
		EditText uwagi = (EditText) edycja.findViewById(R.id.nowyWpis_terminarz_Uwagi_editText1);
		assertEquals("b", uwagi.getText().toString());
		uwagi.setText("zmiana");
		((TimePicker) edycja.findViewById(R.id.nowyWpis_terminarz_Godzina_timePicker1)).setCurrentHour(15);
		TestUtil.click(edycja, "Zapisz");
		// Setting the hour to 15 with untouched minutes gives 15:00. The edit resets WYSLANE to 0
		// and leaves entry a unchanged.
		assertEquals("15:00|zmiana|0", TestUtil.pole("SELECT GODZINA||'|'||UWAGI||'|'||WYSLANE FROM TERMINARZ WHERE KOD=2"));
		assertEquals("a", TestUtil.pole("SELECT UWAGI FROM TERMINARZ WHERE KOD=1 AND GODZINA='08:00'"));

		TestUtil.wybierzKontrahenta("beta");
		ekran = zMenu("Terminarz");
		TestUtil.click(ekran, "Nowy");
		TerminarzNowyWpisActivity nowy = TestUtil.otworz(ekran);
		((EditText) nowy.findViewById(R.id.nowyWpis_terminarz_Uwagi_editText1)).setText("nowa");
		TestUtil.click(nowy, "Zapisz");
		// A new entry takes the customer chosen through the menu (code 2) and today's date by
		// default.
		assertEquals("2|" + dzis, TestUtil.pole("SELECT KOD||'|'||DATA FROM TERMINARZ WHERE UWAGI='nowa'"));
	}

	@Test
	public void collectionsShowBalancesAndACustomersInvoices() throws Exception {
		TestUtil.db().execSQL("INSERT INTO ZAPLATY(KOD, NR_FAKTURY, DATA_FAKTURY, WARTOSC, ZAPLATA, TERMIN_ZAPLATY) VALUES "
				+ "(1, 'F/2', '2026-01-02', 50, 0, '2099-01-01'), (1, 'F/4', '2026-01-03', 10, 10, '2020-01-01'), (2, 'F/3', '2026-01-04', 40, 40, '2020-01-01')");
		WindykacjeActivity ekran = zMenu("Windykacje");
		TablicaWindykacje tab = TablicaWindykacje.getInstance();
		assertEquals(1, tab.tablica.size());
		// Customer 1 owes 80 on F/1, 50 on F/2 and 0 on F/4, 130 in all. Only F/1 is past its due
		// date, so 80 is overdue. Customer 2 owes nothing and is not listed.
		assertEquals(130f, tab.tablica.get(0).getSaldo(), 0.001);
		assertEquals(80f, tab.tablica.get(0).getSaldoPoTerminie(), 0.001);
		TestUtil.db().execSQL("UPDATE ZAPLATY SET ZAPLATA=100 WHERE NR_FAKTURY='F/1'");
		ekran.findViewById(R.id.windykacje_radio2).performClick();
		TestUtil.czekajNaDialog();
		// Once F/1 is paid, customer 1 still owes 50 but nothing overdue, and the second filter is
		// expected to list nobody.
		assertEquals(0, tab.tablica.size());
		ekran.findViewById(R.id.windykacje_radio1).performClick();
		TestUtil.czekajNaDialog();
		assertEquals(1, tab.tablica.size());

		((ListView) ekran.findViewById(R.id.windykacje_listView1)).performItemClick(null, 0, 0);
		WindykacjeFakturyActivity faktury = TestUtil.otworz(ekran);
		TablicaWindykacjeFaktury tabFaktury = TablicaWindykacjeFaktury.getInstance();
		// The list shows all three invoices of customer 1.
		assertEquals(3, tabFaktury.tablica.size());
		faktury.findViewById(R.id.windykFakturyNieuregulowane_radio).performClick();
		// F/1 (paid in full) and F/4 are settled, leaving F/2 unsettled.
		assertEquals(1, tabFaktury.tablica.size());
		assertEquals("F/2", tabFaktury.tablica.get(0).getNrFaktury());
		TestUtil.db().execSQL("UPDATE ZAPLATY SET ZAPLATA=0 WHERE NR_FAKTURY='F/1'");
		faktury.findViewById(R.id.windykFakturyPrzeterminowane_radio).performClick();
		assertEquals(1, tabFaktury.tablica.size());
		// With F/1 unpaid again, only it is overdue, because F/2 falls due later.
		assertEquals("F/1", tabFaktury.tablica.get(0).getNrFaktury());
		assertTrue(((TextView) faktury.findViewById(R.id.nazwaKontrahenta_windykFaktury_textView)).getText().toString().contains("SKLEP ALFA"));
	}
}
