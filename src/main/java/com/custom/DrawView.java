package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Keeps the brush size and effect (erase, blur, emboss or dash) of finger drawing. */
public class DrawView extends View {

	/**
	 * Used until setBrushSize is called.
	 */
	int brushSize = 10;
	boolean erase, blur, emboss, dash;

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * These setters only store values; none of them redraws.
	 */
	public void setBrushSize(int size) {
		brushSize = size;
	}

	public void setErase(boolean on) {
		erase = on;
	}

	public void setblurfilter(boolean on) {
		blur = on;
	}

	public void setembossfilter(boolean on) {
		emboss = on;
	}

	public void setdashfilter(boolean on) {
		dash = on;
	}
}
