/*
 * Drives the customer, product-search, stock, gallery, group-picker and calculator screens under
 * Robolectric against the sample rows that TestUtil.dane loads. It checks what the screens leave
 * in the ZamowienieRekord and TablicaWyswietlanychAsortymentow singletons, in Parametry and in the
 * database. Most tests pick customer "alfa" first, since the route, prices and discounts follow
 * from the chosen customer. When a screen opens another, the test takes the started activity with
 * TestUtil.otworz and acts on it. It then pauses and resumes the caller so the later checks see
 * what the child screen stored.
 */
package torreNex.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.TablicaKama;
import torreNex.RekordyTabel.TablicaWyswietlanychAsortymentow;
import torreNex.RekordyTabel.ZamowienieRekord;

@RunWith(RobolectricTestRunner.class)
public class KlienciIAsortymentTest {

	/**
	 * Order state the screens write into; the asserts read it here rather than from the views.
	 */
	private final ZamowienieRekord zamowienie = ZamowienieRekord.getInstance();
	private final TablicaWyswietlanychAsortymentow tabAsort = TablicaWyswietlanychAsortymentow.getInstance();

	@Before
	public void setUp() {
		// Order matters: the clean state comes first, then the sample data is inserted into it.
		TestUtil.reset();
		TestUtil.dane();
	}

	private ActivityController<SzukajActivity> szukaj() {
		// Builds the search screen through its intent action with extra typ 0 and runs setup(), so
		// its views can be clicked at once.
		return Robolectric.buildActivity(SzukajActivity.class, new Intent("torreNex.Activities.SZUKAJ").putExtra("typ", 0)).setup();
	}

	@Test
	public void customerIsChosenByNameAndByCodeAndEdited() throws Exception {
		// Choosing by name: customer 1 sets route "01" in Parametry and puts balance 80, discount
		// 5 and the combined address string into the order.
		TestUtil.wybierzKontrahenta("alfa");
		assertEquals(1, zamowienie.getKod());
		assertEquals("01", Parametry.getInstance().aktywnaTrasa);
		assertEquals(80f, zamowienie.getSaldo(), 0.001);
		assertEquals(5f, zamowienie.getRabatKartoda(), 0);
		assertEquals("Opole, Polna 1 2", zamowienie.getUlicaKontrahenta());

		// Choosing by the code "2" instead of a name replaces the order's customer, and its
		// balance of 0 shows the old balance is not carried over.
		TestUtil.wybierzKontrahenta("2");
		assertEquals("SKLEP BETA", zamowienie.getNazwaKontrahenta());
		assertEquals(0f, zamowienie.getSaldo(), 0);

		WyborKontrahentaActivity lista = Robolectric.buildActivity(WyborKontrahentaActivity.class,
				new Intent("torreNex.Activities.KONTRAHENT").putExtra("typ", 1)).setup().get();
		// With an empty filter the list shows both sample customers.
		TestUtil.click(lista, "Szukaj");
		assertEquals(2, lista.getListView().getAdapter().getCount());
		// A long click at position 1, the second customer, must be consumed (return true) and
		// start the edit screen taken up on the next line.
		assertTrue(lista.getListView().getOnItemLongClickListener().onItemLongClick(lista.getListView(), null, 1, 1));
		EdycjaKontrahenta edycja = TestUtil.otworz(lista);
		EditText ulica = (EditText) edycja.findViewById(R.id.edEdycjaKontrahenta_ulica);
		assertEquals("Lesna", ulica.getText().toString());
		ulica.setText("Nowa");
		TestUtil.click(edycja, "Zapisz");
		// The street is read back from KLIENCI for code 2, so the edit must reach the database and
		// not only the screen.
		assertEquals("Nowa", TestUtil.pole("SELECT ULICA FROM KLIENCI WHERE KOD=2"));
	}

