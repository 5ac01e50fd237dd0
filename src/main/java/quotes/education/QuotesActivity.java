/*
 * Shows one quote at a time from a content provider and lets the user move to the next, previous
 * or a refreshed quote, star, copy, share, insert, delete or pin it to a home-screen widget. Each
 * navigation sets the shared uri field and restarts loader 1. onLoadFinished hands the cursor to
 * setQuote, which writes into whichever of two text-view pairs is hidden and flips the
 * ViewAnimator, so the animation chosen just before plays. List and search dialogs use loaders 0
 * and 2, which fill one shared SimpleCursorAdapter before showDialog opens the list. Preferences
 * drive background, text size and style; a billing observer and a local purchase database decide
 * whether ads are added or removed, and a launch counter triggers purchase and review prompts.
 */
package quotes.education;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.ClipboardManager;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pontiflex.mobile.webview.sdk.AdManagerFactory;
import com.pontiflex.mobile.webview.sdk.IAdConfig;
import com.pontiflex.mobile.webview.sdk.IAdManager;

import java.util.Locale;

/**
 * The activity is its own LoaderCallbacks, so every restartLoader call below passes this, and
 * every result comes back through onLoadFinished.
 */
public class QuotesActivity extends FragmentActivity
		implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * view
	 */
	private static final int ANIMATION_PREVIOUS = 1;
	/**
	 * These values only choose the in and out animations in setAnimation; they are not stored
	 * anywhere.
	 */
	private static final int ANIMATION_NEXT = 2;
	private static final int ANIMATION_REFRESH = 3;

	/**
	 * dialog
	 */
	private static final int DIALOG_LIST_ALL = 1;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog. The platform builds a dialog
	 * once per id and reuses it, so per-show changes such as the search title have to be made in
	 * onPrepareDialog.
	 */
	private static final int DIALOG_LIST_FAVORITES = 2;
	private static final int DIALOG_LIST_PERSONALS = 3;
	private static final int DIALOG_LIST_SEARCH = 4;

	private static final int DIALOG_INSERT = 5;
	private static final int DIALOG_DELETE = 6;

	private static final int DIALOG_ABOUT = 7;
	private static final int DIALOG_TRIAL = 8;
	private static final int DIALOG_REVIEW = 9;

	/**
	 * Both billing error dialogs are built by createDialog with different title and message
	 * resources.
	 */
	private static final int DIALOG_BILLING_NOT_SUPPORTED = 10;
	private static final int DIALOG_CAN_NOT_CONNECT = 11;

	/**
	 * values
	 */
	private static final int THEME_TEXT_SKETCH = 1;
	/**
	 * Text themes read by setTextColor. They share numbers with the icon themes below, but each
	 * set is only passed to its own setter, so the values never clash.
	 */
	private static final int THEME_TEXT_WHITE = 2;
	private static final int THEME_TEXT_BLACK = 3;
	
	/**
	 * Icon themes read by setButtonTheme, which also picks matching star drawables.
	 */
	private static final int THEME_ICONS_DARK = 1;
	private static final int THEME_ICONS_LIGHT = 2;

	/**
	 * settings
	 */
	private static final String COUNTER = "counter";
	/**
	 * Keys in the activity's private preferences from getPreferences. PURCHASED is also written to
	 * the default shared preferences by InitializeOwnedItemsTask, under the same key.
	 */
	private static final String PURCHASED = "purchased";
	private static final String DB_INITIALIZED = "db_initialized";

	/**
	 * checkCounter shows the purchase prompt when the launch count is a multiple of this, for
	 * example on the 30th, 60th and 90th launch.
	 */
	private static final int trial_counter = 30;
	
	/**
	 * The review prompt is shown only when the count equals one of these exactly, so on the 20th
	 * and 60th launch. On the 60th launch the purchase prompt can be requested as well, because 60
	 * is also a multiple of 30.
	 */
	private static final int review_counter_1 = 20;
	private static final int review_counter_2 = 60;

	/**
	 * content
	 */
	private String quote_index;
	/**
	 * quote_index holds the _id of the shown quote as a string. It stays null until the first
	 * load, and next, previous, favourite, delete and widget actions do nothing while it is null.
	 * quote_string starts empty, so copy or share before any load uses an empty string.
	 */
	private String quote_string = "";
	/**
	 * onCreateLoader reads this for loader 1, so it must be set before every restartLoader(1, ...)
	 * call.
	 */
	private Uri uri;

	/**
	 * search
	 */
	private String[] searchQuery;
	/**
	 * searchQuery is set by handleIntent and becomes the selection arguments of loader 2.
	 * selection, selectionArgs and sortOrder are set by the showList methods just before they
	 * restart loader 0.
	 */
	private String selection;
	private String[] selectionArgs;
	private String sortOrder;

	/**
	 * flags
	 */
	private boolean isFavorite = false;

	/**
	 * adapter
	 */
	private SimpleCursorAdapter mAdapter = null;

	/**
	 * buttons
	 */
	private int favoriteButtonStared = R.drawable.icon_stared_dark;
	/**
	 * setButtonTheme swaps these drawable ids, so that setFavoriteButton draws a star that matches
	 * the current icon theme.
	 */
	private int favoriteButtonUnstared = R.drawable.icon_unstared_dark;

	/**
	 * IN-App Billing
	 */
	private BillingService mBillingService;
	private QuotesPurchaseObserver mQuotesPurchaseObserver;
	/**
	 * Created in onCreate and handed to the purchase observer's constructor.
	 */
	private Handler mHandler;
	private PurchaseDatabase mPurchaseDatabase;

	/**
	 * ads
	 */
	private AdView adView;

	/**
	 * settings change listener
	 */
	SharedPreferences.OnSharedPreferenceChangeListener mySharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		// Reapplies only the setting whose key changed; any other key is ignored. The field keeps
		// the listener strongly reachable, which matters because SharedPreferences holds
		// registered listeners only weakly.
		public void onSharedPreferenceChanged(SharedPreferences sp,
				String s) {
			if (s.equals(getString(R.string.const_background))) {
				setBackground();
			} else if (s.equals(getString(R.string.const_textsize))) {
				setTextSize();
			} else if (s.equals(getString(R.string.const_textstyle))) {
				setTextStyle();
			}
		}
	};

	/**
	 * onCreate
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before anything below calls findViewById, including the loaders'
		// setQuote and the theme setters.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		/**
		 * get rid of actionbar title
		 */
		if (Build.VERSION.SDK_INT >= 11) {
			// getActionBar exists only from API 11, which is why the call is guarded and the class
			// suppresses the NewApi lint check.
			getActionBar().setDisplayShowTitleEnabled(false);
		}

		/**
		 * init adapter
		 */
		mAdapter = new SimpleCursorAdapter(this, R.layout.list_result, null,
				new String[] { SearchManager.SUGGEST_COLUMN_TEXT_1,
						SearchManager.SUGGEST_COLUMN_TEXT_2 }, new int[] {
						R.id.list_quote, R.id.list_author }, 0);

		/**
		 * get quote from uri
		 */
		if (getIntent().getData() != null) {
			// An intent carrying a data URI, such as one from a search suggestion or a widget,
			// loads that exact quote. Otherwise refresh asks the provider for a quote through
			// CONTENT_URI with "?" appended.
			specific(getIntent().getData());
		} else {
			refresh();
		}

		/**
		 * in-app billing
		 */
		mHandler = new Handler();
		mQuotesPurchaseObserver = new QuotesPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(this);
		mPurchaseDatabase = new PurchaseDatabase(this);
		ResponseHandler.register(mQuotesPurchaseObserver);
		mBillingService.checkBillingSupported();
		new InitializeOwnedItemsTask().execute();

		/**
		 * settings change listener
		 */
		PreferenceManager.getDefaultSharedPreferences(this.getApplication())
				.registerOnSharedPreferenceChangeListener(
						mySharedPreferenceChangeListener);

		/**
		 * counter
		 */
		incrementCounter();
		// incrementCounter has already committed, so the first launch checks a count of 1 and the
		// twentieth checks 20.
		checkCounter();

		/**
		 * view settings
		 */
		setTextSize();
		// setBackground runs last because it calls setButtonTheme, which redraws the star through
		// setFavoriteButton using the isFavorite flag as it is at that moment.
		setTextStyle();
		setBackground();

		/**
		 * gesture support
		 */
		GestureDetector.SimpleOnGestureListener mySimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return super.onDown(e);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				boolean onFling;
				// Only the sign of the horizontal distance between the down and up events matters;
				// velocity and vertical movement are ignored. For example, going from x=300 to
				// x=100 gives 200 > 0 and calls next, and going from x=100 to x=300 calls
				// previous. An equal x falls through to the superclass, which reports the fling as
				// not handled.
				if ((e1.getX() - e2.getX()) > 0) {
					next();
					onFling = true;
				} else if ((e2.getX() - e1.getX()) > 0) {
					previous();
					onFling = true;
				} else {
					onFling = super.onFling(e1, e2, velocityX, velocityY);
				}
				return onFling;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				// A long press anywhere on the quote area opens the context menu registered for
				// the scroll view below.
				openContextMenu(findViewById(R.id.scrollview));
				super.onLongPress(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public void onShowPress(MotionEvent e) {
				super.onShowPress(e);
			}

		};
		final GestureDetector gestureDetector = new GestureDetector(
				mySimpleOnGestureListener);
		View.OnTouchListener gestureListener = new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Every touch on the scroll view is fed to the detector first. The view's own
				// handling only runs when the detector returns false.
				return gestureDetector.onTouchEvent(event);
			}
		};

		/**
		 * register context menu
		 */
		registerForContextMenu(findViewById(R.id.scrollview));

		/**
		 * register button functions
		 */
		findViewById(R.id.scrollview).setOnClickListener(myClickListener);
		// The click and touch listeners both sit on the scroll view. The click listener's switch
		// has no case for the scroll view, so a plain tap does nothing.
		findViewById(R.id.scrollview).setOnTouchListener(gestureListener);
		findViewById(R.id.button_buttonbar_back).setOnClickListener(
				myClickListener);
		findViewById(R.id.button_buttonbar_refresh).setOnClickListener(
				myClickListener);
		findViewById(R.id.button_buttonbar_star).setOnClickListener(
				myClickListener);
		findViewById(R.id.button_buttonbar_share).setOnClickListener(
				myClickListener);
		findViewById(R.id.button_buttonbar_forward).setOnClickListener(
				myClickListener);
	}

	/**
	 * Listener for Buttons
	 */
	View.OnClickListener myClickListener = new View.OnClickListener() {
		// One listener serves all five bar buttons and dispatches on the view id.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_buttonbar_back:
				previous();
				break;
			case R.id.button_buttonbar_refresh:
				refresh();
				break;
			case R.id.button_buttonbar_star:
				// Toggling runs off the main thread, and the star is redrawn in the task's
				// onPostExecute.
				new UpdateFavoriteTask().execute();
				break;
			case R.id.button_buttonbar_share:
				share();
				break;
			case R.id.button_buttonbar_forward:
				next();
				break;
			}
		}
	};

	/**
	 * Adds Ads if not purchased
	 */
	private void setAd() {
		/**
		 * admob ad
		 */
		if (adView == null) {
			// The banner is created only once: after it is added, adView is non-null and the block
			// is skipped. The native ad below is not guarded, so it is requested on every call.
			LinearLayout layout = (LinearLayout) findViewById(R.id.main_button_bar);
			adView = new AdView(this, AdSize.BANNER,
					getString(R.string.admob_publisher_id));
			layout.addView(adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}

		/**
		 * pontiflex native ad
		 */
		IAdManager adManager = AdManagerFactory.createInstance(getApplication());
		IAdConfig adConfig = adManager.getAdConfig();
		adConfig.setWithSingleOffer(false);
		adManager.showAd(adConfig);

	}

	/**
	 * Removes Ads if purchased
	 */
	private void removeAd() {
		// The banner is detached, destroyed and set to null, so a later setAd builds a new one.
		if (adView != null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.main_button_bar);
			layout.removeView(adView);
			adView.destroy();
			adView = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Called when the running activity receives a new intent. getIntent still returns the
		// intent the activity was created with, so the new one is handled directly.
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// VIEW intents load the given quote URI. SEARCH intents list results through loader 2. Any
		// other action is ignored.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			specific(intent.getData());
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// The query string is wrapped as a one-element array because loader 2 passes it as
			// selectionArgs.
			searchQuery = new String[] { intent
					.getStringExtra(SearchManager.QUERY) };
			showListSearchResultDialog();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The observer receives billing responses only between onStart and onStop.
		ResponseHandler.register(mQuotesPurchaseObserver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ResponseHandler.unregister(mQuotesPurchaseObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onDestroy releases the purchase database and the billing service binding that were set
		// up in onCreate.
		mPurchaseDatabase.close();
		mBillingService.unbind();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * LoaderManager: loader 0 lists quotes, loader 1 loads a single quote,
	 * loader 2 lists search results
	 */
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Loader ids must match those used in restartLoader calls and in onLoadFinished: 0 for
		// lists, 1 for one quote, 2 for search.
		CursorLoader cl;
		switch (id) {
		case 0:
			/**
			 * deprecated dialog
			 */
			cl = new CursorLoader(this, QuoteProvider.QUOTES_URI, null,
					selection, selectionArgs, sortOrder);
			break;
		case 1:
			// All columns are requested, and the provider resolves the next, previous, refresh or
			// exact-id URI stored in uri.
			cl = new CursorLoader(this, uri, null, null, null, null);
			break;
		case 2:
			/**
			 * deprecated dialog
			 */
			cl = new CursorLoader(this, QuoteProvider.CONTENT_URI, null, null,
					searchQuery, null);
			break;
		default:
			cl = new CursorLoader(this, QuoteProvider.QUOTES_URI, null,
					selection, selectionArgs, sortOrder);
			break;
		}
		return cl;
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
		case 0:
			/**
			 * deprecated dialog
			 */
			mAdapter.swapCursor(data);
			// The cursor is swapped in before showDialog, so the list dialog shows the new rows
			// even when the platform reuses an earlier dialog with the same adapter. All three
			// list kinds arrive here as loader 0.
			showDialog(DIALOG_LIST_ALL);
			break;
		case 1:
			// Loader 1 results replace the shown quote.
			setQuote(data);
			break;
		case 2:
			/**
			 * deprecated dialog
			 */
			mAdapter.swapCursor(data);
			// As in case 0, the adapter is refreshed first. The title is then set in
			// onPrepareDialog from the new count.
			showDialog(DIALOG_LIST_SEARCH);
			break;
		default:
			break;
		}
	}

	public void onLoaderReset(Loader<Cursor> loader) {
		switch (loader.getId()) {
		case 0:
			/**
			 * deprecated dialog
			 */
			mAdapter.swapCursor(null);
			// When the loader releases its cursor, the adapter lets go of it as well.
			break;
		case 2:
			/**
			 * deprecated dialog
			 */
			mAdapter.swapCursor(null);
			break;
		default:
			break;
		}
	}

	/**
	 * On dialogs
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// This runs on every showDialog, unlike onCreateDialog, so the search title always
		// reflects the latest adapter count.
		super.onPrepareDialog(id, dialog, args);
		switch (id) {
		case DIALOG_LIST_SEARCH:
			/**
			 * deprecated dialog
			 */
			String title = "No result";
			if (searchQuery != null) {
				int count = mAdapter.getCount();
				// The count both selects the plural form and fills the first format argument, and
				// the query fills the second. For example, 3 rows for "love" picks the plural form
				// for 3 and formats it with 3 and "love".
				title = getResources().getQuantityString(
						R.plurals.search_results, count, count, searchQuery[0]);
			}
			dialog.setTitle(title);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids without a case return null. The superclass result in the default branch is
		// discarded.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ABOUT:
			dialog = aboutDialog();
			break;
		case DIALOG_TRIAL:
			dialog = trialDialog();
			break;
		case DIALOG_REVIEW:
			dialog = reviewDialog();
			break;
		case DIALOG_INSERT:
			dialog = insertDialog();
			break;
		case DIALOG_DELETE:
			dialog = deleteDialog();
			break;
		case DIALOG_LIST_ALL:
			/**
			 * deprecated dialog
			 */
			dialog = showListDialog();
			break;
		case DIALOG_LIST_FAVORITES:
			/**
			 * deprecated dialog
			 */
			dialog = showListDialog();
			break;
		case DIALOG_LIST_PERSONALS:
			/**
			 * deprecated dialog
			 */
			dialog = showListDialog();
			break;
		case DIALOG_LIST_SEARCH:
			/**
			 * deprecated dialog
			 */
			dialog = showSearchListDialog();
			break;
		case DIALOG_BILLING_NOT_SUPPORTED:
			dialog = billingNotSupportedDialog();
			break;
		case DIALOG_CAN_NOT_CONNECT:
			dialog = cannotConnectDialog();
			break;
		default:
			super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * dialogs
	 */
	private Dialog aboutDialog() {
		// The about text is followed by a blank line and the contact address, so that autolinking
		// can make the address tappable.
		StringBuilder text = new StringBuilder();
		text.append(getResources().getString(R.string.dialog_about_text));
		text.append('\n');
		text.append('\n');
		text.append(getResources().getString(R.string.url_email));
		text.append('\n');

		TextView text_view = new TextView(this);
		// Linkify.ALL turns web, email, phone and map patterns in the text into links.
		text_view.setAutoLinkMask(Linkify.ALL);
		text_view.setLinksClickable(true);
		text_view.setText(text);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_about_title)
				.setView(text_view)
				.setCancelable(true)
				.setPositiveButton(android.R.string.ok, null)
				.setNeutralButton(R.string.dialog_about_market_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								openAndroidMarket();
							}
						});
		return builder.create();
	}

	private Dialog trialDialog() {
		// Confirming starts the in-app purchase through purchaseAdfree. Cancel only closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_purcahse_adfree_head)
				.setMessage(R.string.dialig_purchase_adfree)
				.setCancelable(true)
				.setPositiveButton(R.string.dialog_purchase_adfree_buy,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// A failed connection to billing shows the cannot-connect dialog
								// from purchaseAdfree.
								purchaseAdfree();
							}
						})
				.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}

	private Dialog reviewDialog() {
		// Confirming opens this app's own store page, built from the package name in
		// openApplicationPage.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_review_title)
				.setMessage(R.string.dialog_review_text)
				.setCancelable(true)
				.setPositiveButton(R.string.dialog_button_review,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel and back only dismiss the dialog.
								openApplicationPage();
							}
						})
				.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}

	private Dialog deleteDialog() {
		// Deletion only starts after this confirmation, and it runs in DeleteTask.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_delete_title)
				.setIcon(android.R.drawable.ic_delete)
				.setMessage(R.string.dialog_delete_message)
				.setCancelable(true)
				.setPositiveButton(R.string.dialog_delete_button_delete,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// DeleteTask removes the current quote and then moves to the
								// previous one.
								new DeleteTask().execute();
							}
						})
				.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}

	private Dialog insertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The dialog layout is inflated once, and its two fields are kept as final locals so the
		// click listener can read them later.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_insert,
				(ViewGroup) findViewById(R.id.dialog_insert_layout_root));

		final EditText quoteView = (EditText) layout.findViewById(R.id.quote);
		final EditText authorView = (EditText) layout.findViewById(R.id.author);

		builder.setView(layout)
				.setTitle(R.string.dialog_insertquote_title)
				.setCancelable(true)
				.setPositiveButton(R.string.dialog_insert_button_insert,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Both fields are trimmed and stored under the suggestion text
								// columns, so an empty field is inserted as an empty string.
								ContentValues values = new ContentValues();
								values.put(SearchManager.SUGGEST_COLUMN_TEXT_1,
										quoteView.getText().toString().trim());
								values.put(SearchManager.SUGGEST_COLUMN_TEXT_2,
										authorView.getText().toString().trim());
								// The insert runs in the background, and the new row is then shown
								// through specific.
								new InsertTask().execute(values);
							}
						})
				.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}

	/**
	 * LoaderManager
	 */
	private void showListAllDialog() {
		// A null selection lists every row, sorted by quote text ascending.
		selection = null;
		selectionArgs = null;
		sortOrder = SearchManager.SUGGEST_COLUMN_TEXT_1 + " ASC";
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	private void showListFavouritesDialog() {
		// Only rows whose favourite column is "1" are listed. UpdateFavoriteTask writes "1" or
		// "-1", so rows that were unstarred drop out.
		selection = "favourite = ?";
		selectionArgs = new String[] { "1" };
		sortOrder = SearchManager.SUGGEST_COLUMN_TEXT_1 + " ASC";
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	private void showListPersonalsDialog() {
		// Same pattern as favourites, filtering on the personal column.
		selection = "personal = ?";
		selectionArgs = new String[] { "1" };
		sortOrder = SearchManager.SUGGEST_COLUMN_TEXT_1 + " ASC";
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	private void showListSearchResultDialog() {
		// Loader 2 reads searchQuery, so handleIntent must set it before this runs.
		getSupportLoaderManager().restartLoader(2, null, this);
	}

	private Dialog showListDialog() {
		// Shared by the all, favourites and personals ids, so the list shows whatever rows loader
		// 0 last put into mAdapter.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.arrow_down_float).setCancelable(true);
		if (mAdapter != null) {
			builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// getItemId returns the row's _id. For example, id 42 gives CONTENT_URI/42,
					// which specific then loads through loader 1.
					long id = mAdapter.getItemId(item);
					Uri data = Uri.withAppendedPath(
							QuoteProvider.CONTENT_URI,
							String.valueOf(id));

					specific(data);
				}
			});
		}
		return builder.create();
	}

	private Dialog showSearchListDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.arrow_down_float)
				.setTitle("Search result:").setCancelable(true);
		if (mAdapter != null) {
			builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					long id = mAdapter.getItemId(item);
					Uri data = Uri.withAppendedPath(
							QuoteProvider.CONTENT_URI,
							String.valueOf(id));
					specific(data);
				}
			});
		}
		return builder.create();
	}

	/**
	 * creates an alert dialog
	 */
	private Dialog createDialog(int titleId, int messageId) {
		// The help URL has its locale placeholders filled before parsing. setCancelable(false)
		// means back does not close the dialog; only OK or the learn-more button does.
		String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
		final Uri helpUri = Uri.parse(helpUrl);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleId)
				.setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(messageId)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(R.string.learn_more,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Intent.ACTION_VIEW, helpUri);
								// Learn more opens the help URI in whatever app handles VIEW for
								// it.
								startActivity(intent);
							}
						});
		return builder.create();
	}

	private Dialog billingNotSupportedDialog() {
		return createDialog(R.string.billing_not_supported_title,
				R.string.billing_not_supported_message);
	}

	private Dialog cannotConnectDialog() {
		return createDialog(R.string.cannot_connect_title,
				R.string.cannot_connect_message);
	}

	private String replaceLanguageAndRegion(String str) {
		// Every occurrence of each placeholder is replaced with the lower-cased default locale
		// code. For example, under en_US "%lang%" becomes "en" and "%region%" becomes "us". A
		// string with neither placeholder is returned unchanged.
		if (str.contains("%lang%") || str.contains("%region%")) {
			Locale locale = Locale.getDefault();
			str = str.replace("%lang%", locale.getLanguage().toLowerCase());
			str = str.replace("%region%", locale.getCountry().toLowerCase());
		}
		return str;
	}

	/**
	 * Menu
	 */
	/**
	 * Menu: options
	 */
	@Override
	@TargetApi(14)
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu visible.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean menuOption;
		switch (item.getItemId()) {
		case R.id.menu_search:
			// onSearchRequested starts the platform search UI. handleIntent handles the SEARCH
			// intents it produces.
			onSearchRequested();
			menuOption = true;
			break;
		case R.id.menu_list_all:
			// Each list entry only sets query fields and restarts loader 0. The dialog itself
			// opens later from onLoadFinished.
			showListAllDialog();
			menuOption = true;
			break;
		case R.id.menu_list_favourites:
			showListFavouritesDialog();
			menuOption = true;
			break;
		case R.id.menu_list_personals:
			showListPersonalsDialog();
			menuOption = true;
			break;
		case R.id.menu_copy:
			copy();
			menuOption = true;
			break;
		case R.id.menu_upload:
			share();
			menuOption = true;
			break;
		case R.id.menu_insert:
			showDialog(DIALOG_INSERT);
			menuOption = true;
			break;
		case R.id.menu_delete:
			showDialog(DIALOG_DELETE);
			menuOption = true;
			break;
		case R.id.menu_add_widget_quote:
			// Pins the shown quote to the widget in a background task.
			new UpdateWidgetTask().execute();
			menuOption = true;
			break;
		case R.id.menu_setting:
			openPreferences();
			menuOption = true;
			break;
		case R.id.menu_purchase:
			// Starts the ad-free purchase directly, without the trial prompt.
			purchaseAdfree();
			menuOption = true;
			break;
		case R.id.menu_about:
			showDialog(DIALOG_ABOUT);
			menuOption = true;
			break;
		default:
			menuOption = super.onOptionsItemSelected(item);
			break;
		}
		return menuOption;
	}

	/**
	 * Menu: contextMenu
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		// Only the quote scroll view gets the quote context menu; other views fall back to the
		// superclass.
		switch (view.getId()) {
		case R.id.scrollview:
			inflater.inflate(R.menu.context_quote, menu);
			break;
		default:
			super.onCreateContextMenu(menu, view, menuInfo);
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean menuContextItem;
		switch (item.getItemId()) {
		case R.id.menu_context_copy:
			// Context items reuse the same actions as the matching options menu items.
			copy();
			menuContextItem = true;
			break;
		case R.id.menu_context_upload:
			share();
			menuContextItem = true;
			break;
		case R.id.menu_context_widget:
			new UpdateWidgetTask().execute();
			menuContextItem = true;
			break;
		case R.id.menu_context_delete:
			showDialog(DIALOG_DELETE);
			menuContextItem = true;
			break;
		default:
			menuContextItem = super.onContextItemSelected(item);
			break;
		}
		return menuContextItem;
	}

	/**
	 * Menu: dpad shortcuts
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keySelected;
		// D-pad up shares, down refreshes, and left and right move to the previous and next quote.
		// Any other key goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			share();
			keySelected = true;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			refresh();
			keySelected = true;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			previous();
			keySelected = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			next();
			keySelected = true;
			break;
		case KeyEvent.KEYCODE_SEARCH:
			onSearchRequested();
			keySelected = true;
			break;
		default:
			keySelected = super.onKeyDown(keyCode, event);
			break;
		}
		return keySelected;
	}

	/**
	 * on: cursor: result
	 */
	/**
	 * handle data from cursor
	 */
	private void setQuote(Cursor cursor) {
		// The cursor must hold at least one row, because only its first row is read. The loader
		// owns it and closes it.
		if (cursor != null) {
			cursor.moveToFirst();

			final ViewAnimator animator = (ViewAnimator) findViewById(R.id.animator);
			final TextView quote_view = (TextView) findViewById(R.id.quotetext);
			final TextView quote_view_2 = (TextView) findViewById(R.id.quotetext2);
			final TextView author_view = (TextView) findViewById(R.id.authortext);
			final TextView author_view_2 = (TextView) findViewById(R.id.authortext2);

			// getColumnIndexOrThrow throws if any of these four columns is missing, so loader 1's
			// provider query must return _id, both suggestion text columns and favourite.
			final int iIndex = cursor.getColumnIndexOrThrow("_id");
			final int qIndex = cursor
					.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1);
			final int aIndex = cursor
					.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2);
			final int fIndex = cursor.getColumnIndexOrThrow("favourite");

			quote_index = cursor.getString(iIndex);
			// Copy and share use this joined form. For example, quote Q by author A gives "Q -A".
			quote_string = cursor.getString(qIndex) + " -"
					+ cursor.getString(aIndex);

			// The new text goes into the pair that is not showing and the visible pair is blanked.
			// For example, while quotelayout is current, quotetext2 and authortext2 get the quote,
			// and showNext then brings quotelayout2 in with the animation set by setAnimation.
			switch (animator.getCurrentView().getId()) {
			case R.id.quotelayout:
				quote_view_2.setText(cursor.getString(qIndex));
				author_view_2.setText("- " + cursor.getString(aIndex));
				quote_view.setText("");
				author_view.setText("");
				break;
			case R.id.quotelayout2:
				quote_view.setText(cursor.getString(qIndex));
				author_view.setText("- " + cursor.getString(aIndex));
				quote_view_2.setText("");
				author_view_2.setText("");
				break;
			}

			// Only the string "1" counts as starred; any other value, such as "-1", shows the
			// quote as unstarred.
			if (cursor.getString(fIndex).equals("1")) {
				isFavorite = true;
			} else
				isFavorite = false;

			// The star is updated before the flip, so it already matches when the new quote
			// appears.
			setFavoriteButton();
			animator.showNext();
		}
	}

	/**
	 * request new quote: next
	 */
	private void next() {
		// NEXT_URI with the current id appended lets the provider pick the following row. Before
		// the first load, quote_index is null and the call does nothing.
		if (quote_index != null) {
			uri = Uri.withAppendedPath(QuoteProvider.NEXT_URI, quote_index);
			setAnimation(ANIMATION_NEXT);
			getSupportLoaderManager().restartLoader(1, null,
					this);
		}
	}

	/**
	 * request new quote: previous
	 */
	private void previous() {
		if (quote_index != null) {
			// Mirror of next, using PREVIOUS_URI relative to the current id.
			uri = Uri
					.withAppendedPath(QuoteProvider.PREVIOUS_URI, quote_index);
			setAnimation(ANIMATION_PREVIOUS);
			getSupportLoaderManager().restartLoader(1, null,
					this);
		}
	}

	/**
	 * request new quote: refresh
	 */
	private void refresh() {
		// Unlike next and previous, this needs no current id, which is why onCreate can use it for
		// the first quote.
		uri = Uri.withAppendedPath(QuoteProvider.CONTENT_URI, "?");
		setAnimation(ANIMATION_REFRESH);
		getSupportLoaderManager().restartLoader(1, null, this);
	}

	/**
	 * request new quote: specific
	 */
	private void specific(Uri u) {
		// Used for intent URIs, list picks and freshly inserted rows. Whatever URI it is given
		// goes straight to loader 1.
		uri = u;
		setAnimation(ANIMATION_REFRESH);
		getSupportLoaderManager().restartLoader(1, null, this);
	}

	/**
	 * set animation for next/previous quote
	 */
	private void setAnimation(int animation) {
		// Next slides in from the right to the left, previous slides the other way, and refresh
		// zooms in with no out animation, so the old pair vanishes at once.
		ViewAnimator animator = (ViewAnimator) findViewById(R.id.animator);
		switch (animation) {
		case ANIMATION_NEXT:
			animator.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			animator.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			break;
		case ANIMATION_PREVIOUS:
			animator.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			animator.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			break;
		case ANIMATION_REFRESH:
			animator.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.zoom_enter));
			animator.setOutAnimation(null);
			break;
		}
	}

	/**
	 * sets favorite button
	 */
	private void setFavoriteButton() {
		// Uses the drawable ids last chosen by setButtonTheme, so the star always matches the icon
		// theme.
		if (isFavorite) {
			findViewById(R.id.button_buttonbar_star).setBackgroundResource(
					favoriteButtonStared);
		} else {
			findViewById(R.id.button_buttonbar_star).setBackgroundResource(
					favoriteButtonUnstared);
		}
	}

	/**
	 * rating
	 */
	/**
	 * checks current run-count and shows messages
	 */
	private void checkCounter() {
		// The purchased flag defaults to true, so the trial prompt stays hidden until
		// InitializeOwnedItemsTask has stored false. That task runs asynchronously, so this check
		// sees the value stored by an earlier run. On launch 60 without a purchase, the trial and
		// review dialogs are both requested, trial first.
		int count = getPreferences(MODE_PRIVATE).getInt(COUNTER, 0);

		if (count % trial_counter == 0
				&& !getPreferences(MODE_PRIVATE).getBoolean(PURCHASED, true)) {

			showDialog(DIALOG_TRIAL);
		}

		if (count == review_counter_1 || count == review_counter_2) {
			showDialog(DIALOG_REVIEW);
		}

	}

	/**
	 * increments run-count
	 */
	private void incrementCounter() {
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// commit writes synchronously, so checkCounter, called right after in onCreate, reads the
		// new value.
		editor.putInt(COUNTER, settings.getInt(COUNTER, 0) + 1);
		editor.commit();
	}

	private void restoreDatabase() {
		// Restores are requested each time billing is reported as supported, until
		// onRestoreTransactionsResponse stores DB_INITIALIZED after a RESULT_OK.
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
		if (!initialized) {
			mBillingService.restoreTransactions();
		}
	}

	private void purchaseAdfree() {
		// A false return means the request could not be sent, which shows the cannot-connect
		// dialog. No developer payload is attached.
		if (!mBillingService.requestPurchase(getString(R.string.ad_free_id),
				null /* developerPayload */)) {
			showDialog(DIALOG_CAN_NOT_CONNECT);
		}
	}

	/**
	 * action: copy
	 */
	/**
	 * copies actual quote to clipboard
	 */
	private void copy() {
		// Uses the text-only clipboard API from android.text and copies the joined "quote -author"
		// string.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText(quote_string);
		Toast.makeText(this, getResources()
				.getString(R.string.toast_quote_copied), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * action: share
	 */
	private void share() {
		// Offers the joined quote text to any app that accepts plain text, with "Quote" as the
		// subject, through a chooser.
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// Activities started from this intent are cleared from the task when the task is reset,
		// for example when it is relaunched from the launcher.
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Quote");
		shareIntent.putExtra(Intent.EXTRA_TEXT, quote_string);
		startActivity(Intent.createChooser(shareIntent, getResources()
				.getString(R.string.dialog_upload_title)));
	}

	/**
	 * action: preferences
	 */
	/**
	 * open android preferences from menu
	 */
	private void openPreferences() {
		// Changes made there come back through mySharedPreferenceChangeListener and are applied
		// without a restart.
		Intent settingsActivity = new Intent(getApplicationContext(),
				MyPreferenceActivity.class);
		startActivity(settingsActivity);
	}

	/**
	 * action: android market
	 */
	/**
	 * opens android market from menu
	 */
	private void openAndroidMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The store URL comes from a string resource.
		intent.setData(Uri.parse(getString(R.string.url_android_market)));
		startActivity(intent);
	}

	/**
	 * open android market for applications page
	 */
	private void openApplicationPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Builds the store details link from this app's package name.
		intent.setData(Uri.parse("market://details?id="
				+ getApplicationContext().getPackageName()));
		startActivity(intent);
	}

	/**
	 * sets text style for complete app
	 */
	private void setTextStyle() {
		TextView quote_view = (TextView) findViewById(R.id.quotetext);
		TextView quote_view_2 = (TextView) findViewById(R.id.quotetext2);
		TextView author_view = (TextView) findViewById(R.id.authortext);
		TextView author_view_2 = (TextView) findViewById(R.id.authortext2);

		// The preference is stored as a string and parsed here, so a non-numeric value throws
		// NumberFormatException. Values 1 to 4 select default, sans serif, serif and monospace;
		// anything else uses default. Author lines are italic in every case.
		final int style = Integer.valueOf(PreferenceManager
				.getDefaultSharedPreferences(this.getApplication()).getString(
						getString(R.string.const_textstyle),
						getString(R.string.default_textstyle)));

		switch (style) {
		case 1:
			quote_view.setTypeface(Typeface.DEFAULT);
			quote_view_2.setTypeface(Typeface.DEFAULT);
			author_view.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
			author_view_2.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
			break;
		case 2:
			quote_view.setTypeface(Typeface.SANS_SERIF);
			quote_view_2.setTypeface(Typeface.SANS_SERIF);
			author_view.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
			author_view_2.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
			break;
		case 3:
			quote_view.setTypeface(Typeface.SERIF);
			quote_view_2.setTypeface(Typeface.SERIF);
			author_view.setTypeface(Typeface.SERIF, Typeface.ITALIC);
			author_view_2.setTypeface(Typeface.SERIF, Typeface.ITALIC);
			break;
		case 4:
			quote_view.setTypeface(Typeface.MONOSPACE);
			quote_view_2.setTypeface(Typeface.MONOSPACE);
			author_view.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			author_view_2.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			break;
		default:
			quote_view.setTypeface(Typeface.DEFAULT);
			quote_view_2.setTypeface(Typeface.DEFAULT);
			author_view.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
			author_view_2.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
			break;
		}
	}

	private void setTextSize() {
		final TextView quote_view = (TextView) findViewById(R.id.quotetext);
		final TextView quote_view_2 = (TextView) findViewById(R.id.quotetext2);
		final TextView author_view = (TextView) findViewById(R.id.authortext);
		final TextView author_view_2 = (TextView) findViewById(R.id.authortext2);

		// Values 1, 2 and 3 pick the small, medium and large dimensions, and anything else uses
		// medium. getDimension already returns pixels, which is why COMPLEX_UNIT_PX is used, so
		// the size is not scaled a second time.
		String textsize = PreferenceManager.getDefaultSharedPreferences(
				this.getApplication()).getString(
				getString(R.string.const_textsize),
				getString(R.string.default_textsize));

		final int size = Integer.valueOf(textsize);

		switch (size) {
		case 1:
			quote_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_small));
			quote_view_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_small));
			author_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_small));
			author_view_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(R.dimen.textsize_small));
			break;
		case 2:
			quote_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_medium));
			quote_view_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_medium));
			author_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_medium));
			author_view_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(R.dimen.textsize_medium));
			break;
		case 3:
			quote_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_large));
			quote_view_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_large));
			author_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_large));
			author_view_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(R.dimen.textsize_large));
			break;
		default:
			quote_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_medium));
			quote_view_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_medium));
			author_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.textsize_medium));
			author_view_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(R.dimen.textsize_medium));
			break;
		}
	}

	/**
	 * sets background image for complete app
	 */
	private void setBackground() {
		// Values 1 to 25 each select one background. Light icons are used for 1, 18, 23 and the
		// default; sketch text for 1 and the default; black text for 23; white text for every
		// other case.
		final int background = Integer.valueOf(PreferenceManager
				.getDefaultSharedPreferences(this.getApplication()).getString(
						getString(R.string.const_background),
						getString(R.string.default_background)));
		switch (background) {
		case 1:
			setButtonTheme(THEME_ICONS_LIGHT);
			setTextColor(THEME_TEXT_SKETCH);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_canvas);
			break;
		case 2:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_ocean);
			break;
		case 3:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_bamboo);
			break;
		case 4:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_milkyway);
			break;
		case 5:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_earth);
			break;
		case 6:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_sky);
			break;
		case 7:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_forest);
			break;
		case 8:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_mountain);
			break;
		case 9:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_wave);
			break;
		case 10:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_business);
			break;
		case 11:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_chalk);
			break;
		case 12:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_wood);
			break;
		case 13:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_rose);
			break;
		case 14:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_rock);
			break;
		case 15:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_football);
			break;
		case 16:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_baseball);
			break;
		case 17:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_hockey);
			break;
		case 18:
			setButtonTheme(THEME_ICONS_LIGHT);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_basketball);
			break;
		case 19:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_soccer);
			break;
		case 20:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_cycling);
			break;
		case 21:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_boxing);
			break;
		case 22:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_golf);
			break;
		case 23:
			setButtonTheme(THEME_ICONS_LIGHT);
			setTextColor(THEME_TEXT_BLACK);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_beer);
			break;
		case 24:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_erotic);
			break;
		case 25:
			setButtonTheme(THEME_ICONS_DARK);
			setTextColor(THEME_TEXT_WHITE);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_seinfeld);
			break;
		default:
			setButtonTheme(THEME_ICONS_LIGHT);
			setTextColor(THEME_TEXT_SKETCH);
			findViewById(R.id.main_layout).setBackgroundResource(
					R.drawable.background_canvas);
			break;
		}
	}

	/**
	 * sets text colors and shadow
	 */
	private void setTextColor(int textTheme) {
		final TextView quote_view = (TextView) findViewById(R.id.quotetext);
		final TextView quote_view_2 = (TextView) findViewById(R.id.quotetext2);
		final TextView author_view = (TextView) findViewById(R.id.authortext);
		final TextView author_view_2 = (TextView) findViewById(R.id.authortext2);

		// setShadowLayer takes radius, x offset, y offset and colour. Sketch uses radius 1 shifted
		// one pixel right in light grey; the white and black themes use radius 2 shifted one pixel
		// right and down in the opposite colour. Any other value leaves the colours unchanged.
		switch (textTheme) {
		case THEME_TEXT_SKETCH:
			quote_view.setTextColor(Color.BLACK);
			quote_view_2.setTextColor(Color.BLACK);
			author_view.setTextColor(Color.BLACK);
			author_view_2.setTextColor(Color.BLACK);
			quote_view.setShadowLayer(1, 1, 0, Color.LTGRAY);
			quote_view_2.setShadowLayer(1, 1, 0, Color.LTGRAY);
			author_view.setShadowLayer(1, 1, 0, Color.LTGRAY);
			author_view_2.setShadowLayer(1, 1, 0, Color.LTGRAY);
			break;
		case THEME_TEXT_WHITE:
			quote_view.setTextColor(Color.WHITE);
			quote_view_2.setTextColor(Color.WHITE);
			author_view.setTextColor(Color.LTGRAY);
			author_view_2.setTextColor(Color.LTGRAY);
			quote_view.setShadowLayer(2, 1, 1, Color.BLACK);
			quote_view_2.setShadowLayer(2, 1, 1, Color.BLACK);
			author_view.setShadowLayer(2, 1, 1, Color.BLACK);
			author_view_2.setShadowLayer(2, 1, 1, Color.BLACK);
			break;
		case THEME_TEXT_BLACK:
			quote_view.setTextColor(Color.BLACK);
			quote_view_2.setTextColor(Color.BLACK);
			author_view.setTextColor(Color.DKGRAY);
			author_view_2.setTextColor(Color.DKGRAY);
			quote_view.setShadowLayer(2, 1, 1, Color.WHITE);
			quote_view_2.setShadowLayer(2, 1, 1, Color.WHITE);
			author_view.setShadowLayer(2, 1, 1, Color.WHITE);
			author_view_2.setShadowLayer(2, 1, 1, Color.WHITE);
			break;
		}
	}

	/**
	 * sets button theme for whole app
	 */
	private void setButtonTheme(int buttonTheme) {
		// The star button is not restyled directly. Its drawable ids are stored and
		// setFavoriteButton is called, so the current starred state is kept. An unknown theme
		// changes nothing.
		switch (buttonTheme) {
		case THEME_ICONS_DARK:
			findViewById(R.id.button_buttonbar_back).setBackgroundResource(
					R.drawable.button_back_dark);
			findViewById(R.id.button_buttonbar_refresh).setBackgroundResource(
					R.drawable.button_refresh_dark);
			findViewById(R.id.button_buttonbar_share).setBackgroundResource(
					R.drawable.button_share_dark);
			findViewById(R.id.button_buttonbar_forward).setBackgroundResource(
					R.drawable.button_forward_dark);
			favoriteButtonUnstared = R.drawable.icon_unstared_dark;
			favoriteButtonStared = R.drawable.icon_stared_dark;
			setFavoriteButton();
			findViewById(R.id.button_bar)
					.setBackgroundColor(
							getResources().getColor(
									R.color.buttonbar_background_dark));
			break;
		case THEME_ICONS_LIGHT:
			findViewById(R.id.button_buttonbar_back).setBackgroundResource(
					R.drawable.button_back_light);
			findViewById(R.id.button_buttonbar_refresh).setBackgroundResource(
					R.drawable.button_refresh_light);
			findViewById(R.id.button_buttonbar_share).setBackgroundResource(
					R.drawable.button_share_light);
			findViewById(R.id.button_buttonbar_forward).setBackgroundResource(
					R.drawable.button_forward_light);
			favoriteButtonUnstared = R.drawable.icon_unstared_light;
			favoriteButtonStared = R.drawable.icon_stared_light;
			setFavoriteButton();
			findViewById(R.id.button_bar)
					.setBackgroundColor(
							getResources().getColor(
									R.color.buttonbar_background_light));
			break;
		}
	}

	/**
	 * in-app items
	 */
	protected class InitializeOwnedItemsTask extends
			AsyncTask<Void, Void, Boolean> {
		/**
		 * The progress dialog is shown in onPreExecute and dismissed in onPostExecute, both on the
		 * main thread.
		 */
		private final ProgressDialog dialog = new ProgressDialog(QuotesActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Initalize owned items..");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The state stays false unless some purchased row's _id equals the ad-free product id.
			// Duplicate rows don't change the result, and an empty cursor or a missing _id column
			// stores false.
			boolean state = false;

			if (mPurchaseDatabase != null) {
				Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();
				try {
					int productIdCol = cursor
							.getColumnIndex("_id");
					// The cursor starts before the first row, so moveToNext visits every row,
					// starting with the first.
					if (productIdCol != -1 && cursor.getCount() != 0) {
						while (cursor.moveToNext()) {
							String productId = cursor
									.getString(productIdCol);
							if (productId.equals(getString(R.string.ad_free_id))) {
								state = true;
							}
						}
					}
					// The result goes to the default preferences, under PURCHASED and the widget
					// key, and to the private preferences that checkCounter reads. The cursor is
					// closed in finally, even if a write throws.
					SharedPreferences.Editor edit = PreferenceManager
							.getDefaultSharedPreferences(
									getApplicationContext()).edit();
					edit.putBoolean(PURCHASED, state);
					edit.putBoolean(getResources().getString(
							R.string.const_widget_purchased), state);
					edit.commit();

					edit = getPreferences(MODE_PRIVATE).edit();
					edit.putBoolean(PURCHASED, state);
					edit.commit();
				} finally {
					cursor.close();
				}
			}
			return state;
		}

		@Override
		protected void onPostExecute(Boolean state) {
			super.onPostExecute(state);
			// Any exception from dismissing is ignored, so the ad update below still runs.
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			// This is the only place that decides between showing and removing ads, after each run
			// of this task.
			if (state) {
				removeAd();
			} else {
				setAd();
			}
		}
	}

	protected class UpdateFavoriteTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			ContentValues values = new ContentValues();
			// The flag is flipped before the update, and it flips even when quote_index is null
			// and nothing is written. onPostExecute then redraws the star from the flag.
			if (!isFavorite) {
				values.put("favourite", "1");
				isFavorite = true;
			} else {
				values.put("favourite", "-1");
				isFavorite = false;
			}
			int num;
			if (quote_index != null) {
				num = getContentResolver().update(
						Uri.withAppendedPath(
								QuoteProvider.UPDATE_URI,
								quote_index), values, null,
						null);
			} else {
				num = -1;
			}
			// Returns the number of updated rows, or -1 when no quote is loaded. onPostExecute
			// does not read this value.
			return num;
		}

		@Override
		protected void onPostExecute(Integer i) {
			super.onPostExecute(i);
			setFavoriteButton();
		}
	}
	
	protected class DeleteTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(QuotesActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Deletes..");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// The delete goes to UPDATE_URI with the current id appended. Nothing is deleted while
			// no quote is loaded.
			if (quote_index != null) {
				getContentResolver().delete(
						Uri.withAppendedPath(
								QuoteProvider.UPDATE_URI,
								quote_index), null, null);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			// quote_index still holds the deleted id, so the provider resolves the previous quote
			// relative to it.
			previous();
		}
	}
	
	protected class InsertTask extends AsyncTask<ContentValues, Void, Uri> {
		private final ProgressDialog dialog = new ProgressDialog(
				QuotesActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Inserts..");
			dialog.show();
		}

		@Override
		protected Uri doInBackground(ContentValues... contentValues) {
			Uri uri = null;
			// Each set of values is inserted at UPDATE_URI with the current id appended.
			// String.valueOf turns a null id into the text "null". Only the URI returned by the
			// last insert is kept.
			for (ContentValues cv : contentValues) {
				uri = getContentResolver().insert(
						Uri.withAppendedPath(
								QuoteProvider.UPDATE_URI,
								String.valueOf(quote_index)), cv);
			}
			return uri;
		}

		@Override
		protected void onPostExecute(Uri uri) {
			super.onPostExecute(uri);
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			// Loads the URI the insert returned, so the new quote is shown next.
			specific(uri);
		}
	}


	protected class UpdateWidgetTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The live flag is set to false and the current id is stored for the widget to read.
			// The update broadcast then goes to every placed instance of MyAppWidgetProvider,
			// identified by its ids.
			if (quote_index != null) {
				SharedPreferences.Editor edit = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext())
						.edit();
				edit.putBoolean(
						getResources().getString(R.string.const_widget_live),
						false);
				edit.putString(getResources().getString(
						R.string.const_widget_quoteindex), quote_index);
				edit.commit();

				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(getApplicationContext());
				int[] appWidgetIds = appWidgetManager
						.getAppWidgetIds(new ComponentName(
								getApplicationContext().getPackageName(),
								MyAppWidgetProvider.class.getName()));
				Intent updateIntent = new Intent(getApplicationContext(),
						MyAppWidgetProvider.class);

				// An explicit APPWIDGET_UPDATE intent makes the provider redraw the widgets whose
				// ids are listed in the extra.
				updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
						appWidgetIds);
				sendBroadcast(updateIntent);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);

			// The toast is shown even when quote_index was null and nothing changed.
			Toast.makeText(QuotesActivity.this,
					R.string.toast_widget_quote_true, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Billing callbacks reach the activity through this observer while it is registered with
	 * ResponseHandler between onStart and onStop.
	 */
	private class QuotesPurchaseObserver extends PurchaseObserver {

		public QuotesPurchaseObserver(Handler handler) {
			super(QuotesActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			// Supported billing leads on to restoring past purchases; unsupported billing shows
			// the warning dialog.
			if (supported) {
				restoreDatabase();
			} else {
				showDialog(DIALOG_BILLING_NOT_SUPPORTED);
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			// Any purchase state change re-reads the whole purchase database and re-decides the
			// ads. The callback's own arguments are not used.
			new InitializeOwnedItemsTask().execute();
		}

		@Override
		public void onRequestPurchaseResponse(
				BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {

			if (responseCode == Consts.ResponseCode.RESULT_OK) {

			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {

			} else {

			}
		}

		@Override
		public void onRestoreTransactionsResponse(
				BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			// Only RESULT_OK marks the database as initialised, which stops restoreDatabase from
			// requesting further restores.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			}
		}
	}
}
