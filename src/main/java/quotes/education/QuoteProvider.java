/*
 * Serves the quotes through content URIs. query matches the URI against sUriMatcher, and every
 * case except the list and search cases goes through single, which limits the result to one row.
 * The table, and its rows from the raw resource, are made the first time mHelper opens the
 * database, not in onCreate. Next and previous wrap around the ends of the id range, and a random
 * pick uses SQLite's RANDOM() ordering. update and delete act on the id in the URI's last segment,
 * whatever the rest of the path is.
 */
package quotes.education;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Quotes database. It is made on first use from res/raw/quotes, one "quote|author" a line.
 * Queries for a single quote return null when no row matches.
 */
public class QuoteProvider extends ContentProvider
{
	private static final String AUTHORITY = "quotes.education.QuoteProvider";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/quote");
	public static final Uri QUOTES_URI = Uri.parse("content://" + AUTHORITY + "/quotes");
	public static final Uri NEXT_URI = Uri.parse("content://" + AUTHORITY + "/next");
	public static final Uri PREVIOUS_URI = Uri.parse("content://" + AUTHORITY + "/previous");
	public static final Uri RANDOM_FAVOURITE_URI = Uri.parse("content://" + AUTHORITY
			+ "/randomfavourite");
	public static final Uri UPDATE_URI = Uri.parse("content://" + AUTHORITY + "/update");

	private static final String TABLE = "quotes";
	/**
	 * Quote and author are stored under the search suggestion column names, so cursors from this
	 * table already carry the columns the search framework reads for suggestion text.
	 */
	private static final String QUOTE = SearchManager.SUGGEST_COLUMN_TEXT_1;
	private static final String AUTHOR = SearchManager.SUGGEST_COLUMN_TEXT_2;
	/**
	 * Every query returns these four columns in this order, whatever projection the caller passes.
	 * The tests read index 0 as _id, 1 as the quote and 3 as favourite. personal is not returned;
	 * it can only be used in a selection.
	 */
	private static final String[] COLUMNS = { "_id", QUOTE, AUTHOR, "favourite" };

	private static final int SEARCH = 1;
	private static final int QUOTE_ID = 2;
	private static final int QUOTES = 3;
	private static final int NEXT = 4;
	private static final int PREVIOUS = 5;
	private static final int RANDOM_FAVOURITE = 6;

