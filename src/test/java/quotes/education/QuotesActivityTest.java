/*
 * Drives QuotesActivity under Robolectric through its buttons, flings, keys, menu items and
 * dialogs. Each test checks the shown text, provider rows, preferences, clipboard, started intents
 * or broadcasts. The tests expect start(n) to open on quote n, and shown(activity) to give the
 * quote at index 0 and the author line at index 1. A quote change lands later than the action that
 * causes it, so such actions go through load, which waits for the view animator to switch child.
 * Managed dialogs are found by id through reflection on the activity.
 */
package quotes.education;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quotes.education.StartTest.shown;
import static quotes.education.StartTest.start;
import static quotes.education.StartTest.waitUntil;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ViewAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QuotesActivityTest
{
	private static final String QUOTE_1 =
			"Education is the most powerful weapon which you can use to change the world.";
	private static final String QUOTE_2 = "The roots of education are bitter, but the fruit is sweet.";
	private static final String QUOTE_3 = "An investment in knowledge pays the best interest.";

	/** Runs the action and waits until the other child of the animator is in front. */
	private static void load(QuotesActivity activity, Runnable action) throws Exception
	{
		// before is read ahead of the action, so a switch made at once inside the action is still
		// seen. Waiting for any other child works whichever child was in front.
		final ViewAnimator animator = activity.findViewById(R.id.animator);
		final int before = animator.getDisplayedChild();
		action.run();
		waitUntil(() -> animator.getDisplayedChild() != before);
	}

	private static void click(QuotesActivity activity, int id) throws Exception
	{
		load(activity, () -> activity.findViewById(id).performClick());
	}

	private static void key(QuotesActivity activity, int keyCode) throws Exception
	{
		// Calls the activity's onKeyDown directly instead of dispatching the event, so only the
		// activity's own key handling is tested.
		load(activity, () -> activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
	}

	private static void fling(QuotesActivity activity, float fromX, float toX) throws Exception
	{
		// Sends down, move and up events 20 ms apart along y = 100 on the scroll view. The middle
		// move gives the gesture a second point between the ends. readOn shows that 300→50 goes
		// forward and 50→300 goes back.
		View scroll = activity.findViewById(R.id.scrollview);
		long t = SystemClock.uptimeMillis();
		load(activity, () -> {
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
		});
	}

	@Test
	public void readOn() throws Exception
	{
		QuotesActivity activity = start(1);
		assertEquals(QUOTE_1, shown(activity)[0]);
		click(activity, R.id.button_buttonbar_forward);
		assertEquals(QUOTE_2, shown(activity)[0]);
		fling(activity, 300, 50);
		assertEquals(QUOTE_3, shown(activity)[0]);
		key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(QUOTE_2, shown(activity)[0]);
		click(activity, R.id.button_buttonbar_back);
		assertEquals(QUOTE_1, shown(activity)[0]);
		// Going back from quote 1 wraps to the last quote, as PREVIOUS_URI does in the provider.
		fling(activity, 50, 300);
		assertEquals("What we learn with pleasure we never forget.", shown(activity)[0]);
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(QUOTE_1, shown(activity)[0]);
		// The refresh button and DPAD_DOWN give a random quote, so only that some text is shown
		// can be checked.
		click(activity, R.id.button_buttonbar_refresh);
		assertFalse(shown(activity)[0].isEmpty());
		key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertFalse(shown(activity)[0].isEmpty());
	}

	private static String favourite(int id)
	{
		// Reads the favourite column straight from the provider, so it checks what was stored
		// rather than what is drawn.
		Cursor c = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.withAppendedPath(QuoteProvider.CONTENT_URI, String.valueOf(id)), null, null, null, null);
		c.moveToFirst();
		String favourite = c.getString(c.getColumnIndexOrThrow("favourite"));
		c.close();
		return favourite;
	}

	private static int starResource(QuotesActivity activity)
	{
		// Robolectric's drawable shadow gives the resource id the star's background was loaded
		// from.
		return shadowOf(activity.findViewById(R.id.button_buttonbar_star).getBackground())
				.getCreatedFromResId();
	}

	private static String title(AlertDialog dialog)
	{
		// AlertDialog has no title getter, so the title is read from its private mAlert.mTitle
		// through reflection.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mTitle").toString();
	}

	/** Waits for the list dialog to show the given number of rows. */
	private static AlertDialog listed(int rows) throws Exception
	{
		// The dialog and its list fill in later than the click. A row count of 0 waits for an
		// empty list that is showing.
		waitUntil(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && dialog.getListView() != null
					&& dialog.getListView().getAdapter().getCount() == rows;
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static AlertDialog list(QuotesActivity activity, int menuId, int rows) throws Exception
	{
		shadowOf(activity).clickMenuItem(menuId);
		return listed(rows);
	}

	private static String column(ListAdapter adapter, int position, String column)
	{
		// getItem gives a Cursor moved to that row, so each column is read before another item is
		// asked for.
		Cursor c = (Cursor) adapter.getItem(position);
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	@Test
	public void starMarksAndUnmarksTheFavourite() throws Exception
	{
		QuotesActivity activity = start(3);
		assertEquals(R.drawable.icon_unstared_light, starResource(activity));
		activity.findViewById(R.id.button_buttonbar_star).performClick();
		// Both the stored flag and the drawable change asynchronously, so the test waits for both
		// together.
		waitUntil(() -> "1".equals(favourite(3)) && starResource(activity) == R.drawable.icon_stared_light);
		AlertDialog dialog = list(activity, R.id.menu_list_favourites, 1);
		assertEquals(1, dialog.getListView().getAdapter().getCount());
		assertEquals(QUOTE_3, column(dialog.getListView().getAdapter(), 0, SearchManager.SUGGEST_COLUMN_TEXT_1));
		dialog.dismiss();
		// A new activity on the same quote must read the stored flag and open with the star
		// already set.
		QuotesActivity again = start(3);
		assertEquals(R.drawable.icon_stared_light, starResource(again));
		again.findViewById(R.id.button_buttonbar_star).performClick();
		// Unmarking writes back "-1", the same value as the column default.
		waitUntil(() -> "-1".equals(favourite(3)) && starResource(again) == R.drawable.icon_unstared_light);
	}

	@Test
	public void listsAreSortedAndOpenTheTappedQuote() throws Exception
	{
		QuotesActivity activity = start(1);
		// The full list must hold all 36 loaded quotes.
		AlertDialog dialog = list(activity, R.id.menu_list_all, 36);
		ListAdapter adapter = dialog.getListView().getAdapter();
		// Checks each neighbouring pair with String.compareTo, so the whole list is in ascending
		// quote order.
		for (int i = 1; i < adapter.getCount(); i++)
		{
			String a = column(adapter, i - 1, SearchManager.SUGGEST_COLUMN_TEXT_1);
			String b = column(adapter, i, SearchManager.SUGGEST_COLUMN_TEXT_1);
			assertTrue(a + " / " + b, a.compareTo(b) <= 0);
		}
		String tapped = column(adapter, 5, SearchManager.SUGGEST_COLUMN_TEXT_1);
		// Tapping row 5 must load exactly the quote that row showed.
		load(activity, () -> shadowOf(dialog).clickOnItem(5));
		assertEquals(tapped, shown(activity)[0]);
		// No quote was inserted, so the personal list opens empty.
		list(activity, R.id.menu_list_personals, 0);
	}

	@Test
	public void searchListsTheMatchesTitledByCount() throws Exception
	{
		ActivityController<QuotesActivity> controller = StartTest.launch(new Intent());
		QuotesActivity activity = controller.get();
		// The search reaches the running activity as a new intent, not at launch.
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Einstein"));
		AlertDialog dialog = listed(3);
		// The title gives the number of matches and the query in quotes.
		assertEquals("3 quotes found for \"Einstein\"", title(dialog));
		String tapped = column(dialog.getListView().getAdapter(), 0, SearchManager.SUGGEST_COLUMN_TEXT_1);
		load(activity, () -> shadowOf(dialog).clickOnItem(0));
		assertEquals(tapped, shown(activity)[0]);
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzz"));
		listed(0);
		// The title is read from the first dialog object, so a second search must reuse that
		// dialog and retitle it.
		assertEquals("0 quotes found for \"zzz\"", title(dialog));
	}

	@Test
	public void insertedQuoteIsShownAndListedAsOwnThenDeleted() throws Exception
	{
		QuotesActivity activity = start(36);
		shadowOf(activity).clickMenuItem(R.id.menu_insert);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) dialog.findViewById(R.id.quote)).setText("  Learn by doing. ");
		((android.widget.EditText) dialog.findViewById(R.id.author)).setText(" Me ");
		// The two asserts that follow show that the quote and author are trimmed, and that the
		// author line is shown with "- " in front.
		load(activity, () -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		assertEquals("Learn by doing.", shown(activity)[0]);
		assertEquals("- Me", shown(activity)[1]);
		ListAdapter own = list(activity, R.id.menu_list_personals, 1).getListView().getAdapter();
		// The author is stored trimmed as well.
		assertEquals("Me", column(own, 0, SearchManager.SUGGEST_COLUMN_TEXT_2));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		shadowOf(activity).clickMenuItem(R.id.menu_delete);
		AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
		// Deleting the inserted quote 37 steps back to the last loaded quote, the same one readOn
		// reached by wrapping from quote 1.
		load(activity, () -> delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		assertEquals("What we learn with pleasure we never forget.", shown(activity)[0]);
		// The row is gone, so the provider's single-quote query returns null.
		assertNull(activity.getContentResolver().query(Uri.withAppendedPath(
				QuoteProvider.CONTENT_URI, "37"), null, null, null, null));
	}

	@Test
	public void copyAndShareCarryTheQuoteAndAuthor() throws Exception
	{
		QuotesActivity activity = start(3);
		// Copied and shared text joins the quote and author with " -", unlike the "- " prefix on
		// screen.
		String text = QUOTE_3 + " -Benjamin Franklin";
		shadowOf(activity).clickMenuItem(R.id.menu_copy);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getText().toString());
		assertEquals(activity.getString(R.string.toast_quote_copied), ShadowToast.getTextOfLatestToast());

		// The share button, DPAD_UP and the upload menu item each start a chooser, and the loop
		// below takes the three in the order they were started.
		activity.findViewById(R.id.button_buttonbar_share).performClick();
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		shadowOf(activity).clickMenuItem(R.id.menu_upload);
		for (int i = 0; i < 3; i++)
		{
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void longPressOpensTheContextMenuWhoseItemsAct() throws Exception
	{
		QuotesActivity activity = start(3);
		View scroll = activity.findViewById(R.id.scrollview);
		long t = SystemClock.uptimeMillis();
		// A down event with no up, followed by 2 s of main-looper time, counts as a long press and
		// opens the context menu.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(menu.isShowing());
		ListAdapter items = menu.getListView().getAdapter();
		// The context menu is an AlertDialog list of four items, and item 0 is copy.
		assertEquals(4, items.getCount());
		assertEquals(activity.getString(R.string.menu_context_copy_title), items.getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(QUOTE_3 + " -Benjamin Franklin", clipboard.getText().toString());
	}

	@Test
	public void setAsWidgetQuotePinsTheShownQuoteAndUpdatesTheWidgets() throws Exception
	{
		QuotesActivity activity = start(3);
		int widget = shadowOf(AppWidgetManager.getInstance(activity)).createWidget(
				MyAppWidgetProvider.class, R.layout.widget_blue);
		// Earlier broadcasts are cleared so that get(0) below is the update the menu action sends.
		shadowOf(activity.getApplication()).clearBroadcastIntents();
		shadowOf(activity).clickMenuItem(R.id.menu_add_widget_quote);
		waitUntil(() -> activity.getString(R.string.toast_widget_quote_true).equals(
				ShadowToast.getTextOfLatestToast()));
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		// Pinning turns widget_live off and stores the quote id as the string "3".
		assertFalse(sp.getBoolean(activity.getString(R.string.const_widget_live), true));
		assertEquals("3", sp.getString(activity.getString(R.string.const_widget_quoteindex), null));
		Intent update = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		// The update names exactly the one widget created above.
		assertArrayEquals(new int[] { widget }, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
	}

	@Test
	public void aboutShowsTheEmailAsLinkAndOpensTheStore() throws Exception
	{
		QuotesActivity activity = start(3);
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is the TextView holding the about text. Its email is linked as a
		// mailto: URL.
		TextView text = (TextView) shadowOf(about).getView();
		assertTrue(text.getText().toString().startsWith(activity.getString(R.string.dialog_about_text)));
		assertEquals("mailto:" + activity.getString(R.string.url_email), text.getUrls()[0].getURL());
		press(about, AlertDialog.BUTTON_NEUTRAL);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(activity.getString(R.string.url_android_market), store.getDataString());
	}

	/** A managed dialog of the activity, or null when it was never shown. */
	private static AlertDialog dialog(QuotesActivity activity, int id)
	{
		// mManagedDialogs stays null until the activity first shows a managed dialog, and each
		// entry keeps its dialog in mDialog.
		android.util.SparseArray<?> managed = ReflectionHelpers.getField(activity, "mManagedDialogs");
		Object md = managed == null ? null : managed.get(id);
		return md == null ? null : (AlertDialog) ReflectionHelpers.getField(md, "mDialog");
	}

	/** Presses a dialog button; its click is handed on through the main looper. */
	private static void press(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Running the queued click makes its effects, such as a started activity, readable right
		// after the call.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static QuotesActivity startRun(int run, boolean purchased) throws Exception
	{
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// counter holds the runs before this one, so startRun(20) makes this start the 20th run.
		// purchased sets the stored flag the trial dialog checks.
		app.getSharedPreferences("QuotesActivity", Context.MODE_PRIVATE).edit()
				.putInt("counter", run - 1).putBoolean("purchased", purchased).commit();
		// The purchase store agrees, so InitializeOwnedItemsTask writes the same flag.
		PurchaseDatabase purchases = new PurchaseDatabase(app);
		purchases.updatePurchasedItem(app.getString(R.string.ad_free_id), purchased ? 1 : 0);
		purchases.close();
		return start(3);
	}

	@Test
	public void reviewDialogOnRuns20And60OpensThisAppsStorePage() throws Exception
	{
		// Dialog 9 carries the review title and shows on run 20.
		QuotesActivity activity = startRun(20, true);
		AlertDialog review = dialog(activity, 9);
		assertEquals(activity.getString(R.string.dialog_review_title), title(review));
		press(review, AlertDialog.BUTTON_POSITIVE);
		// The positive button opens this app's own store page.
		assertEquals("market://details?id=quotes.education",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Run 21 shows no review dialog, and run 60 shows it again.
		assertNull(dialog(startRun(21, true), 9));
		assertTrue(dialog(startRun(60, true), 9).isShowing());
	}

	@Test
	public void trialDialogOnEvery30thRunWhileNotPurchased() throws Exception
	{
		// No trial dialog on run 60 while purchased, and none on run 31 while not purchased. Run
		// 90 shows it.
		assertNull(dialog(startRun(60, true), 8));
		assertNull(dialog(startRun(31, false), 8));
		QuotesActivity activity = startRun(90, false);
		AlertDialog trial = dialog(activity, 8);
		assertEquals(activity.getString(R.string.dialog_purcahse_adfree_head), title(trial));
		press(trial, AlertDialog.BUTTON_POSITIVE);
		// Pressing purchase in the trial dialog does not bring up dialog 11, which the billing
		// test below shows is the cannot-connect dialog.
		assertNull(dialog(activity, 11));
	}

	@Test
	public void billingDialogsShowAndLearnMoreOpensTheLocalHelp() throws Exception
	{
		// The help URL is built from the default locale, and the assertion below expects the
		// language and region lower-cased: "de" and "at".
		java.util.Locale.setDefault(new java.util.Locale("de", "AT"));
		QuotesActivity activity = start(3);
		ResponseHandler.checkBillingSupportedResponse(false);
		// The answer is posted to the observer's handler, so the main looper must run before
		// dialog 10 exists.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog notSupported = dialog(activity, 10);
		assertEquals(activity.getString(R.string.billing_not_supported_title), title(notSupported));
		press(notSupported, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.help_url).replace("%lang%", "de").replace("%region%", "at"),
				shadowOf(activity).getNextStartedActivity().getDataString());

		// While the billing service is bound, a purchase request shows no cannot-connect dialog.
		// After unbind, the same menu item shows it.
		shadowOf(activity).clickMenuItem(R.id.menu_purchase);
		assertNull(dialog(activity, 11));
		BillingService billing = ReflectionHelpers.getField(activity, "mBillingService");
		billing.unbind();
		shadowOf(activity).clickMenuItem(R.id.menu_purchase);
		assertEquals(activity.getString(R.string.cannot_connect_title), title(dialog(activity, 11)));
	}

	@Test
	public void purchaseRemovesTheBannerAndTellsTheWidget() throws Exception
	{
		QuotesActivity activity = start(3);
		// This writes quantity 1 for the ad-free product and then posts PURCHASED to the
		// registered observer.
		ResponseHandler.purchaseResponse(activity, Consts.PurchaseState.PURCHASED,
				activity.getString(R.string.ad_free_id), 0, null);
		android.widget.LinearLayout bar = activity.findViewById(R.id.main_button_bar);
		// The observer callback runs later on the main looper. It empties the banner bar and sets
		// the widget's purchased preference.
		waitUntil(() -> bar.getChildCount() == 0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean(activity.getString(R.string.const_widget_purchased), false));
	}
}
