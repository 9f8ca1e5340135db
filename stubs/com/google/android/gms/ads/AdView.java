// Stand-in for the ad SDK's banner view (the real SDK is an ad service and is not rebuilt here).
// No ad is ever loaded and nothing calls a network: it takes no room and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	a_2 listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Load: no ad is to be had, so the listener hears that loading failed. */
	public void a(c_2 request) {
		if (listener != null) {
			listener.a(0);
		}
	}

	public void setAdListener(a_2 adListener) {
		listener = adListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
