/*
 * Widget provider that renders one quote into every placed widget. Each update broadcast reaches
 * onUpdate, which hands the work to the nested UpdateService. The service builds a single
 * RemoteViews from the default shared preferences (colour layout, text size, which quote) and
 * pushes it to the whole provider component at once, then stops itself. In live mode the service
 * arms a one-shot RTC alarm for the next update broadcast; otherwise it cancels that alarm and
 * shows a saved quote index. onDisabled stops the service and cancels the alarm.
 */
package quotes.education;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;

public class MyAppWidgetProvider extends AppWidgetProvider
{

	@Override
	public void onReceive(Context currentContext,
	                      Intent broadcastIntent)
	{
		super.onReceive(currentContext,
		                broadcastIntent);
	}

	@Override
	public void onUpdate(Context currentContext,
	                     AppWidgetManager appWidgetManager,
	                     int[] appWidgetIds)
	{
		super.onUpdate(currentContext,
		               appWidgetManager,
		               appWidgetIds);

		// perform the update in a service
		Intent updateService = new Intent(currentContext, UpdateService.class);
		// Started with no extras; the service looks up the widget ids itself, so appWidgetIds is
		// not passed on.
		currentContext.startService(updateService);
	}

	@Override
	public void onEnabled(Context currentContext)
	{
		super.onEnabled(currentContext);
	}

	@Override
	public void onDisabled(Context currentContext)
	{
		super.onDisabled(currentContext);

		// Stop the UpdateService
		Intent updateService = new Intent(currentContext, UpdateService.class);
		currentContext.stopService(updateService);

		//Disable all future timer update intents
		disableTimer(currentContext);
	}

	@Override
	public void onDeleted(Context currentContext,
	                      int[] appWidgetIds)
	{
		super.onDeleted(currentContext,
		                appWidgetIds);
	}

