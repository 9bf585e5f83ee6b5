/*
 * Covers the settings and tools screens and the FTP backup. Saved settings must reach PARAMETRY
 * and Parametry. Tables are backed up to a local FTP server and restored from it. A read-only
 * server or a missing rep ID must stop the backup. The admin SQL runner is checked last. The tests
 * wait for the closing toast or dialog through TestUtil before looking at the database or the
 * server's files.
 */
package torreNex.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import torreNex.RekordyTabel.Parametry;

@RunWith(RobolectricTestRunner.class)
public class NarzedziaActivityTest {

	@Before
	public void setUp() {
		TestUtil.reset();
	}

	/**
	 * Reaches the settings screen from the main menu's Narzędzia button.
	 */
	private ParametryActivity otworzParametry() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestUtil.click(menu, "Narzędzia");
		return TestUtil.otworz(menu);
	}

	@Test
	public void settingsAreSavedAndShownOnTheMainMenu() throws Exception {
		ParametryActivity ekran = otworzParametry();
		((EditText) ekran.findViewById(R.id.params_hostURL_editText1)).setText("localhost");
		((EditText) ekran.findViewById(R.id.id_handlowca_editText1)).setText("77");
		((EditText) ekran.findViewById(R.id.parametryKalendarz_editText1)).setText("14");
		((CheckBox) ekran.findViewById(R.id.parametryWysylkaDoBazy_checkbox)).setChecked(true);
		// The second storage option is expected back as KTORA_PAMIEC 1.
		ekran.findViewById(R.id.parametryGaleria_radio2).performClick();
		TestUtil.click(ekran, "Zapisz");

		// The rep ID is stored as a string and the cycle days as an integer, and the same values
		// must appear in the loaded Parametry.
		assertEquals("77", TestUtil.pole("SELECT PSTRING FROM PARAMETRY WHERE SEKCJA='ZAMOWIENIA' AND NAZWA='ID_HANDLOWCA'"));
		assertEquals("14", TestUtil.pole("SELECT PINTEGER FROM PARAMETRY WHERE NAZWA='ILOSC_DNI_CYKLU'"));
		assertEquals("1", TestUtil.pole("SELECT PINTEGER FROM PARAMETRY WHERE NAZWA='KTORA_PAMIEC'"));
		Parametry params = Parametry.getInstance();
		assertEquals("localhost", params.hostURL);
		assertEquals(14, params.iloscDniCyklu);
		assertTrue(params.isNatychmiastowaWysylka);

		ShadowToast.reset();
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// The route label now shows the rep ID with a trailing space, and no missing-ID toast
		// appears.
		assertEquals("Aktualna trasa: 77 ", ((TextView) menu.findViewById(R.id.aktywnaTrasa_mainMenu_TextView)).getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupThenRestoreBringsRowsBack() throws Exception {
		SerwerFtp serwer = new SerwerFtp("77");
		try {
			SerwerFtp.ustawParametry(RuntimeEnvironment.getApplication(), "77");
			// One row in each of three tables, so the backup has something to send and the restore
			// something to bring back.
			TestUtil.db().execSQL("INSERT INTO TERMINARZ(ID_PH, KOD, DATA, GODZINA, UWAGI) VALUES ('77', 5, '2026-12-18', '10:00', 'pierwsza')");
			TestUtil.db().execSQL("INSERT INTO ZZAMSPRZ(NR_ZAMOW, KOD, STATUS, INFO1) VALUES ('Z1', 5, 0, '')");
			TestUtil.db().execSQL("INSERT INTO GPS(KOD, GPS_X, GPS_Y) VALUES (5, '52.1', '21.0')");

			ParametryActivity parametry = otworzParametry();
			TestUtil.click(parametry, "Narzędzia");
			NarzedziaActivity narzedzia = TestUtil.otworz(parametry);
			TestUtil.click(narzedzia, "Backup");
			assertEquals("Zakonczono wysylanie.", TestUtil.czekajNaToast());
			assertTrue(serwer.plik("77", "backup/TERMINARZ.CSV").isFile());
			assertTrue(serwer.plik("77", "backup/ZZAMSPRZ.CSV").isFile());

			// Local rows are wiped, GPS is changed and GPS.CSV is removed from the server, so the
			// restore must bring back two tables and leave GPS as it is now.
			TestUtil.db().execSQL("DELETE FROM TERMINARZ");
			TestUtil.db().execSQL("DELETE FROM ZZAMSPRZ");
			serwer.plik("77", "backup/GPS.CSV").delete();
			TestUtil.db().execSQL("UPDATE GPS SET GPS_X='1'");

			Parametry.getInstance().wejscieAdmina = 1;
			narzedzia = Robolectric.buildActivity(NarzedziaActivity.class).setup().get();
			ShadowToast.reset();
			TestUtil.click(narzedzia, "Restore");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			Shadows.shadowOf(dialog).clickOnItem(4);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// GPS.CSV is absent on the server: the user is told, the table keeps what it had and
			// the other tables are restored.
			assertEquals("Blad polaczenia.", TestUtil.czekajNaToast());

			assertEquals("pierwsza", TestUtil.pole("SELECT UWAGI FROM TERMINARZ WHERE KOD=5 AND GODZINA='10:00'"));
			assertEquals("Z1", TestUtil.pole("SELECT NR_ZAMOW FROM ZZAMSPRZ WHERE KOD=5"));
			// GPS_X stays 1, the value set after the backup, because no GPS file was there to
			// restore from.
			assertEquals("1", TestUtil.pole("SELECT GPS_X FROM GPS WHERE KOD=5"));

			// A failed login restores nothing, not the copy fetched above.
			TestUtil.db().execSQL("INSERT INTO TERMINARZ(ID_PH, KOD, DATA, GODZINA, UWAGI) VALUES ('77', 6, '2026-12-19', '11:00', 'druga')");
			// A wrong password makes the login fail, so the row for KOD 6, added after the backup,
			// must survive.
			Parametry.getInstance().password = "zle";
			TestUtil.click(narzedzia, "Restore");
			TestUtil.dialog(DialogInterface.BUTTON_POSITIVE, 0);
			TestUtil.czekajNaDialog();
			assertEquals("druga", TestUtil.pole("SELECT UWAGI FROM TERMINARZ WHERE KOD=6"));
		} finally {
			serwer.stop();
		}
	}

	@Test
	public void backupRefusedByServerIsReported() throws Exception {
		// false makes the FTP user read-only, so the server refuses the upload.
		SerwerFtp serwer = new SerwerFtp("77", false);
		try {
			SerwerFtp.ustawParametry(RuntimeEnvironment.getApplication(), "77");
			NarzedziaActivity narzedzia = Robolectric.buildActivity(NarzedziaActivity.class).setup().get();
			TestUtil.click(narzedzia, "Backup");
			assertEquals("Blad polaczenia.", TestUtil.czekajNaToast());
			// No backup file reaches the server's folder.
			assertFalse(serwer.plik("77", "backup/TERMINARZ.CSV").exists());
		} finally {
			serwer.stop();
		}
	}

	@Test
	public void backupWithoutRepIdSendsNothing() throws Exception {
		SerwerFtp serwer = new SerwerFtp("77");
		try {
			// An empty rep ID is stored alongside valid FTP settings.
			SerwerFtp.ustawParametry(RuntimeEnvironment.getApplication(), "");
			NarzedziaActivity narzedzia = Robolectric.buildActivity(NarzedziaActivity.class).setup().get();
			// Without an ID the restore button starts disabled, and Backup only shows the toast.
			assertFalse(narzedzia.findViewById(R.id.restore_button).isEnabled());
			TestUtil.click(narzedzia, "Backup");
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Nie podano ID handlowca"));
			// No backup folder appears, not even under an empty rep folder name.
			assertFalse(serwer.plik("", "backup").exists());
		} finally {
			serwer.stop();
		}
	}

	@Test
	public void sqlRunsForAdmin() throws Exception {
		// Admin entry is set before the screen is built.
		Parametry.getInstance().wejscieAdmina = 1;
		NarzedziaActivity narzedzia = Robolectric.buildActivity(NarzedziaActivity.class).setup().get();
		TestUtil.click(narzedzia, "SQL");
		KomentarzActivity sql = TestUtil.otworz(narzedzia);
		EditText pole = (EditText) sql.findViewById(R.id.komentarzKomentarz_editText);
		pole.setText("UPDATE MYUSERS SET IMIE='JAN' WHERE LOGIN='ADMIN'");
		TestUtil.click(sql, "Wykonaj");
		assertEquals("JAN", TestUtil.pole("SELECT IMIE FROM MYUSERS WHERE LOGIN='ADMIN'"));
		pole.setText("UPDATE BRAK SET X=1");
		TestUtil.click(sql, "Wykonaj");
		// A statement on a missing table does not throw out of the screen; the output field shows
		// a message starting with Blad.
		assertTrue(((EditText) sql.findViewById(R.id.outputKomentarz_editText)).getText().toString().startsWith("Blad"));
	}
}