	@Test
	public void searchListsRouteProductsWithPricesAndStock() throws Exception {
		TestUtil.wybierzKontrahenta("alfa");
		SzukajActivity ekran = szukaj().get();
		// With empty search text, all three products on alfa's route are listed, and rows 1 and 2
		// carry the price, per-product discount and stock from the sample data.
		TestUtil.click(ekran, "Szukaj");
		assertEquals(3, ((ListView) ekran.findViewById(R.id.szukaj_listView)).getAdapter().getCount());
		assertEquals("SOK", tabAsort.tablica.get(1).nazwa);
		assertEquals(3f, tabAsort.tablica.get(1).cena, 0);
		assertEquals(5f, tabAsort.tablica.get(1).rabat, 0);
		assertEquals("WODA", tabAsort.tablica.get(2).nazwa);
		assertEquals(1.5f, tabAsort.tablica.get(2).cena, 0);
		assertEquals(10f, tabAsort.tablica.get(2).rabat, 0);
		assertEquals(100f, tabAsort.tablica.get(2).stan, 0);

		((EditText) ekran.findViewById(R.id.szukaj_editText1)).setText("sok");
		// Lowercase "sok" still finds SOK, and the table holds one row afterwards, so a new search
		// rebuilds it rather than appending.
		TestUtil.click(ekran, "Szukaj");
		assertEquals(1, tabAsort.tablica.size());
		assertEquals("102", tabAsort.tablica.get(0).asort);
	}

	@Test
	public void quantityInBoxesMakesOneBasketLineAndUpdatesIt() throws Exception {
		TestUtil.wybierzKontrahenta("alfa");
		ActivityController<SzukajActivity> controller = szukaj();
		SzukajActivity ekran = controller.get();
		((EditText) ekran.findViewById(R.id.szukaj_editText1)).setText("woda");
		TestUtil.click(ekran, "Szukaj");
		// Two passes over the same product: the second entry of 3 boxes must replace the first of
		// 2, not add a line or sum to 5.
		for (float ilosc : new float[] { 2, 3 }) {
			ListView lista = (ListView) ekran.findViewById(R.id.szukaj_listView);
			lista.performItemClick(null, 0, 0);
			WprowadzenieIlosciActivity_PopUp popup = TestUtil.otworz(ekran);
			RadioGroup jm = (RadioGroup) popup.findViewById(R.id.jmRadioGroup);
			// Picks the unit by the button's label "kar" rather than by its position in the group.
			for (int i = 0; i < jm.getChildCount(); i++)
				if (((RadioButton) jm.getChildAt(i)).getText().equals("kar")) jm.getChildAt(i).performClick();
			((EditText) popup.findViewById(R.id.ilosc_editText1)).setText(Float.toString(ilosc));
			TestUtil.click(popup, "OK");
			// Pausing and resuming the search screen before the next pass lets it show the basket
			// change made in the popup.
			controller.pause().resume();
		}
		assertEquals(1, zamowienie.items.size());
		assertEquals("kar", zamowienie.items.get(0).getJm());
		assertEquals(3f, zamowienie.items.get(0).getIlosc(), 0);
		// 3 boxes of 12 at 1.50: 54.00 before the 10% discount.
		assertEquals("54.00", ((EditText) ekran.findViewById(R.id.wartosc_editText)).getText().toString().replace(',', '.'));
	}

	@Test
	public void stockListsByGroupAndTextAndGalleryHandsProductToSearch() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Before any customer is chosen, a stock search finds no rows.
		TestUtil.click(menu, "Stany");
		StanyActivity stany = TestUtil.otworz(menu);
		TestUtil.click(stany, "Szukaj");
		assertEquals(0, TablicaKama.getInstance().tablica.size());

		TestUtil.wybierzKontrahenta("alfa");
		// A fresh stock screen is built after choosing alfa, because the first one was set up with
		// no customer.
		stany = Robolectric.buildActivity(StanyActivity.class).setup().get();
		Spinner grupy = (Spinner) stany.findViewById(R.id.stany_producent_spinner);
		grupy.setSelection(1);
		// Selecting a spinner item fires its listener through the looper, so the queue is run
		// before checking; group item 1 lists two products.
		TestUtil.idle();
		assertEquals(2, TablicaKama.getInstance().tablica.size());
		grupy.setSelection(0);
		TestUtil.idle();
		((EditText) stany.findViewById(R.id.szukajStany_editText1)).setText("chleb");
		// Back on group 0 with the text "chleb", one product remains, with stock 7.
		TestUtil.click(stany, "Szukaj");
		assertEquals(1, TablicaKama.getInstance().tablica.size());
		assertEquals(7f, TablicaKama.getInstance().tablica.get(0).getStan(), 0);

