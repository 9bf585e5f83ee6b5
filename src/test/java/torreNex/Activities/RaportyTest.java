/*
 * Checks the product and customer reports for 1–2 December 2026 against six order lines inserted
 * in setUp. Helper raport goes from the main menu's Raport button through the report-type dialog
 * and the range calendar, then waits for the report's dialog. The tests then read the report
 * singletons and the totals the screens show. They bind the rows again and check that the totals
 * hold.
 */
package torreNex.Activities;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import torreNex.RekordyTabel.TablicaRaport;
import torreNex.RekordyTabel.TablicaRaportKontrah;
import torreNex.RekordyTabel.TablicaRaportSzczeg;

@RunWith(RobolectricTestRunner.class)
public class RaportyTest {

	@Before
	public void setUp() {
		TestUtil.reset();
		TestUtil.dane();
		// Z4 falls on 20 November, outside the range, and Z5 has ANUL 1, so only the four lines of
		// Z1, Z2 and Z3 count in both reports.
		TestUtil.db().execSQL("INSERT INTO ZAMSPRZ(NR_ZAMOW, KOD, DATA, ASORT, ILOSC, WARTOSC, ANUL, TRASA) VALUES "
				+ "('Z1', 1, '2026-12-01', '101', 2, 3, 0, '01'), ('Z1', 1, '2026-12-01', '102', 1, 2.5, 0, '01'),"
				+ " ('Z2', 2, '2026-12-01', '101', 4, 6, 0, '01'), ('Z3', 1, '2026-12-02', '102', 3, 7.5, 0, '01'),"
				+ " ('Z4', 2, '2026-11-20', '101', 10, 15, 0, '01'), ('Z5', 1, '2026-12-02', '101', 5, 7.5, 1, '01')");
	}

	/** From the main menu's Raport button through the dialog and the range calendar. */
	private <T extends android.app.Activity> T raport(int rodzaj) throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestUtil.click(menu, "Raport");
		TestUtil.dialog(DialogInterface.BUTTON_POSITIVE, rodzaj);
		CalendarFromToActivity zakres = TestUtil.otworz(menu);
		((DatePicker) zakres.findViewById(R.id.datePickerFrom)).updateDate(2026, 11, 1);
		((DatePicker) zakres.findViewById(R.id.datePickerTo)).updateDate(2026, 11, 2);
		// Months count from 0, so 11 is December: the range is 1 to 2 December.
		TestUtil.click(zakres, "OK");
		T ekran = TestUtil.otworz(zakres);
		TestUtil.czekajNaDialog();
		return ekran;
	}

	/** Binds every row of the report's list twice. */
	private static void przewin(android.app.Activity ekran) {
		// Calls getView for every row, as scrolling does, so that any total which grows on each
		// bind would show up.
		ListView lista = (ListView) ekran.findViewById(R.id.raporty_listView1);
		for (int raz = 0; raz < 2; raz++)
			for (int i = 0; i < lista.getAdapter().getCount(); i++) lista.getAdapter().getView(i, null, lista);
	}

	private static String tekst(android.app.Activity ekran, int id) {
		// Commas become dots so the checks do not depend on the locale's decimal sign.
		return ((TextView) ekran.findViewById(id)).getText().toString().replace(',', '.');
	}

	@Test
	public void productReportAndItsDetailSumTheLinesInRange() throws Exception {
		// Type 1 opens the product report.
		RaportyActivity raport = raport(1);
		TablicaRaport tab = TablicaRaport.getInstance();
		assertEquals(2, tab.tablica.size());
		// Product 101: Z1 gives 2 for 3 and Z2 gives 4 for 6, so 6 and 9. Product 102: 1 plus 3
		// gives 4, worth 2.5 + 7.5 = 10. Totals are 19 and 10.
		assertEquals("101|WODA|6.0|9.0", tab.tablica.get(0).getAsort() + "|" + tab.tablica.get(0).getNazwa() + "|"
				+ tab.tablica.get(0).getIlosc() + "|" + tab.tablica.get(0).getWartosc());
		assertEquals(4f, tab.tablica.get(1).getIlosc(), 0);
		assertEquals("19.00", tekst(raport, R.id.raport_sumaWartosci_textView));
		assertEquals("10.00", tekst(raport, R.id.raport_sumaIlosci_textView));
		// Rows bound again, as when the list scrolls, leave the totals as they are.
		przewin(raport);
		assertEquals(19f, tab.sumWartosci, 0.001);
		assertEquals(10f, tab.sumIlosci, 0.001);

		((ListView) raport.findViewById(R.id.raporty_listView1)).performItemClick(null, 0, 0);
		RaportySzczegActivity szczeg = TestUtil.otworz(raport);
		TestUtil.czekajNaDialog();
		TablicaRaportSzczeg tabSzczeg = TablicaRaportSzczeg.getInstance();
		// The detail for product 101 splits it by customer: customer 1 with 2 worth 3 and customer
		// 2 with 4 worth 6, total 9.
		assertEquals(2, tabSzczeg.tablica.size());
		assertEquals("1|SKLEP ALFA|2.0", tabSzczeg.tablica.get(0).getKod() + "|" + tabSzczeg.tablica.get(0).getNazwa() + "|" + tabSzczeg.tablica.get(0).getIlosc());
		assertEquals("2", tabSzczeg.tablica.get(1).getKod());
		assertEquals("9.00", tekst(szczeg, R.id.raport_sumaWartosci_textView));
		przewin(szczeg);
		assertEquals(9f, tabSzczeg.sumWartosci, 0.001);
	}

	@Test
	public void customerReportClosesEachDayWithItsTotal() throws Exception {
		// Type 0 opens the customer report.
		RaportyKontrahActivity raport = raport(0);
		TablicaRaportKontrah tab = TablicaRaportKontrah.getInstance();
		StringBuilder wiersze = new StringBuilder();
		for (int i = 0; i < tab.tablica.size(); i++)
			wiersze.append(tab.tablica.get(i).getNaKiedy()).append(' ').append(tab.tablica.get(i).getKod()).append(' ').append(tab.tablica.get(i).getWartosc()).append(';');
		// On 1 December customer 1 has 3 + 2.5 = 5.5 and customer 2 has 6, closed by a day line of
		// 11.5. On 2 December only Z3's 7.5 counts.
		assertEquals("2026-12-01 1 5.5;2026-12-01 2 6.0;Suma dnia:  11.5;2026-12-02 1 7.5;Suma dnia:  7.5;", wiersze.toString());
		assertEquals("19.00", tekst(raport, R.id.raportKontrah_sumaWartosci).replaceAll("[^0-9.]", ""));
		przewin(raport);
		assertEquals(19f, tab.sumWartosci, 0.001);
	}
}
