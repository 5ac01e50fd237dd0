/*
 * Stand-in for the ad SDK's banner view: an empty view of the banner's size that takes the
 * banner's place in the layout. It loads and shows no ad and uses no network.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
		this.adSize = adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
	}

	public void loadAd(AdRequest adRequest)
	{
	}

	public void destroy()
	{
	}
}