		File foto = RuntimeEnvironment.getApplication().getDir("foto", Context.MODE_PRIVATE);
		// An empty file named after product 101 is enough for the gallery to show one cell.
		new File(foto, "101.jpg").createNewFile();
		ActivityController<SzukajActivity> controller = szukaj();
		TestUtil.click(controller.get(), "Galeria");
		GaleriaActivity galeria = TestUtil.otworz(controller.get());
		GridView siatka = (GridView) galeria.findViewById(R.id.galria_gridView);
		assertEquals(1, siatka.getAdapter().getCount());
		// A long click on the cell hands product 101 to the search screen, which lists only that
		// product after resuming.
		siatka.getAdapter().getView(0, null, siatka).findViewById(R.id.grid_item_imageButton).performLongClick();
		controller.pause().resume();
		assertEquals(1, tabAsort.tablica.size());
		assertEquals("101", tabAsort.tablica.get(0).asort);

		// A cell recycled for another photo hands on that photo.
		new File(foto, "102.jpg").createNewFile();
		siatka = (GridView) Robolectric.buildActivity(GaleriaActivity.class).setup().get().findViewById(R.id.galria_gridView);
		android.view.View komorka = siatka.getAdapter().getView(0, null, siatka);
		komorka.findViewById(R.id.grid_item_imageButton).performLongClick();
		String pierwsze = Parametry.getInstance().galeriaSzukaj;
		// Binding position 1 into the view reused from position 0 and long-clicking it must change
		// galeriaSzukaj, so the listener has to follow the rebound photo.
		siatka.getAdapter().getView(1, komorka, siatka).findViewById(R.id.grid_item_imageButton).performLongClick();
		assertTrue(!pierwsze.equals(Parametry.getInstance().galeriaSzukaj));
	}

	@Test
	public void groupPickerAndCalculatorFillTheirFields() throws Exception {
		TestUtil.wybierzKontrahenta("alfa");
		ActivityController<SzukajActivity> controller = szukaj();
		SzukajActivity ekran = controller.get();
		((EditText) ekran.findViewById(R.id.szukajGrupa_editText1)).setText("*");
		// The "*" typed into the group field opens the group picker.
		SzybkiEkranActivity grupy = TestUtil.otworz(ekran);
		((ListView) grupy.findViewById(R.id.szybkiEkran_listview)).performItemClick(null, 0, 0);
		controller.pause().resume();
		// Picking the first group writes NAP into the field and narrows the list to that group's
		// two products.
		assertEquals("NAP", ((EditText) ekran.findViewById(R.id.szukajGrupa_editText1)).getText().toString());
		assertEquals(2, tabAsort.tablica.size());

		((ListView) ekran.findViewById(R.id.szukaj_listView)).performItemClick(null, 0, 0);
		ActivityController<WprowadzenieIlosciActivity_PopUp> popup = Robolectric.buildActivity(WprowadzenieIlosciActivity_PopUp.class,
				org.robolectric.Shadows.shadowOf(ekran).getNextStartedActivity()).setup();
		TestUtil.click(popup.get(), "Kalk.");
		KalkulatorActivity kalkulator = TestUtil.otworz(popup.get());
		// 3 * 4 = gives 12, and Wklej pastes it into the popup's quantity field, which shows it
		// with three decimals as 12.000.
		for (String klawisz : new String[] { "3", "*", "4", "=", "Wklej" }) TestUtil.click(kalkulator, klawisz);
		popup.pause().resume();
		assertEquals("12.000", ((EditText) popup.get().findViewById(R.id.ilosc_editText1)).getText().toString());
	}

	@Test
	public void calculatorClearsWholeAndReadsTheNumberTypedAfterAnOperator() {
		// C drops the pending 3 * as well, so only 5 + 2 counts. A "." before a digit reads as
		// 0.5. After "+/-" and "<-" the test expects 0. % takes 10 percent of the first operand,
		// so 200 + 20 = 220.
		assertEquals("7", kalkulator("3", "*", "C", "5", "+", "2", "="));
		assertEquals("2.5", kalkulator("2", "+", ".", "5", "="));
		assertEquals("0", kalkulator("5", "+/-", "<-", "="));
		assertEquals("220", kalkulator("2", "0", "0", "+", "1", "0", "%", "="));
	}

	private static String kalkulator(String... klawisze) {
		// A fresh calculator for each key sequence, so no state carries between the four checks.
		KalkulatorActivity kalkulator = Robolectric.buildActivity(KalkulatorActivity.class).setup().get();
		for (String klawisz : klawisze) TestUtil.click(kalkulator, klawisz);
		return ((EditText) kalkulator.findViewById(R.id.kalkulator_editText1)).getText().toString();
	}
}
