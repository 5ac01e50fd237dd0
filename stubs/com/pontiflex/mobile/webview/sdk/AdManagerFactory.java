/*
 * Stand-in for the native ad SDK: its ad manager hands out an ad config that ignores its settings,
 * and shows no ad.
 */
package com.pontiflex.mobile.webview.sdk;

import android.app.Application;

public class AdManagerFactory
{
	public static IAdManager createInstance(Application application)
	{
		final IAdConfig adConfig = new IAdConfig()
		{
			public void setWithSingleOffer(boolean withSingleOffer)
			{
			}
		};
		return new IAdManager()
		{
			public IAdConfig getAdConfig()
			{
				return adConfig;
			}

			public void showAd(IAdConfig config)
			{
			}
		};
	}
}
