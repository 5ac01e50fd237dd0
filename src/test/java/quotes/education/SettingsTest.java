/*
 * Opens the settings screen from the main activity's menu, changes the background, text style and
 * text size lists, and checks both the new summaries and the restyled main screen. Main is never
 * paused, resumed or recreated here, so the asserts on its views show that it restyles itself
 * while the settings screen is in front. The test ends by checking that Home leads back to main.
 */
package quotes.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Test
	public void choicesShowAsSummariesAndRestyleTheMainScreen() throws Exception
	{
		// Opens quote 1 and waits until it and the banner are shown.
		QuotesActivity main = StartTest.start(1);
		shadowOf(main).clickMenuItem(R.id.menu_setting);
		// Robolectric only records the intent that the menu click sent, so the settings activity
		// is built from that intent.
		Intent open = shadowOf(main).getNextStartedActivity();
		MyPreferenceActivity settings = Robolectric.buildActivity(MyPreferenceActivity.class, open)
				.setup().get();
		ListPreference background = (ListPreference) settings.findPreference("background");
		ListPreference style = (ListPreference) settings.findPreference("textstyle");
		ListPreference size = (ListPreference) settings.findPreference("textsize");
		assertEquals("Canvas", background.getSummary());
		assertEquals("Serif", style.getSummary());
		assertEquals("Medium", size.getSummary());

		// These are entry values, not positions; the summaries below show which entries they pick.
		background.setValue("23");
		style.setValue("4");
		size.setValue("3");
		// Runs whatever the changes posted to the main looper before the summaries and the main
		// screen are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Beer", background.getSummary());
		assertEquals("Monospace", style.getSummary());
		assertEquals("Large", size.getSummary());

		assertEquals(R.drawable.background_beer, shadowOf(
				main.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
		// The background choice also sets the back button's drawable and the text colours checked
		// below.
		assertEquals(R.drawable.button_back_light, shadowOf(
				main.findViewById(R.id.button_buttonbar_back).getBackground()).getCreatedFromResId());
		TextView quote = main.findViewById(R.id.quotetext2);
		TextView author = main.findViewById(R.id.authortext2);
		assertEquals(Color.BLACK, quote.getCurrentTextColor());
		assertEquals(Color.DKGRAY, author.getCurrentTextColor());
		assertEquals(Typeface.MONOSPACE, quote.getTypeface());
		// The 0.01 delta allows for float rounding of the dimension.
		assertEquals(main.getResources().getDimension(R.dimen.textsize_large), quote.getTextSize(), 0.01);

		// Home must count as handled and must start main with FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		Intent back = shadowOf(settings).getNextStartedActivity();
		assertEquals(QuotesActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
