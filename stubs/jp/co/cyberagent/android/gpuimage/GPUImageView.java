// Stand-in for the GPU image library's view (OpenGL does not run here): it keeps the picture and
// the filter, and works the filter out on the CPU each time it is captured.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class GPUImageView extends View {

	Bitmap image;
	GPUImageFilter filter = new GPUImageFilter();

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
		invalidate();
	}

	public void setFilter(GPUImageFilter newFilter) {
		// Unlike the library, setting a filter here does not request a render.
		filter = newFilter;
	}

	public void requestRender() {
		invalidate();
	}

	/** Captures the picture as the current filter renders it. */
	public Bitmap capture() throws InterruptedException {
		return image == null ? null : filter.apply(image);
	}
}