	/**
	 * "quote" with no segment is a search, and "quote/" followed by any segment is a single quote,
	 * including "?" for a random one. UPDATE_URI has no entry here, so querying it throws; insert,
	 * update and delete never consult the matcher.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		sUriMatcher.addURI(AUTHORITY, "quote", SEARCH);
		sUriMatcher.addURI(AUTHORITY, "quote/*", QUOTE_ID);
		sUriMatcher.addURI(AUTHORITY, "quotes", QUOTES);
		sUriMatcher.addURI(AUTHORITY, "next/*", NEXT);
		sUriMatcher.addURI(AUTHORITY, "previous/*", PREVIOUS);
		sUriMatcher.addURI(AUTHORITY, "randomfavourite", RANDOM_FAVOURITE);
	}

	private DatabaseHelper mHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		private final Context mContext;

		DatabaseHelper(Context context)
		{
			super(context, "quotes.db", null, 1);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// favourite is text: '-1' by default and '1' when marked. personal is 0 for rows
			// loaded from the resource and 1 for rows added through insert.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ QUOTE + " TEXT, " + AUTHOR + " TEXT, favourite TEXT NOT NULL DEFAULT '-1', "
					+ "personal INTEGER NOT NULL DEFAULT 0)");
			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						mContext.getResources().openRawResource(R.raw.quotes), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null)
				{
					// The author is whatever follows the last '|', so the quote itself may contain
					// '|'. For example, "a|b|Twain" gives the quote "a|b" and the author "Twain".
					// The test skips lines with no '|' (-1) and lines that start with one (0, an
					// empty quote). The author may still be empty.
					int separator = line.lastIndexOf('|');
					if (separator > 0)
					{
						ContentValues values = new ContentValues();
						values.put(QUOTE, line.substring(0, separator));
						values.put(AUTHOR, line.substring(separator + 1));
						// AUTOINCREMENT gives the accepted lines ids 1, 2, 3 … in file order.
						db.insert(TABLE, null, values);
					}
				}
				reader.close();
			}
			catch (IOException e)
			{
				// SQLiteOpenHelper runs onCreate inside a transaction, so this exception rolls
				// back the table and its rows, and the next open of the database tries again.
				throw new IllegalStateException("cannot read the quotes", e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}
	}

	@Override
	public boolean onCreate()
	{
		// No database access happens here, so starting the provider never reads the raw file.
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
	                    String[] selectionArgs, String sortOrder)
	{
		// The first call creates and fills the database through DatabaseHelper.onCreate.
		SQLiteDatabase db = mHelper.getReadableDatabase();
		// This is the quote id for QUOTE_ID, NEXT and PREVIOUS. The other cases ignore it.
		String id = uri.getLastPathSegment();
		switch (sUriMatcher.match(uri))
		{
		case QUOTES:
			return db.query(TABLE, COLUMNS, selection, selectionArgs, null, null, sortOrder);
		case SEARCH:
			// The search needs selectionArgs[0]. Wrapping it in % on both sides makes it match
			// anywhere in the text, and SQLite's LIKE ignores case for ASCII letters. The caller's
			// selection and sortOrder are dropped; results are always sorted by quote text.
			String like = "%" + selectionArgs[0] + "%";
			return db.query(TABLE, COLUMNS, QUOTE + " LIKE ? OR " + AUTHOR + " LIKE ?",
					new String[] { like, like }, null, null, QUOTE + " ASC");
		case QUOTE_ID:
			// A literal "?" as the segment asks for a random quote instead of an id.
			if ("?".equals(id))
			{
				return single(db, null, null, "RANDOM()");
			}
			return single(db, "_id = ?", new String[] { id }, null);
		case NEXT:
			// With ids 1–36, next of 36 finds no larger id and wraps to the smallest, 1. Only
			// comparison is used, so the starting id need not exist: after 5 is deleted, next of 4
			// is 6 and previous of 5 is 4.
			Cursor next = single(db, "_id > ?", new String[] { id }, "_id ASC");
			return next != null ? next : single(db, null, null, "_id ASC");
		case PREVIOUS:
			Cursor previous = single(db, "_id < ?", new String[] { id }, "_id DESC");
			return previous != null ? previous : single(db, null, null, "_id DESC");
		case RANDOM_FAVOURITE:
			// Returns null when no quote has favourite "1".
			return single(db, "favourite = ?", new String[] { "1" }, "RANDOM()");
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * The first row in the given order, or null when no row matches.
	 */
	private Cursor single(SQLiteDatabase db, String selection, String[] selectionArgs,
	                      String orderBy)
	{
		// The limit "1" keeps at most one row. getCount makes the query run, so an empty result is
		// known here.
		Cursor cursor = db.query(TABLE, COLUMNS, selection, selectionArgs, null, null, orderBy, "1");
		if (cursor.getCount() == 0)
		{
			cursor.close();
			return null;
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// Works on a copy so the caller's values are left unchanged, then marks the row as
		// personal. The URI is ignored. AUTOINCREMENT never reuses an id: after 36 loaded quotes
		// the first insert gets 37, and if 37 is deleted the next insert gets 38.
		ContentValues row = new ContentValues(values);
		row.put("personal", 1);
		long id = mHelper.getWritableDatabase().insert(TABLE, null, row);
		// The result is a QUOTE_ID URI, so it can be passed straight back to query.
		return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// The selection arguments are ignored; only the _id taken from the last path segment is
		// used. Returns 0 when no row has that id.
		return mHelper.getWritableDatabase().update(TABLE, values, "_id = ?",
				new String[] { uri.getLastPathSegment() });
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return mHelper.getWritableDatabase().delete(TABLE, "_id = ?",
				new String[] { uri.getLastPathSegment() });
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
