/*
 * Drives the invoice and quick-visit screens under Robolectric as a user would, then checks
 * database rows, the shared order and list singletons, toasts and files the SerwerFtp instance
 * receives. setUp runs before each test and ties the app's parameters to server id "77". The
 * helpers data and dodaj capture the activity a screen starts, build it by hand, fill it, and
 * return control through a result or a pause and resume.
 */
package torreNex.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaZamowienia;
import torreNex.RekordyTabel.ZamowienieRekord;

@RunWith(RobolectricTestRunner.class)
public class FakturyTest {

	/**
	 * The order instance the invoice screens edit, read here after the pop-ups close.
	 */
	private final ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();

	@Before
	public void setUp() {
		TestUtil.reset();
		TestUtil.dane();
		// The same "77" goes to SerwerFtp and serwer.plik, so the app and the server agree.
		SerwerFtp.ustawParametry(RuntimeEnvironment.getApplication(), "77");
		// Zeroed so a recipient chosen in an earlier test does not carry over through the
		// Parametry singleton.
		Parametry.getInstance().wybranyNowyOdbiorcaKod = 0;
	}

	private FakturyActivity faktury() throws Exception {
		// Opens the invoice menu from the main menu and returns the activity the click started.
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestUtil.click(menu, "Faktury");
		return TestUtil.otworz(menu);
	}

	/** Picks a date on the calendar that the invoice screen opens for a result, and hands it back. */
	private static void data(ActivityController<WystawFaktureActivity> faktura, int przycisk, int dzien) throws Exception {
		faktura.get().findViewById(przycisk).performClick();
		// Taken right after the click, since getNextStartedActivityForResult removes that request
		// from the queue.
		ShadowActivity.IntentForResult zadanie = Shadows.shadowOf(faktura.get()).getNextStartedActivityForResult();
		CalendarActivity kalendarz = Robolectric.buildActivity(CalendarActivity.class, new Intent(zadanie.intent)).setup().get();
		((DatePicker) kalendarz.findViewById(R.id.datePicker1)).updateDate(2026, 11, dzien);
		TestUtil.click(kalendarz, "OK");
		// Returns the calendar's result with the original request, as a real return would; month
		// 11 is December because DatePicker counts months from zero.
		Shadows.shadowOf(faktura.get()).receiveResult(zadanie.intent, Activity.RESULT_OK, Shadows.shadowOf(kalendarz).getResultIntent());
	}

	/** Adds a product from the route's product list through the price screen. */
	static void dodaj(ActivityController<WystawFaktureActivity> faktura, String nazwa, String ilosc, String cena) throws Exception {
		TestUtil.click(faktura.get(), "Dodaj");
		SzukajActivity szukaj = TestUtil.otworz(faktura.get());
		szukaj.findViewById(R.id.zlisty_radioButton).performClick();
		((EditText) szukaj.findViewById(R.id.szukaj_editText1)).setText(nazwa);
		TestUtil.click(szukaj, "Szukaj");
		((ListView) szukaj.findViewById(R.id.szukaj_listView)).performItemClick(null, 0, 0);
		WprowadzenieCeny_PopUp popup = TestUtil.otworz(szukaj);
		((EditText) popup.findViewById(R.id.ilosc_editText1)).setText(ilosc);
		((EditText) popup.findViewById(R.id.cena_editText1)).setText(cena);
		TestUtil.click(popup, "OK");
		// Pause and resume let the invoice screen refresh from the order the popup changed.
		faktura.pause().resume();
	}