	/**
	 * Rebuilds a PendingIntent that matches the one buildUpdate arms: same component, action and
	 * request code 0, with extras ignored in matching. The alarm holding it is then cancelled.
	 * With FLAG_UPDATE_CURRENT, getBroadcast returns the existing token with its extras replaced,
	 * rather than a new one.
	 */
	private void disableTimer(Context currentContext)
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(currentContext);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(currentContext,
	            MyAppWidgetProvider.class));

		Intent timerUpdate = new Intent(currentContext, MyAppWidgetProvider.class);
		timerUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		timerUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

		PendingIntent timerUpdatePendingIntent = PendingIntent.getBroadcast(currentContext,
				0,
	            timerUpdate,
	            PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) currentContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(timerUpdatePendingIntent);
	}

	/**
	 * Returns now plus the delay chosen by the 1-based refresh setting. 1 is 30 minutes, 2 to 6
	 * are 1, 3, 6, 12 and 24 hours, and any other number gives 24 hours. Example: a stored "3"
	 * read at 10:00 yields 13:00. A non-numeric stored string throws NumberFormatException from
	 * Integer.valueOf.
	 */
	@SuppressWarnings("deprecation")
	private static Calendar setCalendar(Context currentContext)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int updateInterval;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(currentContext);
		updateInterval = Integer.valueOf(sp.getString(
				currentContext.getResources().getString(R.string.const_widget_refreshinterval),
				currentContext.getResources().getString(R.string.default_widget_refreshinterval)));

		switch (updateInterval)
		{
		case 1:
			calendar.add(Calendar.MINUTE, 30);
			break;
		case 2:
			calendar.add(Calendar.HOUR, 1);
			break;
		case 3:
			calendar.add(Calendar.HOUR, 3);
			break;
		case 4:
			calendar.add(Calendar.HOUR, 6);
			break;
		case 5:
			calendar.add(Calendar.HOUR, 12);
			break;
		case 6:
			// Calendar.add carries into larger fields, so adding 24 to HOUR moves the time a full
			// day ahead.
			calendar.add(Calendar.HOUR, 24);
			break;
		default:
			calendar.add(Calendar.HOUR, 24);
			break;
		}
		return calendar;
	}

	/**
	 * Picks the layout from the 1-based colour setting. 1 to 8 map to blue, purple, pink, red,
	 * orange, green, black and transparent, and any other number maps to blue. Every one of these
	 * layouts must contain the view ids that setTextSize and buildUpdate address, because the same
	 * calls run whichever layout is chosen.
	 */
	private static RemoteViews setLayout(Context currentContext)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(currentContext);
		RemoteViews updateView;
		int color = Integer.valueOf(sp.getString(
				currentContext.getResources().getString(R.string.const_widget_color),
				currentContext.getResources().getString(R.string.default_widget_color)));
		switch (color)
		{
		case 1:
			updateView = new RemoteViews(currentContext.getPackageName(), R.layout.widget_blue);
			break;
		case 2:
			updateView = new RemoteViews(currentContext.getPackageName(), R.layout.widget_purple);
			break;
		case 3:
			updateView = new RemoteViews(currentContext.getPackageName(), R.layout.widget_pink);
			break;
		case 4:
			updateView = new RemoteViews(currentContext.getPackageName(), R.layout.widget_red);
			break;
		case 5:
			updateView = new RemoteViews(currentContext.getPackageName(), R.layout.widget_orange);
			break;
		case 6:
			updateView = new RemoteViews(currentContext.getPackageName(), R.layout.widget_green);
			break;
		case 7:
			updateView = new RemoteViews(currentContext.getPackageName(), R.layout.widget_black);
			break;
		case 8:
			updateView = new RemoteViews(currentContext.getPackageName(), R.layout.widget_transparent);
			break;
		default:
			updateView = new RemoteViews(currentContext.getPackageName(), R.layout.widget_blue);
			break;
		}
		return updateView;
	}

	/**
	 * Applies one dimension to both the quote view and the author view through a reflected
	 * setTextSize(float) call. 1 is small, 2 medium, 3 large, and any other number medium. The
	 * RemoteViews passed in is modified in place and also returned.
	 */
	private static RemoteViews setTextSize(Context currentContext, RemoteViews updateView)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(currentContext);
		int textsize = Integer.valueOf(sp.getString(
				currentContext.getResources().getString(R.string.const_widget_textsize),
				currentContext.getResources().getString(R.string.default_widget_textsize)));
		switch (textsize)
		{
		case 1:
			updateView.setFloat(R.id.widget_quote, "setTextSize", 
								currentContext.getResources().getDimension(
										R.dimen.widget_textsize_small));
			updateView.setFloat(R.id.widget_author, "setTextSize",
								currentContext.getResources().getDimension(
										R.dimen.widget_textsize_small));
			break;
		case 2:
			updateView.setFloat(R.id.widget_quote, "setTextSize", 
								currentContext.getResources().getDimension(
										R.dimen.widget_textsize_medium));
			updateView.setFloat(R.id.widget_author, "setTextSize",
								currentContext.getResources().getDimension(
										R.dimen.widget_textsize_medium));
			break;
		case 3:
			updateView.setFloat(R.id.widget_quote, "setTextSize", 
								currentContext.getResources().getDimension(
										R.dimen.widget_textsize_large));
			updateView.setFloat(R.id.widget_author, "setTextSize",
								currentContext.getResources().getDimension(
										R.dimen.widget_textsize_large));
			break;
		default:
			updateView.setFloat(R.id.widget_quote, "setTextSize", 
								currentContext.getResources().getDimension(
										R.dimen.widget_textsize_medium));
			updateView.setFloat(R.id.widget_author, "setTextSize",
								currentContext.getResources().getDimension(
										R.dimen.widget_textsize_medium));
			break;
		}
		return updateView;
	}

	/**
	 * Does one rebuild per start and stops itself with that start's id. It is a static nested
	 * class, so the framework can create it without a provider instance.
	 */
	public static class UpdateService extends Service
	{
		// this method is called when the service starts
		@Override
		public void onStart(Intent intent,
		                    int startId)
		{
			handleStart(intent,
			            startId);
		}

		@Override
		public int onStartCommand(Intent intent,
		                          int flags,
		                          int startId)
		{
			// This override does not call super, so the default route into onStart is skipped and
			// each start runs handleStart once.
			handleStart(intent,
			            startId);
			// redeliver the start intent if the process is killed
			return START_REDELIVER_INTENT;
		}

		@Override
		public IBinder onBind(Intent intent)
		{
			// Binding is not supported; callers get null.
			return null;
		}

		// build an update for all our widgets and push it out
		private void handleStart(Intent intent,
		                         int startId)
		{
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(
					getApplicationContext());
			// The ids are needed only for the refresh button's broadcast. The update below targets
			// the provider component, so one RemoteViews reaches all instances.
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
					getApplicationContext(),
			                     MyAppWidgetProvider.class));

			// build the layout
			RemoteViews updateView = buildUpdate(getApplicationContext(),
							appWidgetIds);

			// push the build update to the widget(s)
			appWidgetManager.updateAppWidget(new ComponentName(
					getApplicationContext(),
			                                    MyAppWidgetProvider.class),
			                                updateView);
			// stopSelf(startId) stops the service only if no newer start has arrived, so a start
			// received meanwhile keeps it alive for its own pass.
			stopSelf(startId);
		}

		private RemoteViews buildUpdate(Context currentContext,
		                                int[] appWidgetIds)
		{
			RemoteViews updateView;
			// Layout comes first, because setTextSize writes into the RemoteViews that setLayout
			// creates.
			updateView = setLayout(currentContext);
			updateView = setTextSize(currentContext, updateView);
			Cursor c;
			Uri uri;
			Calendar calendar;
			String currentIndex = "";
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
					currentContext);

			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent timerUpdate = new Intent(currentContext, MyAppWidgetProvider.class);
			timerUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			// This one PendingIntent both arms and cancels the alarm, so the set and cancel calls
			// below act on the same scheduled broadcast.
			PendingIntent timerUpdatePendingIntent = PendingIntent
					.getBroadcast(currentContext, 0, timerUpdate,
							PendingIntent.FLAG_UPDATE_CURRENT);

			// Live mode is on when the setting has never been saved.
			if (sp.getBoolean(currentContext.getResources().getString(R.string.const_widget_live),
					true))
			{
				calendar = setCalendar(currentContext);
				// An RTC alarm fires at wall-clock time without waking the device. It is one-shot,
				// so each live-mode pass arms the next one.
				alarmManager.set(AlarmManager.RTC, calendar
						.getTimeInMillis(), timerUpdatePendingIntent);

				// Favourites mode is off when never saved.
				if (sp.getBoolean(currentContext.getResources().getString(
						R.string.const_widget_favorites), false))
				{
					uri = QuoteProvider.RANDOM_FAVOURITE_URI;
					// This query only probes for a favourite row. A null cursor switches uri to
					// CONTENT_URI with "?" appended.
					c = getContentResolver().query(uri, null, null, null, null);
					if (c == null)
					{
						uri = Uri.withAppendedPath(QuoteProvider.CONTENT_URI, "?");
					}
					else
					{
						// On an empty cursor, moveToFirst returns false and the getString below
						// throws.
						c.moveToFirst();
						int iIndex = c.getColumnIndexOrThrow(BaseColumns._ID);
						if (c.getString(iIndex).equals(currentIndex))
						{
							uri = QuoteProvider.RANDOM_FAVOURITE_URI;
						}
					}
					if (c != null)
					{
						c.close();
					}
				}
				else
				{
					// Without favourites, the uri is CONTENT_URI with "?" appended.
					uri = Uri.withAppendedPath(QuoteProvider.CONTENT_URI, "?");
				}
			}
			else
			{
				// Static mode shows the saved quote index, or "1" when none is saved. The probe
				// query checks that the row can be fetched before the uri is kept.
				String widgetIndex = sp.getString(currentContext.getResources().getString(
						R.string.const_widget_quoteindex), "1");
				uri = Uri.withAppendedPath(QuoteProvider.CONTENT_URI, widgetIndex);
				c = getContentResolver().query(uri, null, null, null, null);
				if (c == null)
				{
					uri = Uri.withAppendedPath(QuoteProvider.CONTENT_URI, "?");
				}
				else
				{
					c.close(); 
				}
				// Cancelling here ends any alarm chain left from live mode, so a static widget is
				// not replaced on a timer.
				alarmManager.cancel(timerUpdatePendingIntent);
			}
			// On success, the uri is narrowed to the id of the row actually shown. A click then
			// opens that exact quote rather than re-running a random path.
			c = getContentResolver().query(uri, null, null, null, null);

			if (c != null)
			{
				// The provider must return the _ID and the two search-suggestion text columns;
				// otherwise getColumnIndexOrThrow throws IllegalArgumentException.
				c.moveToFirst();
				int iIndex = c.getColumnIndexOrThrow(BaseColumns._ID);
				int qIndex = c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1);
				int aIndex = c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2);

				updateView.setTextViewText(R.id.widget_quote, c.getString(qIndex));
				updateView.setTextViewText(R.id.widget_author, "- " + c.getString(aIndex));
				currentIndex = c.getString(iIndex); 
				uri = Uri.withAppendedPath(QuoteProvider.CONTENT_URI, currentIndex);
			}
			// When the query returned null, the views keep the layout's own text and clicks open
			// the uri chosen above.
			if (c != null)
			{
				c.close();
			}

			// The data uri takes part in PendingIntent matching, so each distinct quote uri gets
			// its own token, shared here by the button and the text area.
			Intent applicationIntent = new Intent(currentContext, QuotesActivity.class);
			applicationIntent.setAction(Intent.ACTION_VIEW);
			applicationIntent.setData(uri);

			PendingIntent applicationPendingIntent = PendingIntent
					.getActivity(currentContext, 0, applicationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);

			updateView.setOnClickPendingIntent(R.id.widget_button_application,
					applicationPendingIntent);
			updateView.setOnClickPendingIntent(R.id.widget_text,
					applicationPendingIntent);

			// The refresh button appears only when the purchased flag is set, which is false by
			// default. Otherwise it is GONE and takes no space.
			if (sp.getBoolean(currentContext.getResources().getString(
					R.string.const_widget_purchased), false))
			{
				updateView.setViewVisibility(R.id.widget_button_refresh, View.VISIBLE);
				Intent update = new Intent(currentContext, MyAppWidgetProvider.class);
				update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
						appWidgetIds);
				// This matches the alarm's PendingIntent (same target, action and request code;
				// extras ignored), so FLAG_UPDATE_CURRENT also sets the ids the pending alarm will
				// deliver.
				PendingIntent updatePendingIntent = PendingIntent.getBroadcast(
						currentContext,
						0,
						update,
						PendingIntent.FLAG_UPDATE_CURRENT);

				updateView.setOnClickPendingIntent(R.id.widget_button_refresh,
						updatePendingIntent);
			}
			else
			{
				updateView.setViewVisibility(R.id.widget_button_refresh, View.GONE);
			}

			// The settings button opens MyAppWidgetConfigure, which broadcasts an update on each
			// change while it is resumed.
			Intent prefIntent = new Intent(getApplicationContext(), MyAppWidgetConfigure.class);
			PendingIntent prefPendingIntent = PendingIntent
					.getActivity(getBaseContext(), 0, prefIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
			updateView.setOnClickPendingIntent(R.id.widget_button_pref, prefPendingIntent);
			return updateView;
		}
	}
}
