/*
 * Stand-in for the ad SDK's banner view: an empty view that takes the banner's place in the
 * layout. It loads and shows no ad and uses no network.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
	}

	public void loadAd(AdRequest adRequest)
	{
	}

	public void destroy()
	{
	}
}
