/*
 * Launches QuotesActivity through Robolectric and polls the main looper until its background work
 * has filled the screen. The tests here cover a launcher start and a data URI start. launch builds
 * on waitUntil and shown. start drops the controller for tests that don't need it, and start(int)
 * builds the content URI of one quote. The other test classes reuse these static helpers.
 */
package quotes.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.ads.AdView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its launcher does; run alone with -Dtest=StartTest. Its helpers serve the
 * other tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/** Runs the main looper until done holds, while loaders and tasks work on their threads. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException
	{
		// 1000 rounds of 10 ms give about ten seconds. The sleep lets the other threads progress,
		// and idle runs what they posted back.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// On timeout the test fails here, rather than going on with an empty screen.
		assertTrue(done.getAsBoolean());
	}

	/** The quote and author lines in front. */
	static String[] shown(QuotesActivity activity)
	{
		// The animator's current view is the page in front: child 0 holds the quote and child 1
		// the author.
		ViewGroup layout = (ViewGroup) ((ViewAnimator) activity.findViewById(R.id.animator))
				.getCurrentView();
		return new String[] { ((TextView) layout.getChildAt(0)).getText().toString(),
				((TextView) layout.getChildAt(1)).getText().toString() };
	}

	/** Starts QuotesActivity with the intent and waits for the first quote and, unpaid, the ads. */
	static ActivityController<QuotesActivity> launch(Intent intent) throws InterruptedException
	{
		ActivityController<QuotesActivity> controller =
				Robolectric.buildActivity(QuotesActivity.class, intent).setup();
		final QuotesActivity activity = controller.get();
		final LinearLayout bar = activity.findViewById(R.id.main_button_bar);
		// Ready once the quote is non-empty and either the button bar has a child (the banner) or
		// the "purchased" preference is set, since a paid install gets no banner.
		waitUntil(() -> shown(activity)[0].length() > 0 && (bar.getChildCount() > 0
				|| activity.getPreferences(0).getBoolean("purchased", false)));
		return controller;
	}

	static QuotesActivity start(Intent intent) throws InterruptedException
	{
		return launch(intent).get();
	}

	static QuotesActivity start(int quoteId) throws InterruptedException
	{
		// For example, quoteId 2 gives CONTENT_URI followed by "/2".
		return start(new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(
				QuoteProvider.CONTENT_URI, String.valueOf(quoteId))));
	}

	@Test
	public void launcherIntentShowsAQuoteAndTheBanner() throws Exception
	{
		// The same intent that a home launcher sends.
		QuotesActivity activity = start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("quotes.education"));
		String[] quote = shown(activity);
		// Prints the quote for someone running the test by hand.
		System.out.println(quote[0] + " " + quote[1]);
		assertTrue(quote[1].startsWith("- "));
		// The "\\A" delimiter matches only at the start of input, so next() returns the whole
		// file.
		String data = new java.util.Scanner(activity.getResources().openRawResource(R.raw.quotes),
				"UTF-8").useDelimiter("\\A").next();
		// Each data line is quote|author. The shown author starts with "- ", which substring(2)
		// strips.
		assertTrue(data.contains(quote[0] + "|" + quote[1].substring(2) + "\n"));
		LinearLayout bar = activity.findViewById(R.id.main_button_bar);
		assertTrue(bar.getChildAt(0) instanceof AdView);
		// After layout the scroll view must still have some height next to the banner.
		assertTrue(activity.findViewById(R.id.scrollview).getHeight() > 0);
		assertTrue(activity.getPreferences(0).getBoolean("db_initialized", false));
	}

	@Test
	public void dataUriShowsThatQuote() throws Exception
	{
		assertEquals("The roots of education are bitter, but the fruit is sweet.",
				shown(start(2))[0]);
	}
}
