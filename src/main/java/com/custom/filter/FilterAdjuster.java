package com.custom.filter;

import jp.newlib.gpuimage.ag;
import jp.newlib.gpuimage.v;

/** Turns a strength bar's percentage into the filter's own setting. */
public class FilterAdjuster {

	v filter;

	public FilterAdjuster(v filter) {
		this.filter = filter;
	}

	/** Sets a lookup filter's intensity to percent / 100. */
	public void adjust(int percent) {
		if (filter instanceof ag) {
			((ag) filter).a(percent / 100f);
		}
	}
}
