// Stand-in for the ad SDK's banner view (the real SDK is an ad service and is not rebuilt here).
// No ad is ever loaded and nothing calls a network: it takes no room and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad is to be had, so the listener hears that loading failed. */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(0);
		}
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures 0 by 0, unlike the library's banner, which is sized to its ad.
		setMeasuredDimension(0, 0);
	}
}
