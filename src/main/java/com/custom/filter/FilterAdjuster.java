package com.custom.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/** Turns a strength bar's percentage into the filter's own setting. */
public class FilterAdjuster {

	GPUImageFilter filter;

	public FilterAdjuster(GPUImageFilter filter) {
		this.filter = filter;
	}

	/** Sets a lookup filter's intensity to percent / 100. */
	public void adjust(int percent) {
		// Filters of other types are left as they are.
		if (filter instanceof GPUImageLookupFilter) {
			((GPUImageLookupFilter) filter).setIntensity(percent / 100f);
		}
	}
}
