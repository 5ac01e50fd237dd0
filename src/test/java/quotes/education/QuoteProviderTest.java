/*
 * Queries the real provider through the application's content resolver, so the quotes come from
 * the raw resource. The expected ids assume a newly made database holding 36 quotes with ids 1–36,
 * and the first insert getting 37.
 */
package quotes.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuoteProviderTest
{
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private Cursor query(Uri base, String segment)
	{
		return resolver.query(Uri.withAppendedPath(base, segment), null, null, null, null);
	}

	/** The _id of the one row that the query gives. */
	private String id(Uri base, String segment)
	{
		Cursor c = query(base, segment);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		String id = c.getString(c.getColumnIndexOrThrow("_id"));
		c.close();
		return id;
	}

	@Test
	public void nextAndPreviousStepByIdAndWrap()
	{
		// Steps by one in both directions. Next of 36 wraps to 1 and previous of 1 wraps to 36.
		assertEquals("6", id(QuoteProvider.NEXT_URI, "5"));
		assertEquals("1", id(QuoteProvider.NEXT_URI, "36"));
		assertEquals("4", id(QuoteProvider.PREVIOUS_URI, "5"));
		assertEquals("36", id(QuoteProvider.PREVIOUS_URI, "1"));
		// delete uses only the last segment as the id, so UPDATE_URI works even though query does
		// not match it.
		resolver.delete(Uri.withAppendedPath(QuoteProvider.UPDATE_URI, "5"), null, null);
		// The deleted id still serves as a starting point, and the neighbours skip over the gap.
		assertEquals("4", id(QuoteProvider.PREVIOUS_URI, "5"));
		assertEquals("6", id(QuoteProvider.NEXT_URI, "4"));
		// Returns null because single gives null when no row matches.
		assertNull(query(QuoteProvider.CONTENT_URI, "5"));
	}

	@Test
	public void randomQuotesAndFavourites()
	{
		Cursor random = query(QuoteProvider.CONTENT_URI, "?");
		random.moveToFirst();
		// A loaded quote keeps the column default "-1".
		assertEquals("-1", random.getString(random.getColumnIndexOrThrow("favourite")));
		// With no favourites the provider returns null rather than an empty cursor.
		assertNull(resolver.query(QuoteProvider.RANDOM_FAVOURITE_URI, null, null, null, null));
		ContentValues favourite = new ContentValues();
		favourite.put("favourite", "1");
		resolver.update(Uri.withAppendedPath(QuoteProvider.UPDATE_URI, "7"), favourite, null, null);
		// With only quote 7 marked, RANDOM() ordering can only choose it. Repeating the query
		// checks that no other row slips in.
		for (int i = 0; i < 5; i++)
		{
			Cursor c = resolver.query(QuoteProvider.RANDOM_FAVOURITE_URI, null, null, null, null);
			c.moveToFirst();
			// Column 0 is _id, the first entry of COLUMNS.
			assertEquals("7", c.getString(0));
			c.close();
		}
	}

	@Test
	public void searchMatchesQuoteOrAuthor()
	{
		// Because CONTENT_URI has no segment this is a search, and the lower-case term matches
		// through LIKE, which ignores case.
		Cursor c = resolver.query(QuoteProvider.CONTENT_URI, null, null, new String[] { "twain" }, null);
		assertEquals(1, c.getCount());
		c = resolver.query(QuoteProvider.CONTENT_URI, null, null, new String[] { "fire" }, null);
		// A term matches in either the quote or the author, and both counts depend on the
		// resource's text.
		assertEquals(2, c.getCount());
	}

	@Test
	public void insertAddsAPersonalQuote()
	{
		ContentValues values = new ContentValues();
		values.put(SearchManager.SUGGEST_COLUMN_TEXT_1, "Mine.");
		values.put(SearchManager.SUGGEST_COLUMN_TEXT_2, "Me");
		// The insert URI is ignored by the provider, so the "3" has no effect on the new id.
		Uri uri = resolver.insert(Uri.withAppendedPath(QuoteProvider.UPDATE_URI, "3"), values);
		assertEquals(Uri.withAppendedPath(QuoteProvider.CONTENT_URI, "37"), uri);
		Cursor c = resolver.query(QuoteProvider.QUOTES_URI, null, "personal = ?", new String[] { "1" }, null);
		c.moveToFirst();
		assertEquals(1, c.getCount());
		// Index 1 is the quote. Index 3 is favourite, which keeps its default for an inserted row.
		assertEquals("Mine.", c.getString(1));
		assertEquals("-1", c.getString(3));
		// The new quote joins the id order, so stepping back from it reaches the last loaded
		// quote.
		assertEquals("36", id(QuoteProvider.PREVIOUS_URI, "37"));
	}
}
