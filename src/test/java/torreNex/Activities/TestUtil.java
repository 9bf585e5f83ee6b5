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

	/** The first column of the query's first row, or null. */
	public static String pole(String sql, String... args) {
		Cursor cursor = db().rawQuery(sql, args);
		String ret = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return ret;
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
