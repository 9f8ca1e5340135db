package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Keeps the width of the path it draws. */
public class PathDrawer extends View {

	int pathWidth = 10;

	public PathDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPathWidth(int width) {
		pathWidth = width;
	}

	/**
	 * setPathWidth does not redraw on its own; this does.
	 */
	public void refresh() {
		invalidate();
	}
}
