// Stand-in for the GPU image library's filter base class (OpenGL does not run here). A filter
// works on the CPU: the base filter leaves the picture as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

	/** Returns the picture with this filter applied. */
	Bitmap apply(Bitmap source) {
		return source;
	}
}
