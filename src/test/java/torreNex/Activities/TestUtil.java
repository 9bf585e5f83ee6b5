package torreNex.Activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Test helper: clicks a button by its text, as a user would.
 */
public class TestUtil {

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
