// Stand-in for the ad SDK's interstitial ad. No ad is ever loaded: isLoaded() answers false, so
// the caller never shows one, and nothing calls a network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** No ad is to be had, so the listener hears that loading failed. */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(0);
		}
	}

	public boolean isLoaded() {
		return false;
	}

	/** There is never an ad to show. */
	public void show() {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}
}
