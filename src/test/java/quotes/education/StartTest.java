package quotes.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does; run alone with -Dtest=StartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherIntentShowsAQuoteAndTheBanner() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("quotes.education");
		QuotesActivity activity = Robolectric.buildActivity(QuotesActivity.class, launch)
				.setup().get();
		TextView quote = activity.findViewById(R.id.quotetext2);
		for (int i = 0; i < 100 && quote.getText().length() == 0; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		String author = ((TextView) activity.findViewById(R.id.authortext2)).getText().toString();
		assertTrue(author.startsWith("- "));
		System.out.println(quote.getText() + " " + author);
		LinearLayout bar = activity.findViewById(R.id.main_button_bar);
		for (int i = 0; i < 100 && bar.getChildCount() == 0; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(bar.getChildAt(0) instanceof AdView);
	}
}
