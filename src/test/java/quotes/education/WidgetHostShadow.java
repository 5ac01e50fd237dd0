/*
 * A Robolectric shadow of AppWidgetManager that turns the provider-wide updateAppWidget call into
 * the per-id call. This lets tests read the pushed views back per widget.
 */
package quotes.education;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Does the home screen's part of updateAppWidget(ComponentName, RemoteViews), which Robolectric
 * ignores: every placed widget of that provider gets the views.
 */
@Implements(AppWidgetManager.class)
public class WidgetHostShadow extends ShadowAppWidgetManager
{
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views)
	{
		// Passes the ids of every widget placed for that provider, so each one gets the same
		// views.
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
