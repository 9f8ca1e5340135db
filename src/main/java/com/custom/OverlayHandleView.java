package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A handle at one side of an overlay. */
public class OverlayHandleView extends View {

	/**
	 * Layout inflation calls the constructor that takes attributes.
	 */
	public OverlayHandleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
