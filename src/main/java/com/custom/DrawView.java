package com.custom;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger drawing: each stroke keeps the brush size and effect (erase, blur, emboss or dash) that
 * were set when it began. Erasing strokes clear what was drawn under them.
 */
public class DrawView extends PathDrawer {

	List<Path> paths = new ArrayList<Path>();
	List<Paint> paints = new ArrayList<Paint>();
	int brushSize = 10;
	boolean erase, blur, emboss, dash;

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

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

	@Override
	void startPath(float x, float y) {
		path = new Path();
		path.moveTo(x, y);
		Paint stroke = new Paint(paint);
		stroke.setStrokeWidth(brushSize);
		if (erase) {
			stroke.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		if (blur) {
			stroke.setMaskFilter(new BlurMaskFilter(brushSize, BlurMaskFilter.Blur.NORMAL));
		} else if (emboss) {
			stroke.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f));
		}
		if (dash) {
			stroke.setPathEffect(new DashPathEffect(new float[] { 20, 10 }, 0));
		}
		paths.add(path);
		paints.add(stroke);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A layer of its own, so that erasing clears only the drawing.
		int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
		canvas.restoreToCount(saved);
	}
}