	@Test
	public void invoiceForNewRecipientIsSavedWithItsLinesAndSent() throws Exception {
		// The finally block stops the server even when an assertion fails.
		SerwerFtp serwer = new SerwerFtp("77");
		try {
			// With immediate sending on, saving also sends, which the toast, STATUS and file
			// checks rely on.
			Parametry.getInstance().isNatychmiastowaWysylka = true;
			TestUtil.wybierzKontrahenta("alfa");
			FakturyActivity menuFaktur = faktury();
			TestUtil.click(menuFaktur, "Odbiorca");
			NowyOdbiorca odbiorca = TestUtil.otworz(menuFaktur);
			((AutoCompleteTextView) odbiorca.findViewById(R.id.nip_autoTextView)).setText("1234567890");
			((EditText) odbiorca.findViewById(R.id.nazwa_editText)).setText("FIRMA X");
			TestUtil.click(odbiorca, "Zapisz");
			// Opened again, the screen holds the chosen recipient, and saving updates its row.
			TestUtil.click(menuFaktur, "Odbiorca");
			odbiorca = TestUtil.otworz(menuFaktur);
			assertEquals("1234567890", ((AutoCompleteTextView) odbiorca.findViewById(R.id.nip_autoTextView)).getText().toString());
			TestUtil.click(odbiorca, "Zapisz");
			// Joining the count and the name into one string lets a single query check both.
			assertEquals("1|FIRMA X", TestUtil.pole("SELECT COUNT(*)||'|'||MAX(NAZWA) FROM KARTOD"));
			TestUtil.click(menuFaktur, "Wystaw fakture");
			Intent intent = Shadows.shadowOf(menuFaktur).getNextStartedActivity();
			// Built from the intent the menu started, so it gets the same extras.
			ActivityController<WystawFaktureActivity> faktura = Robolectric.buildActivity(WystawFaktureActivity.class, intent).setup();

			dodaj(faktura, "sok", "2", "3.5");
			dodaj(faktura, "chleb", "1", "4");
			((ListView) faktura.get().findViewById(R.id.lista_wizyta)).performItemClick(null, 0, 0);
			// The neutral button of the line's dialog opens the price popup for that line.
			TestUtil.dialog(DialogInterface.BUTTON_NEUTRAL);
			WprowadzenieCeny_PopUp popup = TestUtil.otworz(faktura.get());
			assertEquals("SOK", popup.getTitle().toString());
			((EditText) popup.findViewById(R.id.ilosc_editText1)).setText(".");
			((EditText) popup.findViewById(R.id.ilosc_editText1)).setText("3");
			// The lone "." typed first puts a non-number in the field; only the later 3 must
			// stick.
			TestUtil.click(popup, "OK");
			faktura.pause().resume();
			assertEquals(3f, zamowienie.items.get(0).getIlosc(), 0);

			data(faktura, R.id.dataFaktury_button, 10);
			data(faktura, R.id.dataSprzedazy_button, 9);
			faktura.get().findViewById(R.id.fakturaparagon_radioButon).performClick();
			((EditText) faktura.get().findViewById(R.id.nrParagonu_edittext)).setText("P1");
			// Cleared so an older toast cannot satisfy the check.
			ShadowToast.reset();
			TestUtil.click(faktura.get(), "Zapisz");
			assertEquals("Zakończono wysyłanie.", TestUtil.czekajNaToast());

			String nr = TestUtil.pole("SELECT NR_FAKTURY FROM FAKTURY");
			assertTrue(nr.startsWith("WZ"));
			// WART_BRUTTO sums quantity times price: 3 × 3.5 + 1 × 4 = 14.5; STATUS 1 follows the
			// successful send.
			assertEquals("FIRMA X|2026-12-10|2026-12-09|14.5|P1|0|1", TestUtil.pole("SELECT NAZWA||'|'||DATA_FAKTURY||'|'||DATA_SPRZEDARZY||'|'"
					+ "||WART_BRUTTO||'|'||NR_PARAGONU||'|'||RF||'|'||STATUS FROM FAKTURY"));
			// Both lines sit under the generated number; editing SOK added none.
			assertEquals("2", TestUtil.pole("SELECT COUNT(*) FROM FA_POZYCJE WHERE NR_FAKTURY=?", nr));
			// One file reaches the server's zamowienia folder.
			assertEquals(1, serwer.plik("77", "zamowienia").list().length);
		} finally {
			serwer.stop();
		}
	}

	@Test
	public void invoiceRefusedByServerStaysUnsent() throws Exception {
		// Built with false, the server refuses the transfer.
		SerwerFtp serwer = new SerwerFtp("77", false);
		try {
			Parametry.getInstance().isNatychmiastowaWysylka = true;
			TestUtil.wybierzKontrahenta("alfa");
			FakturyActivity menuFaktur = faktury();
			TestUtil.click(menuFaktur, "Wystaw fakture");
			ActivityController<WystawFaktureActivity> faktura = Robolectric.buildActivity(WystawFaktureActivity.class,
					Shadows.shadowOf(menuFaktur).getNextStartedActivity()).setup();
			dodaj(faktura, "sok", "2", "3.5");
			ShadowToast.reset();
			TestUtil.click(faktura.get(), "Zapisz");
			assertEquals("Błąd połączenia.", TestUtil.czekajNaToast());
			// The invoice is saved anyway, but STATUS stays 0.
			assertEquals("0", TestUtil.pole("SELECT STATUS FROM FAKTURY"));
		} finally {
			serwer.stop();
		}
	}

