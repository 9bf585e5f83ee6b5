package torreNex.Activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;
import torreNex.RekordyTabel.ZamowienieRekord;
import torreNex.Tabele.KartasTabela;

/**
 * Test helpers: clicks a button by its text, as a user would; waits for a worker thread's toast;
 * resets the singletons that outlive a test.
 */
public class TestUtil {

	public static void reset() {
		Parametry params = Parametry.getInstance();
		params.clear();
		params.trasaWejsciowa = "";
		params.aktywnaTrasa = "";
		params.wejscieAdmina = 0;
		params.isNatychmiastowaWysylka = false;
		ZamowienieRekord.getInstance().poprawianie = 0;
		ZamowienieRekord.getInstance().wyczyscWszystko();
		ShadowToast.reset();
	}

	/** Starts the screen that the manifest resolves for the intent the given screen fired last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T otworz(Activity z) throws ClassNotFoundException {
		Intent intent = Shadows.shadowOf(z).getNextStartedActivity();
		String klasa = z.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return (T) Robolectric.buildActivity(Class.forName(klasa).asSubclass(Activity.class), intent).setup().get();
	}

	/** The app's database, as the screens see it. */
	public static SQLiteDatabase db() {
		SilnikBazy engine = new SilnikBazy(RuntimeEnvironment.getApplication());
		engine.open();
		return engine.getDb();
	}

	/**
	 * Head office's data for route 01, as KOMUNIKACJA loads it: two customers, three products
	 * (101 with PRZEL_JM 12), stock, prices (a KCENY price for customer 1), units, groups and a
	 * balance of 80 for customer 1.
	 */
	public static void dane() {
		SQLiteDatabase db = db();
		KartasTabela kartas = new KartasTabela();
		kartas.setNazwaTabeli("KARTAS_01");
		db.execSQL(kartas.stworzTabele());
		db.execSQL("INSERT INTO KLIENCI(KOD, NAZWA, MIASTO, ULICA, NR_DOMU, NR_LOKALU, TRASA, NRCENY, JAKPLACI, UPUST) VALUES "
				+ "(1, 'SKLEP ALFA', 'Opole', 'Polna', '1', '2', '01', '2', 1, 5), (2, 'SKLEP BETA', 'Nysa', 'Lesna', '3', '', '01', '2', 0, 0)");
		db.execSQL("INSERT INTO KARTAS_01(ASORT, NAZWA, JM, GRUPA, STAWKA_VAT, PRZEL_JM) VALUES "
				+ "('101', 'WODA', 'szt', 'NAP', 23, 12), ('102', 'SOK', 'szt', 'NAP', 23, 0), ('201', 'CHLEB', 'szt', 'PIE', 5, 0)");
		db.execSQL("INSERT INTO KAMA(ASORT, STAN, ILE_ZAMOW) VALUES ('101', 100, 0), ('102', 50, 0), ('201', 7, 0)");
		db.execSQL("INSERT INTO CENNIK(ASORT, ID, CENA) VALUES ('101', '2', 2), ('102', '2', 3), ('201', '2', 4)");
		db.execSQL("INSERT INTO KCENY(KOD, ASORT, CENA, RABAT) VALUES (1, '101', 1.5, 10)");
		db.execSQL("INSERT INTO JM(KOD_JM, NAZWA) VALUES ('szt', 'sztuka'), ('kar', 'karton')");
		db.execSQL("INSERT INTO GRUPYAS(GRUPA, NAZWA) VALUES ('NAP', 'Napoje'), ('PIE', 'Pieczywo')");
		db.execSQL("INSERT INTO NAZWYCEN(ID, NAZWA, CZYVAT) VALUES ('2', 'Hurt', 1)");
		db.execSQL("INSERT INTO ZAPLATY(KOD, NR_FAKTURY, WARTOSC, ZAPLATA, TERMIN_ZAPLATY) VALUES (1, 'F/1', 100, 20, '2020-01-01')");
		db.execSQL("INSERT INTO SRODEKTRANSPORTU(ID, OPIS) VALUES (1, 'Auto'), (2, 'Kurier')");
	}

	/** Chooses a customer on the customer list, as the user does from the main menu. */
	public static void wybierzKontrahenta(String szukaj) throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(R.id.mainMenu_kontrahent_button).performClick();
		WyborKontrahentaActivity lista = otworz(menu);
		((android.widget.EditText) lista.findViewById(R.id.szukajKontrahenta_editText1)).setText(szukaj);
		click(lista, "Szukaj");
		lista.getListView().performItemClick(null, 0, 0);
	}

	/** The first column of the query's first row, or null. */
	public static String pole(String sql, String... args) {
		Cursor cursor = db().rawQuery(sql, args);
		String ret = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return ret;
	}

	/** Runs the main looper until the latest dialog (a worker thread's progress) is gone. */
	public static void czekajNaDialog() throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			idle();
			android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			if (dialog == null || !dialog.isShowing()) return;
			Thread.sleep(50);
		}
	}

	/** Clicks a button of the latest alert dialog, after choosing the given items of its list. */
	public static void dialog(int przycisk, int... pozycje) {
		android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		android.widget.ListView lista = dialog.getListView();
		if (lista != null) {
			// Laid out as on a screen, so that a multiple choice list binds its checked rows.
			lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			lista.layout(0, 0, 480, 800);
		}
		for (int pozycja : pozycje) Shadows.shadowOf(dialog).clickOnItem(pozycja);
		dialog.getButton(przycisk).performClick();
		idle();
	}

	public static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until a toast shows (a worker thread's handler reports its end). */
	public static String czekajNaToast() throws InterruptedException {
		for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(100);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	public static void click(Activity activity, String tekst) {
		Button button = find(activity.getWindow().getDecorView(), tekst);
		if (button == null) throw new AssertionError("no button " + tekst);
		button.performClick();
	}

	private static Button find(View view, String tekst) {
		if (view instanceof Button && tekst.equals(((Button) view).getText().toString())) return (Button) view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Button found = find(group.getChildAt(i), tekst);
				if (found != null) return found;
			}
		}
		return null;
	}
}
