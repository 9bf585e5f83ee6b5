/*
 * Robolectric tests that drive the visit screen the way a user does, then check what it wrote to
 * the database, the shared basket and a local FTP server. setUp clears the singletons, loads the
 * route 01 test data and sets the server parameters with the code 77. The wizyta helper opens the
 * visit from the main menu and can choose a customer. The dodaj helper adds a product through the
 * search and quantity screens. Both re-run pause and resume so the visit screen reloads the state
 * that the child screens left in ZamowienieRekord and Parametry.
 */
package torreNex.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import torreNex.RekordyTabel.ItemZamowienie;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaWyswietlanychAsortymentow;
import torreNex.RekordyTabel.ZamowienieRekord;

@RunWith(RobolectricTestRunner.class)
public class WizytaActivityTest {

	/**
	 * This is the basket singleton that the screens fill, so assertions can read the order lines
	 * straight from it.
	 */
	private final ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();

	@Before
	public void setUp() {
		// Reset has to come first because the singletons keep the previous test's basket, customer
		// and flags.
		TestUtil.reset();
		TestUtil.dane();
		// The code 77 comes back as AKWIZYTOR in saved orders and as the directory that
		// SerwerFtp.plik reads on the server.
		SerwerFtp.ustawParametry(RuntimeEnvironment.getApplication(), "77");
	}

