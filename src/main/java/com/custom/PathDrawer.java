package com.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Draws the path the finger traces, at the set width. */
public class PathDrawer extends View {

	Path path = new Path();
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PathDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(10f);
	}

	public void setPathWidth(int width) {
		paint.setStrokeWidth(width);
	}

	public void refresh() {
		invalidate();
	}

	/** Starts a new stroke at x, y. */
	void startPath(float x, float y) {
		path.moveTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startPath(event.getX(), event.getY());
		} else {
			path.lineTo(event.getX(), event.getY());
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}
}
