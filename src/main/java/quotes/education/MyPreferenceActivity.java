/*
 * Main settings screen. It loads the preference XML, adds an up arrow to the action bar, and keeps
 * the summaries of three list settings (background, text style, text size) showing the label of
 * the chosen 1-based index. The change listener is registered once in onCreate; onResume and
 * onPause only call super. The up arrow returns to QuotesActivity.
 */
package quotes.education;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyPreferenceActivity extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

        // getActionBar exists only from Honeycomb on. TargetApi silences the lint check but adds
        // no runtime check, hence the explicit version test.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        getActionBar().setDisplayHomeAsUpEnabled(true);

		SharedPreferences sp = getPreferenceScreen().getSharedPreferences();
		sp.registerOnSharedPreferenceChangeListener(mySharedPreferenceChangeListener);

		String value;

		// The defaults apply only here, for values never saved. All are 1-based indexes into the
		// matching arrays.
		value = getString(R.string.const_background);
		// Worked example: a saved value of "2" shows backgrounds[1]. Out-of-range or non-numeric
		// values throw and abort onCreate.
		this.findPreference(value).setSummary(
				this.getResources().getStringArray(R.array.backgrounds)
				[Integer.parseInt(sp.getString(value, getString(R.string.default_background)))-1]);
		value = getString(R.string.const_textstyle);
		this.findPreference(value).setSummary(
				this.getResources().getStringArray(R.array.textstyles)
				[Integer.parseInt(sp.getString(value, getString(R.string.default_textstyle)))-1]);
		value = getString(R.string.const_textsize);
		this.findPreference(value).setSummary(
				this.getResources().getStringArray(R.array.textsizes)
				[Integer.parseInt(sp.getString(value, getString(R.string.default_textsize)))-1]);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        switch(item.getItemId())
        {
            case android.R.id.home:
                // CLEAR_TOP removes the activities above an existing QuotesActivity in the task,
                // this screen included, instead of stacking a new copy.
                Intent intent = new Intent(this, QuotesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                startActivity(intent); 
                return true; 
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Held in a field because SharedPreferences keeps its listeners only weakly; an inline
	 * anonymous listener could be garbage-collected and stop firing.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener mySharedPreferenceChangeListener =
			new SharedPreferences.OnSharedPreferenceChangeListener()
	{
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences prefs,
				String key)
		{

			// Unlike onCreate, the fallback here is not the resource default; the summary uses the
			// value just saved under the changed key.
			if (key.equals(getResources().getString(R.string.const_background)))
			{
				findPreference(key)
						.setSummary(
								getResources().getStringArray(R.array.backgrounds)
								[Integer.parseInt(prefs.getString(key, "")) - 1]);
			}
			else if (key.equals(getResources().getString(R.string.const_textsize)))
			{
				findPreference(key)
						.setSummary(
								getResources().getStringArray(R.array.textsizes)
								[Integer.parseInt(prefs.getString(key, "")) - 1]);
			}
			else if (key.equals(getResources().getString(R.string.const_textstyle)))
			{
				findPreference(key)
						.setSummary(
								getResources().getStringArray(R.array.textstyles)
								[Integer.parseInt(prefs.getString(key, "")) - 1]);
			}

		}
	};
}
