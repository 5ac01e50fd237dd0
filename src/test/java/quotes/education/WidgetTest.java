/*
 * Places home-screen widgets through Robolectric's widget manager and runs the provider's
 * UpdateService by hand. It then checks the views that the service built: background, text size,
 * buttons, click targets, alarms and the settings screen. Widget settings go straight into the
 * default shared preferences before place(), because the service reads them when it runs, so set()
 * must come before place(). An update only records a service start, and runUpdateService must run
 * that service before any view is read.
 */
package quotes.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test method, so both fields are read again for each
	 * test's application.
	 */
	private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

	/** Runs the UpdateService that the last update broadcast started. */
	private void runUpdateService()
	{
		// The start is only recorded; the assert proves it was UpdateService.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MyAppWidgetProvider.UpdateService.class.getName(), service.getComponent().getClassName());
		// create() followed by startCommand(flags 0, startId 1) runs the service's start once.
		Robolectric.buildService(MyAppWidgetProvider.UpdateService.class, service).create().startCommand(0, 1);
	}

	private int place()
	{
		// Lets the provider handle the new widget id, which records a start of the service;
		// runUpdateService then runs it.
		int id = shadowOf(manager).createWidget(MyAppWidgetProvider.class, R.layout.widget_blue);
		runUpdateService();
		return id;
	}

	private String text(int widget, int id)
	{
		return ((TextView) shadowOf(manager).getViewFor(widget).findViewById(id)).getText().toString();
	}

	/**
	 * key is a string resource naming the preference. A value that is neither Boolean nor String
	 * throws ClassCastException.
	 */
	private void set(int key, Object value)
	{
		android.content.SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(app).edit();
		if (value instanceof Boolean)
		{
			edit.putBoolean(app.getString(key), (Boolean) value);
		}
		else
		{
			edit.putString(app.getString(key), (String) value);
		}
		// commit writes synchronously, so the service sees the value when it runs.
		edit.commit();
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void placedWidgetShowsAQuoteThatOpensTheApp()
	{
		int widget = place();
		View view = shadowOf(manager).getViewFor(widget);
		// With no settings written, the widget is blue.
		assertEquals(R.drawable.widget_bg_blue, shadowOf(view.getBackground()).getCreatedFromResId());
		TextView quote = view.findViewById(R.id.widget_quote);
		// The xhdpi qualifier sets density 2, so 28 px here is 14 scaled units. At the default
		// density the next test reads 18 px directly.
		assertEquals(28, quote.getTextSize(), 0.01);
		assertTrue(text(widget, R.id.widget_author).startsWith("- "));
		// The refresh button stays hidden unless the purchased setting is on, as the next test
		// shows.
		assertEquals(View.GONE, view.findViewById(R.id.widget_button_refresh).getVisibility());

		view.findViewById(R.id.widget_text).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(QuotesActivity.class.getName(), open.getComponent().getClassName());
		// The click intent carries a quote URI. Column 1 of that row must hold the text the widget
		// shows.
		android.database.Cursor c = app.getContentResolver().query(open.getData(), null, null, null, null);
		c.moveToFirst();
		assertEquals(quote.getText().toString(), c.getString(1));
		view.findViewById(R.id.widget_button_pref).performClick();
		assertEquals(MyAppWidgetConfigure.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void colourTextSizeAndPurchasedRefreshButton()
	{
		set(R.string.const_widget_color, "3");
		set(R.string.const_widget_textsize, "3");
		set(R.string.const_widget_purchased, true);
		int widget = place();
		View view = shadowOf(manager).getViewFor(widget);
		// Colour "3" gives the pink background.
		assertEquals(R.drawable.widget_bg_pink, shadowOf(view.getBackground()).getCreatedFromResId());
		assertEquals(18, ((TextView) view.findViewById(R.id.widget_quote)).getTextSize(), 0.01);
		View refresh = view.findViewById(R.id.widget_button_refresh);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		refresh.performClick();
		// The last broadcast is the one the refresh click sent.
		Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertEquals(widget, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
	}

	@Test
	public void liveModeSchedulesByIntervalAndPicksFavourites()
	{
		ContentValues favourite = new ContentValues();
		favourite.put("favourite", "1");
		// Marks quote 4 as a favourite. With favourites only turned on, it is the only quote the
		// widget can pick.
		app.getContentResolver().update(Uri.withAppendedPath(QuoteProvider.UPDATE_URI, "4"), favourite, null, null);
		set(R.string.const_widget_favorites, true);
		set(R.string.const_widget_refreshinterval, "3");
		long before = System.currentTimeMillis();
		int widget = place();
		assertEquals("Live as if you were to die tomorrow. Learn as if you were to live forever.",
				text(widget, R.id.widget_quote));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long at = alarms.getNextScheduledAlarm().triggerAtTime;
		// Interval "3" means 3 hours, so the alarm falls between before + 10800000 ms and now +
		// 10800000 ms.
		assertTrue(at >= before + 3 * 3600000L && at <= System.currentTimeMillis() + 3 * 3600000L);

		// "-1" clears the mark, so no favourites are left. The test then only requires some quote
		// for the next widget.
		favourite.put("favourite", "-1");
		app.getContentResolver().update(Uri.withAppendedPath(QuoteProvider.UPDATE_URI, "4"), favourite, null, null);
		int second = shadowOf(manager).createWidget(MyAppWidgetProvider.class, R.layout.widget_blue);
		// The view stays empty until the service has run for the new widget.
		assertEquals("", text(second, R.id.widget_quote));
		runUpdateService();
		assertTrue(text(second, R.id.widget_quote).length() > 0);
	}

	@Test
	public void pinnedModeShowsTheStoredQuoteWithoutAlarm() throws Exception
	{
		// Main is already showing quote 12, so the widget's click later reaches the running
		// activity as a new intent.
		ActivityController<QuotesActivity> open = StartTest.launch(new Intent(Intent.ACTION_VIEW,
				Uri.withAppendedPath(QuoteProvider.CONTENT_URI, "12")));
		set(R.string.const_widget_live, false);
		set(R.string.const_widget_quoteindex, "2");
		int widget = place();
		assertEquals("The roots of education are bitter, but the fruit is sweet.", text(widget, R.id.widget_quote));
		assertEquals("- Aristotle", text(widget, R.id.widget_author));
		shadowOf(manager).getViewFor(widget).findViewById(R.id.widget_text).performClick();
		// Delivers the widget's click intent to the running activity, which must switch to quote
		// 2.
		open.newIntent(shadowOf(app).getNextStartedActivity());
		StartTest.waitUntil(() -> StartTest.shown(open.get())[0].startsWith("The roots of"));
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void settingsShowSummariesAndUpdateEveryWidget()
	{
		int widget = place();
		// Built with no intent, the configure screen shows the defaults: 1 hour, Blue, Medium.
		MyAppWidgetConfigure configure = Robolectric.buildActivity(MyAppWidgetConfigure.class).setup().get();
		ListPreference interval = (ListPreference) configure.findPreference(app.getString(R.string.const_widget_refreshinterval));
		assertEquals("1 hour", interval.getSummary());
		assertEquals("Blue", configure.findPreference(app.getString(R.string.const_widget_color)).getSummary());
		assertEquals("Medium", configure.findPreference(app.getString(R.string.const_widget_textsize)).getSummary());
		// Changing the interval must broadcast an update that names the placed widget.
		interval.setValue("6");
		assertEquals("24 hours", interval.getSummary());
		Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertEquals(widget, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
	}

	@Test
	public void removingTheLastWidgetStopsTheServiceAndAlarm()
	{
		place();
		// The system sends ACTION_APPWIDGET_DISABLED when the last widget of the provider is
		// removed.
		new MyAppWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertEquals(MyAppWidgetProvider.UpdateService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}
}
