/*
 * Checks the main menu at start-up. The date button must show today and the route label must be
 * present. The rep ID is either loaded from the PARAMETRY table or reported missing by a toast.
 * The last test also follows the date button to the calendar and back, checking the chosen date
 * and the delivery date derived from it.
 */
package torreNex.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import torreNex.BazaDanych.SilnikBazy;
import torreNex.RekordyTabel.Parametry;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	@Test
	public void startShowsTodayAndRouteLabel() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Today's date in the yyyy-MM-dd form the button is expected to show.
		String dzis = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(dzis, ((Button) menu.findViewById(R.id.mainMenu_data_button)).getText().toString());
		assertTrue(((TextView) menu.findViewById(R.id.aktywnaTrasa_mainMenu_TextView)).getText().toString().startsWith("Aktualna trasa: "));
	}

	@Test
	public void missingRepIdShowsToastAndStoredOneIsLoaded() {
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		// A fresh database has no ID_HANDLOWCA row, so start-up warns.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Nie podano ID handlowca"));

		ShadowToast.reset();
		SilnikBazy engine = new SilnikBazy(RuntimeEnvironment.getApplication());
		engine.open();
		// Written with the keys the settings screen saves, then a new menu is started so it loads
		// the ID.
		engine.getDb().execSQL("INSERT INTO PARAMETRY(LOKALIZACJA, SEKCJA, NAZWA, PSTRING) VALUES ('GLOBAL','ZAMOWIENIA','ID_HANDLOWCA','77')");
		engine.close();
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		assertEquals("77", Parametry.getInstance().idHandlowca);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dataButtonOpensCalendarAndPickedDateReturns() {
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		MainMenuActivity menu = controller.get();
		Button data = (Button) menu.findViewById(R.id.mainMenu_data_button);
		data.performClick();
		Intent intent = Shadows.shadowOf(menu).getNextStartedActivity();
		// Resolves the started intent through the package manager to check it targets
		// CalendarActivity.
		assertEquals(CalendarActivity.class.getName(), menu.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
		((DatePicker) calendar.findViewById(R.id.datePicker1)).updateDate(2026, 1, 3);
		// DatePicker months count from 0, so 2026, 1, 3 is 3 February.
		TestUtil.click(calendar, "OK");
		assertTrue(calendar.isFinishing());
		controller.pause().resume();
		// The button shows the picked date, and the delivery date is set one day later, 4
		// February.
		assertEquals("2026-02-03", data.getText().toString());
		assertEquals("2026-02-04", Parametry.getInstance().terminDostawy);
	}
}