	/** Opens the visit from the main menu and chooses the customer on it. */
	private ActivityController<WizytaActivity> wizyta(String kontrahent) throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestUtil.click(menu, "Wizyta");
		Intent intent = Shadows.shadowOf(menu).getNextStartedActivity();
		// The visit is built from the very intent the menu fired, so it gets the same extras as in
		// the app.
		ActivityController<WizytaActivity> controller = Robolectric.buildActivity(WizytaActivity.class, intent).setup();
		// A null customer leaves the visit without one, which the validation test relies on.
		if (kontrahent != null) {
			controller.get().findViewById(R.id.id_kontrahent_button).performClick();
			WyborKontrahentaActivity lista = TestUtil.otworz(controller.get());
			((EditText) lista.findViewById(R.id.szukajKontrahenta_editText1)).setText(kontrahent);
			TestUtil.click(lista, "Szukaj");
			lista.getListView().performItemClick(null, 0, 0);
			// Pausing and resuming plays the return from the customer list, which is when the
			// visit picks up the chosen customer.
			controller.pause().resume();
		}
		return controller;
	}

	/** Adds a product through the search and the quantity screen. */
	private void dodaj(ActivityController<WizytaActivity> controller, String nazwa, float ilosc) throws Exception {
		TestUtil.click(controller.get(), "Dodaj");
		SzukajActivity szukaj = TestUtil.otworz(controller.get());
		((EditText) szukaj.findViewById(R.id.szukaj_editText1)).setText(nazwa);
		TestUtil.click(szukaj, "Szukaj");
		((ListView) szukaj.findViewById(R.id.szukaj_listView)).performItemClick(null, 0, 0);
		WprowadzenieIlosciActivity_PopUp popup = TestUtil.otworz(szukaj);
		((EditText) popup.findViewById(R.id.ilosc_editText1)).setText(Float.toString(ilosc));
		TestUtil.click(popup, "OK");
		// The resume again stands for the return from the quantity popup, so the basket list is
		// rebuilt.
		controller.pause().resume();
	}

	@Test
	public void visitSavesOrderWithTotalsAndPlansNextVisit() throws Exception {
		// A simulated GPS fix lets saving store a position. The test checks its latitude in GPS_X
		// and both coordinates in the map link.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(50.5);
		fix.setLongitude(17.25);
		Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Shadows.shadowOf(lm).simulateLocation(fix);

		ActivityController<WizytaActivity> controller = wizyta("alfa");
		WizytaActivity ekran = controller.get();
		dodaj(controller, "woda", 2);
		dodaj(controller, "sok", 1);

		ekran.findViewById(R.id.komentarz_Button).performClick();
		KomentarzActivity komentarz = TestUtil.otworz(ekran);
		((EditText) komentarz.findViewById(R.id.komentarzKomentarz_editText)).setText("pilne");
		TestUtil.click(komentarz, "OK");
		ekran.findViewById(R.id.termindDost_button).performClick();
		CalendarActivity kalendarz = TestUtil.otworz(ekran);
		((DatePicker) kalendarz.findViewById(R.id.datePicker1)).updateDate(2026, 11, 20);
		TestUtil.click(kalendarz, "OK");
		controller.pause().resume();
		assertEquals("pilne", ((Button) ekran.findViewById(R.id.komentarz_Button)).getText().toString());

		TestUtil.click(ekran, "Zapisz");
		assertEquals("1", TestUtil.pole("SELECT COUNT(*) FROM ZZAMSPRZ"));
		String nr = TestUtil.pole("SELECT NR_ZAMOW FROM ZZAMSPRZ");
		assertTrue(!nr.startsWith("WZ"));
		// The parts in order are customer 1, delivery date, comment, the transport "Auto" (id 1 in
		// SRODEKTRANSPORTU), code 77, route 01 and status 0 (not yet sent).
		assertEquals("1|2026-12-20|pilne|Auto|77|01|0", TestUtil.pole(
				"SELECT KOD||'|'||TERMIN_DOSTAWY||'|'||INFO1||'|'||SR_TRANS||'|'||AKWIZYTOR||'|'||TRASA||'|'||STATUS FROM ZZAMSPRZ"));
		// 2 x 1.50 less 10% = 2.70 and 1 x 3.00 less 5% = 2.85, VAT 23%.
		assertEquals(5.55, Double.parseDouble(TestUtil.pole("SELECT NETTO FROM ZZAMSPRZ")), 0.001);
		// 5.55 x 1.23 = 6.8265, because both lines carry the 23% rate.
		assertEquals(6.8265, Double.parseDouble(TestUtil.pole("SELECT WART_BRUTTO FROM ZZAMSPRZ")), 0.001);
		// Ordering by LP shows that the lines keep the order in which they were added.
		assertEquals("101,102", TestUtil.pole("SELECT GROUP_CONCAT(ASORT) FROM (SELECT ASORT FROM ZAMSPRZ WHERE NR_ZAMOW=? ORDER BY LP)", nr));
		assertEquals("50.5", TestUtil.pole("SELECT GPS_X FROM GPS WHERE KOD=1"));

		// The next-visit checkbox was left unchecked, so saving starts the schedule screen for the
		// next visit.
		TerminarzNowyWpisActivity nastepna = TestUtil.otworz(ekran);
		((EditText) nastepna.findViewById(R.id.nowyWpis_terminarz_Uwagi_editText1)).setText("kolejna");
		TestUtil.click(nastepna, "Zapisz");
		assertEquals("1|kolejna|01", TestUtil.pole("SELECT KOD||'|'||UWAGI||'|'||TRASA FROM TERMINARZ"));
		// The visit is expected to finish once the next visit is scheduled.
		assertTrue(ekran.isFinishing());

		TestUtil.wybierzKontrahenta("alfa");
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestUtil.click(menu, "Mapa");
		// The map link ends with the latitude and longitude stored when the order was saved.
		assertTrue(Shadows.shadowOf(menu).getNextStartedActivity().getDataString().endsWith("&daddr=50.5,17.25"));
	}

	@Test
	public void savingWithoutCustomerOrWithEmptyBasketSavesNothing() throws Exception {
		WizytaActivity ekran = wizyta(null).get();
		// The missing customer is reported before the empty basket, and neither attempt writes an
		// order.
		TestUtil.click(ekran, "Zapisz");
		assertEquals("Kontrahent nie jest ustalony.", ShadowToast.getTextOfLatestToast());
		ekran = wizyta("alfa").get();
		TestUtil.click(ekran, "Zapisz");
		assertEquals("Nie ma wprowadzonych asortymentów", ShadowToast.getTextOfLatestToast());
		assertEquals("0", TestUtil.pole("SELECT COUNT(*) FROM ZZAMSPRZ"));
	}

	@Test
	public void basketLineIsEditedEvenWithEmptySearchList() throws Exception {
		ActivityController<WizytaActivity> controller = wizyta("alfa");
		dodaj(controller, "woda", 2);
		dodaj(controller, "sok", 1);
		// With the search results emptied, the edit has to take its product data from the basket
		// line itself.
		TablicaWyswietlanychAsortymentow.getInstance().tablica.clear();

		((ListView) controller.get().findViewById(R.id.lista_wizyta)).performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		TestUtil.idle();
		WprowadzenieIlosciActivity_PopUp popup = TestUtil.otworz(controller.get());
		assertEquals("SOK", popup.getTitle().toString());
		// The stock of 50 comes from KAMA for product 102.
		assertEquals("Stan: 50.0", ((android.widget.TextView) popup.findViewById(R.id.stany_textView)).getText().toString());
		((EditText) popup.findViewById(R.id.ilosc_editText1)).setText(".");
		((EditText) popup.findViewById(R.id.ilosc_editText1)).setText("5");
		// An interim "." that does not parse as a number comes before the final 5. Only the 5 is
		// expected in the basket, and it replaces the line rather than adding one, so the size
		// stays 2.
		TestUtil.click(popup, "OK");
		assertEquals(2, zamowienie.items.size());
		assertEquals(2f, zamowienie.items.get(0).getIlosc(), 0);
		assertEquals(5f, zamowienie.items.get(1).getIlosc(), 0);

		TestUtil.click(controller.get(), "Koszyk");
		ViewKoszykActivity koszyk = TestUtil.otworz(controller.get());
		assertEquals(2, koszyk.getListView().getAdapter().getCount());
		koszyk.getListView().performItemClick(null, 0, 0);
		// Confirming on the first basket row removes WODA, leaving 102 as the only line.
		TestUtil.dialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, zamowienie.items.size());
		assertEquals("102", zamowienie.items.get(0).getAsort());
	}

	@Test
	public void immediateSendUploadsOrderAndScheduleAndReadsConfirmations() throws Exception {
		// The local server serves code 77. It is stopped in finally so it does not outlive a
		// failing test.
		SerwerFtp serwer = new SerwerFtp("77");
		try {
			assertEquals("Zakończono wysyłanie.", zapiszIWyslij());
			String nr = TestUtil.pole("SELECT NR_ZAMOW FROM ZZAMSPRZ");
			assertEquals("1", TestUtil.pole("SELECT STATUS FROM ZZAMSPRZ"));
			// A successful send marks the unsent schedule entry as sent.
			assertEquals("0", TestUtil.pole("SELECT COUNT(*) FROM TERMINARZ WHERE WYSLANE=0"));
			String[] pliki = serwer.plik("77", "zamowienia").list();
			// After sorting, TERM_ comes before ZAM_, so the schedule upload is at index 0 and the
			// order at index 1.
			java.util.Arrays.sort(pliki);
			assertEquals(2, pliki.length);
			assertTrue(pliki[1].startsWith("ZAM_"));
			assertTrue(pliki[0].startsWith("TERM_"));

			// The confirmation row sets status 3 and invoice FV/1 for the order just sent. The
			// second save and send reads it back from the server.
			KomunikacjaActivityTest.zapisz(serwer.plik("77", "ZPOTW.CSV"), "NR_ZAMOW;STATUS;X;DATA_FAKTURY;NR_FAKTURY\n" + nr + ";3;;2026-12-21;FV/1\n");
			assertEquals("Zakończono wysyłanie.", zapiszIWyslij());
			assertEquals("3|FV/1", TestUtil.pole("SELECT STATUS||'|'||NR_FAKTURY FROM ZZAMSPRZ WHERE NR_ZAMOW=?", nr));
		} finally {
			serwer.stop();
		}
	}

	@Test
	public void priceEditOfACorrectedOrderShowsItsLineAndTakesCalculatorResult() throws Exception {
		TablicaWyswietlanychAsortymentow tablica = TablicaWyswietlanychAsortymentow.getInstance();
		// Correction mode is set up directly: two displayed products, a basket line for 102 and
		// element 1 (SOK) as the current one.
		tablica.tablica.clear();
		tablica.add("101", "WODA", 2, 0, 2, 0, "szt", 100, 23, "", "NAP", "", "", 0);
		tablica.add("102", "SOK", 3, 0, 3, 0, "szt", 50, 23, "", "NAP", "", "", 0);
		zamowienie.items.add(new ItemZamowienie("102", "SOK", 3.5f, 0, 3.5f, 2, "szt", 23, "NAP", "pilne"));
		zamowienie.poprawianie = 1;
		zamowienie.setAktualnyElementTablicyWyswietlanychAsortymentow(1);
		ActivityController<EdycjaCeny_PopUp> controller = Robolectric.buildActivity(EdycjaCeny_PopUp.class).setup();
		EditText ilosc = (EditText) controller.get().findViewById(R.id.ilosc_editText1);
		assertEquals("SOK", controller.get().getTitle().toString());
		assertEquals("2.0", ilosc.getText().toString());
		// A stray "." is left in the field so the check can show that the resume overwrites it
		// with the calculator result.
		ilosc.setText(".");
		Parametry.getInstance().wynikKalkulatora = 2.5f;
		controller.pause().resume();
		// The calculator's 2.5 is taken over on resume and shown with three decimals.
		assertEquals("2.500", ilosc.getText().toString());
		TestUtil.click(controller.get(), "OK");
		assertEquals(2.5f, zamowienie.items.get(0).getIlosc(), 0);
	}

	@Test
	public void uploadRefusedByServerLeavesOrdersAndScheduleUnsent() throws Exception {
		// This server is built to refuse uploads, so the sending path fails.
		SerwerFtp serwer = new SerwerFtp("77", false);
		try {
			assertEquals("Błąd połączenia.", zapiszIWyslij());
			// After the failure the order keeps status 0 and the schedule entry stays unsent,
			// ready for a later send.
			assertEquals("0", TestUtil.pole("SELECT STATUS FROM ZZAMSPRZ"));
			assertEquals("1", TestUtil.pole("SELECT COUNT(*) FROM TERMINARZ WHERE WYSLANE=0"));

			// The quick visit sends the same way.
			TestUtil.wybierzKontrahenta("beta");
			MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
			TestUtil.click(menu, "Wizyta krótka");
			ActivityController<WizytaKrotkaActivity> krotka = Robolectric.buildActivity(WizytaKrotkaActivity.class,
					Shadows.shadowOf(menu).getNextStartedActivity()).setup();
			// The quick visit opens the product search at once, without a Dodaj click.
			SzukajActivity szukaj = TestUtil.otworz(krotka.get());
			((ListView) szukaj.findViewById(R.id.szukaj_listView)).performItemClick(null, 0, 0);
			WprowadzenieIlosciActivity_PopUp popup = TestUtil.otworz(szukaj);
			((EditText) popup.findViewById(R.id.ilosc_editText1)).setText("4");
			TestUtil.click(popup, "OK");
			krotka.pause().resume();
			// Clearing the toasts makes czekajNaToast wait for the message of this save, not one
			// that is already showing.
			ShadowToast.reset();
			TestUtil.click(krotka.get(), "Zapisz");
			assertEquals("Brak polaczenia z internetem. Sprobuj ponownie pozniej.", TestUtil.czekajNaToast());
			// Two unsent orders now exist, the earlier one and the quick visit's, and no file
			// reached the server.
			assertEquals("2|0", TestUtil.pole("SELECT COUNT(*)||'|'||MAX(STATUS) FROM ZZAMSPRZ"));
			assertEquals(0, serwer.plik("77", "zamowienia").list().length);
		} finally {
			serwer.stop();
		}
	}

	/** Saves an order of customer alfa, with an unsent schedule entry, sending at once; gives the toast that ends the sending. */
	private String zapiszIWyslij() throws Exception {
		// The immediate-send flag makes Zapisz start the upload on a worker thread, which reports
		// its end by a toast.
		Parametry.getInstance().isNatychmiastowaWysylka = true;
		ActivityController<WizytaActivity> controller = wizyta("alfa");
		dodaj(controller, "woda", 2);
		bezNastepnejWizyty(controller.get());
		// This unsent schedule entry makes the upload also carry a TERM_ file.
		TestUtil.db().execSQL("INSERT INTO TERMINARZ(KOD, DATA, GODZINA, WYSLANE) VALUES (1, '2026-12-30', '09:00', 0)");
		ShadowToast.reset();
		TestUtil.click(controller.get(), "Zapisz");
		return TestUtil.czekajNaToast();
	}

	/**
	 * A checked box skips the next-visit screen, so saving goes straight to sending.
	 */
	private static void bezNastepnejWizyty(WizytaActivity ekran) {
		((android.widget.CheckBox) ekran.findViewById(R.id.wizyta_checkbox1)).setChecked(true);
	}
}
