/*
 * Keeps owned product quantities in purchase.db through a SQLiteOpenHelper made in the
 * constructor. The database file and its table appear on the first read or write, not when the
 * object is built. Callers write with updatePurchasedItem, read with queryAllPurchasedItems, and
 * close this object when they are done.
 */
package quotes.education;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The items that this user owns, one row per product id (_id) with its quantity.
 */
public class PurchaseDatabase
{
	private static final String TABLE = "purchased_items";

	private final SQLiteOpenHelper mHelper;

	public PurchaseDatabase(Context context)
	{
		mHelper = new SQLiteOpenHelper(context, "purchase.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				// _id is the primary key, so a product can have at most one row.
				db.execSQL("CREATE TABLE " + TABLE
						+ " (_id TEXT PRIMARY KEY, quantity INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
	}

	public Cursor queryAllPurchasedItems()
	{
		// Returns every row and every column. The caller owns the cursor and must close it.
		return mHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
	}

	/**
	 * Stores the quantity owned of a product; a quantity of 0 removes it.
	 */
	public void updatePurchasedItem(String productId, int quantity)
	{
		SQLiteDatabase db = mHelper.getWritableDatabase();
		if (quantity == 0)
		{
			db.delete(TABLE, "_id = ?", new String[] { productId });
		}
		else
		{
			ContentValues values = new ContentValues();
			values.put("_id", productId);
			values.put("quantity", quantity);
			// replace inserts, or overwrites the row that has the same _id. Writing quantity 1
			// twice for a product therefore leaves one row with quantity 1.
			db.replace(TABLE, null, values);
		}
	}

	public void close()
	{
		mHelper.close();
	}
}
