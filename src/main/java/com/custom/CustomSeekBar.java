package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The seek bar of the rotate panel. */
public class CustomSeekBar extends SeekBar {

	/**
	 * Layout inflation calls the constructor that takes attributes.
	 */
	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
