/*
 * Stand-in for the native ad SDK's ad manager.
 */
package com.pontiflex.mobile.webview.sdk;

public interface IAdManager
{
	IAdConfig getAdConfig();

	void showAd(IAdConfig adConfig);
}
