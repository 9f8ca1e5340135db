// Stand-in for the ad SDK's interstitial ad. No ad is ever loaded: a() answers false, so the
// caller never shows one, and nothing calls a network.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

	a_2 listener;

	public g(Context context) {
	}

	/** The ad unit id. */
	public void a(String adUnitId) {
	}

	/** Load: no ad is to be had, so the listener hears that loading failed. */
	public void a(c_2 request) {
		if (listener != null) {
			listener.a(0);
		}
	}

	/** Whether an ad is loaded: never. */
	public boolean a() {
		return false;
	}

	/** Show: there is never an ad to show. */
	public void b() {
	}

	public void a(a_2 adListener) {
		listener = adListener;
	}
}
