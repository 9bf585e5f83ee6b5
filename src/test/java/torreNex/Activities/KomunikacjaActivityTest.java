/*
 * Checks the download from the communication screen against a local FTP server. CSV files for
 * customers, products, stock and payments must land in their tables, and photos must be copied
 * into the app's private foto folder. Helper pobierz walks from the main menu to that screen,
 * enters the route and presses Pobierz. The toast read afterwards tells whether the run succeeded.
 */
package torreNex.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import torreNex.RekordyTabel.Parametry;

@RunWith(RobolectricTestRunner.class)
public class KomunikacjaActivityTest {

	@Before
	public void setUp() {
		TestUtil.reset();
	}

	static void zapisz(File plik, String tekst) throws Exception {
		// Parent folders are created first because server paths such as foto/miniatures do not
		// exist yet.
		plik.getParentFile().mkdirs();
		Files.write(plik.toPath(), tekst.getBytes(StandardCharsets.UTF_8));
	}

	private KomunikacjaActivity pobierz(String trasa) throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestUtil.click(menu, "Komunikacja");
		KomunikacjaActivity ekran = TestUtil.otworz(menu);
		((EditText) ekran.findViewById(R.id.komunikacja_trasa_editText)).setText(trasa);
		// Cleared before the click so the toast read afterwards comes from this download.
		ShadowToast.reset();
		TestUtil.click(ekran, "Pobierz");
		return ekran;
	}

	@Test
	public void downloadLoadsTablesAndPhotos() throws Exception {
		SerwerFtp serwer = new SerwerFtp("77");
		try {
			SerwerFtp.ustawParametry(RuntimeEnvironment.getApplication(), "77");
			// The files go under the rep's folder akw_77, matching the ID stored by
			// ustawParametry.
			zapisz(serwer.plik("77", "KLIENCI.CSV"), "KOD;NAZWA;MIASTO;TRASA\n1;Sklep A;Opole;01\n2;Sklep B;Nysa;01\n");
			zapisz(serwer.plik("77", "KARTAS.CSV"), "ASORT;NAZWA;JM;GRUPA;STAWKA_VAT;PRZEL_JM\nA1;Woda;szt;NAP;23;12\nA2;Sok;szt;NAP;23;6\nA3;Chleb;szt;PIE;5;0\n");
			zapisz(serwer.plik("77", "KAMA.CSV"), "ASORT;STAN\nA1;100\nA2;50\nA3;7\n");
			zapisz(serwer.plik("77", "ZAPLATY.CSV"), "KOD;NR_FAKTURY;WARTOSC;ZAPLATA;TERMIN_ZAPLATY\n1;F/1;100.5;20;2026-01-01\n");
			// Photos sit under the shared path outside the rep's folder, with thumbnails under
			// miniatures.
			zapisz(new File(serwer.home, SerwerFtp.SCIEZKA + "/foto/mA1.jpg"), "jpeg");
			zapisz(new File(serwer.home, SerwerFtp.SCIEZKA + "/foto/miniatures/mA1.jpg"), "mini");
			// A group row added locally before the download; the check below needs it to still be
			// there afterwards.
			TestUtil.db().execSQL("INSERT INTO GRUPYAS(GRUPA, NAZWA) VALUES ('NAP', 'Napoje')");

			pobierz("01");
			assertEquals("Zakonczono pobieranie.", TestUtil.czekajNaToast());

			assertEquals("2", TestUtil.pole("SELECT COUNT(*) FROM KLIENCI WHERE TRASA='01'"));
			// The product table is named with the route as a suffix, here KARTAS_01 for route 01.
			assertEquals("3", TestUtil.pole("SELECT COUNT(*) FROM KARTAS_01"));
			assertEquals(12f, Float.parseFloat(TestUtil.pole("SELECT PRZEL_JM FROM KARTAS_01 WHERE ASORT='A1'")), 0);
			assertEquals("50", TestUtil.pole("SELECT STAN FROM KAMA WHERE ASORT='A2'"));
			// Invoice value 100.5 less payment 20 leaves 80.5 for customer 1.
			assertEquals("80.5", TestUtil.pole("SELECT SUM(WARTOSC-ZAPLATA) FROM ZAPLATY WHERE KOD=1"));
			assertEquals("Napoje", TestUtil.pole("SELECT NAZWA FROM GRUPYAS WHERE GRUPA='NAP'"));
			File foto = RuntimeEnvironment.getApplication().getDir("foto", Context.MODE_PRIVATE);
			assertTrue(new File(foto, "mA1.jpg").isFile());
			assertTrue(new File(foto, "miniatures/mA1.jpg").isFile());
		} finally {
			serwer.stop();
		}
	}

	@Test
	public void missingRepIdOrFtpSettingsFetchNothing() throws Exception {
		pobierz("01");
		// With no rep ID, the download stops at a toast and opens no dialog.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Nie podano ID handlowca"));
		assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
		// With an ID but no FTP settings stored, the connection fails and no customers are loaded.
		Parametry.getInstance().trasaWejsciowa = "77";
		pobierz("01");
		assertEquals("Blad polaczenia.", TestUtil.czekajNaToast());
		assertEquals("0", TestUtil.pole("SELECT COUNT(*) FROM KLIENCI"));
	}
}
