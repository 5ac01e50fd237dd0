/*
 * Preference screen for the quote widget. It loads the widget preferences and shows, as each list
 * setting's summary, the label the setting points to. It also broadcasts a widget update whenever
 * a setting changes. Each stored setting is a string holding a 1-based index, so the label is the
 * matching string array entry at that index minus one. The change listener is active only between
 * onResume and onPause. The activity result is set to RESULT_CANCELED at creation, and no other
 * result is set.
 */
package quotes.education;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class MyAppWidgetConfigure extends PreferenceActivity implements
                            SharedPreferences.OnSharedPreferenceChangeListener
{
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		// Set first, so this is the result returned whenever the activity finishes; nothing later
		// changes it.
		setResult(RESULT_CANCELED);
		addPreferencesFromResource(R.xml.widgetpreferences);

		SharedPreferences sp = getPreferenceScreen().getSharedPreferences();

		String value;
		String defaultValue; 
		
		value = getResources().getString(R.string.const_widget_refreshinterval);
		defaultValue = getResources().getString(R.string.default_widget_refreshinterval); 
		// Worked example: a stored value of "3" picks widget_refreshintervals[2], the third label.
		// A value outside 1 to the array length throws ArrayIndexOutOfBoundsException, and a
		// non-numeric one throws NumberFormatException; either aborts onCreate.
		this.findPreference(value).setSummary(
				this.getResources().getStringArray(R.array.widget_refreshintervals)
				[Integer.parseInt(sp.getString(value, defaultValue)) - 1]);

		value = getResources().getString(R.string.const_widget_color);
		defaultValue = getResources().getString(R.string.default_widget_color); 
		this.findPreference(value).setSummary(
				this.getResources().getStringArray(R.array.widget_colors)
				[Integer.parseInt(sp.getString(value, defaultValue)) - 1]);
		

		value = getResources().getString(R.string.const_widget_textsize);
		defaultValue = getResources().getString(R.string.default_widget_textsize); 
		this.findPreference(value).setSummary(
				this.getResources().getStringArray(R.array.widget_textsizes)
				[Integer.parseInt(sp.getString(value, defaultValue)) - 1]);
	}

	@Override
	protected void onResume()
	{
	    super.onResume();
	    // Registered here and removed in onPause, so preference edits are acted on only while this
	    // screen is in the foreground.
	    getPreferenceScreen().getSharedPreferences()
	                         .registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause()
	{
	    super.onPause();
	    getPreferenceScreen().getSharedPreferences()
	                         .unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Finishes directly, so the result stays the RESULT_CANCELED set in onCreate.
		finish();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp,
	                                      String key)
	{
		// Looked up from the changed key, and used only when that key equals one of the three list
		// settings below.
		Preference pref = findPreference(key);
		String value;
		String defaultValue; 

		value = getResources().getString(R.string.const_widget_refreshinterval);
		defaultValue = getResources().getString(R.string.default_widget_refreshinterval); 
		// Same index-minus-one mapping as in onCreate, applied only to the setting that changed.
		if (key.equals(value))
		{
			pref.setSummary(this.getResources().getStringArray(R.array.widget_refreshintervals)
							[Integer.parseInt(sp.getString(value, defaultValue))-1]);
		}

		value = getResources().getString(R.string.const_widget_color);
		defaultValue = getResources().getString(R.string.default_widget_color); 
		if (key.equals(value))
		{
			pref.setSummary(this.getResources().getStringArray(R.array.widget_colors)
							[Integer.parseInt(sp.getString(value, defaultValue))-1]);
		}
		value = getResources().getString(R.string.const_widget_textsize);
		defaultValue = getResources().getString(R.string.default_widget_textsize); 
		if (key.equals(value))
		{
			pref.setSummary(this.getResources().getStringArray(R.array.widget_textsizes)
							[Integer.parseInt(sp.getString(value, defaultValue))-1]);
		}

		// Reached for every changed key, including keys outside the three lists, so any edit on
		// this screen re-renders the widgets.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
					getApplicationContext(),
	                MyAppWidgetProvider.class));

		// An explicit broadcast to MyAppWidgetProvider with the standard update action and every
		// current widget id. AppWidgetProvider routes this to onUpdate, which starts UpdateService
		// to rebuild the views.
		Intent updateIntent = new Intent(MyAppWidgetConfigure.this, MyAppWidgetProvider.class);
		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		sendBroadcast(updateIntent);
	}
}