	@Test
	public void invoicesAreBrowsedFilteredEditedAndCancelled() throws Exception {
		TestUtil.wybierzKontrahenta("alfa");
		TestUtil.db().execSQL("INSERT INTO KARTOD(KOD, NAZWA, NIP) VALUES (7, 'FIRMA X', 111), (8, 'FIRMA Y', 222)");
		// WZ1 is sent with total 10, WZ2 unsent with total 5.
		TestUtil.db().execSQL("INSERT INTO FAKTURY(NR_FAKTURY, KOD, NAZWA, DATA_FAKTURY, DATA_SPRZEDARZY, WART_BRUTTO, STATUS, ANUL) VALUES "
				+ "('WZ1', 7, 'FIRMA X', '2026-12-01', '2026-11-30', 10, 1, 0), ('WZ2', 8, 'FIRMA Y', '2026-12-02', '2026-12-02', 5, 0, 0)");
		TestUtil.db().execSQL("INSERT INTO FA_POZYCJE(NR_FAKTURY, KOD, ASORT, NAZWA, ILOSC, CENA, ANUL) VALUES ('WZ1', 7, 102, 'SOK', 2, 5, 0)");
		FakturyActivity menuFaktur = faktury();
		TestUtil.click(menuFaktur, "Przeglad faktur");
		ViewFakturyActivity przeglad = TestUtil.otworz(menuFaktur);
		TablicaZamowienia tab = TablicaZamowienia.getInstance();
		assertEquals(2, tab.tablica.size());
		// sumWartosc adds the listed totals: 10 + 5 = 15.
		assertEquals(15f, tab.sumWartosc, 0);
		((EditText) przeglad.findViewById(R.id.szukajPrzegFaktur_editText1)).setText("y");
		TestUtil.click(przeglad, "Szukaj");
		assertEquals(1, tab.tablica.size());
		assertEquals("WZ2", tab.tablica.get(0).getNrZamowienia());
		((EditText) przeglad.findViewById(R.id.szukajPrzegFaktur_editText1)).setText("");
		// With the search text cleared, only the status choice filters the list.
		TestUtil.click(przeglad, "Status");
		TestUtil.dialog(DialogInterface.BUTTON_POSITIVE, 0);
		// Option 0 leaves only WZ1, the one with STATUS 1.
		assertEquals(1, tab.tablica.size());
		assertEquals("WZ1", tab.tablica.get(0).getNrZamowienia());

		ListView lista = (ListView) przeglad.findViewById(R.id.przegFaktur_list);
		lista.performItemClick(null, 0, 0);
		TestUtil.dialog(DialogInterface.BUTTON_NEUTRAL);
		WystawFaktureActivity edycja = TestUtil.otworz(przeglad);
		assertEquals("Faktury - edycja faktury: WZ1", edycja.getTitle().toString());
		assertEquals("102", zamowienie.items.get(0).getAsort());
		// Rebuilt from the NIP and name of KARTOD row 7.
		assertEquals("111 FIRMA X", Parametry.getInstance().wybranyNowyOdbiorca);
		assertEquals("2026-12-01", ((android.widget.Button) edycja.findViewById(R.id.dataFaktury_button)).getText().toString());

		lista.performItemClick(null, 0, 0);
		// The positive button cancels WZ1: ANUL becomes 1, STATUS resets to 0, and the
		// status-filtered list empties.
		TestUtil.dialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1|0", TestUtil.pole("SELECT ANUL||'|'||STATUS FROM FAKTURY WHERE NR_FAKTURY='WZ1'"));
		assertEquals(0, tab.tablica.size());
	}

	@Test
	public void quickVisitOpensSearchAndSavesOrderOfChosenCustomer() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestUtil.click(menu, "Wizyta krótka");
		WizytaKrotkaActivity krotka = TestUtil.otworz(menu);
		// Saving with no customer chosen is refused with a toast.
		TestUtil.click(krotka, "Zapisz");
		assertEquals("Kontrahent nie jest ustalony.", ShadowToast.getTextOfLatestToast());

		TestUtil.wybierzKontrahenta("beta");
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestUtil.click(menu, "Wizyta krótka");
		Intent intent = Shadows.shadowOf(menu).getNextStartedActivity();
		ActivityController<WizytaKrotkaActivity> controller = Robolectric.buildActivity(WizytaKrotkaActivity.class, intent).setup();
		// With a customer chosen, the quick-visit screen opens the search itself.
		SzukajActivity szukaj = TestUtil.otworz(controller.get());
		ListView lista = (ListView) szukaj.findViewById(R.id.szukaj_listView);
		assertEquals(3, lista.getAdapter().getCount());
		lista.performItemClick(null, 0, 0);
		WprowadzenieIlosciActivity_PopUp popup = TestUtil.otworz(szukaj);
		((EditText) popup.findViewById(R.id.ilosc_editText1)).setText("4");
		TestUtil.click(popup, "OK");
		controller.pause().resume();
		TestUtil.click(controller.get(), "Zapisz");
		// Header code 2 is customer beta; the line is product 201 with quantity 4, read back as
		// 4.0 since ILOSC holds a real number.
		assertEquals("2", TestUtil.pole("SELECT KOD FROM ZZAMSPRZ"));
		assertEquals("201|4.0", TestUtil.pole("SELECT ASORT||'|'||ILOSC FROM ZAMSPRZ"));
	}
}
