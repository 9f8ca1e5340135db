package com.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

/**
 * A picture placed over the photo at its own size. One finger drags it, two scale and turn it; a
 * tap reaches its click listener. A touched sticker shows a selection frame until deselect().
 */
public class StickerView extends View {

	Bitmap bitmap;
	/**
	 * A new sticker starts framed, as the touched item.
	 */
	boolean framed = true, moved;
	int pointers;
	/**
	 * down is where the gesture began; last is the first finger at the previous event.
	 */
	PointF down, last;
	float lastSpacing, lastAngle;
	Paint framePaint = new Paint();

	public StickerView(Context context) {
		super(context);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2f);
		framePaint.setColor(Color.CYAN);
	}

	public void setBitmap(Bitmap b) {
		bitmap = b;
		// The view's size follows the bitmap, so it must be measured again.
		requestLayout();
		invalidate();
	}

	/** Shows the sticker file name from the asset folder. */
	public void setSticker(String name, String folder) {
		try {
			setBitmap(BitmapFactory.decodeStream(getContext().getAssets().open(
					folder + "/" + name)));
		} catch (IOException e) {
			// On failure the earlier bitmap, if any, stays.
			e.printStackTrace();
		}
	}

	public void deselect() {
		framed = false;
		invalidate();
	}

	/** The pointer's position in the parent's coordinates, which the view's own moves don't change. */
	PointF inParent(MotionEvent event, int index) {
		float[] point = { event.getX(index), event.getY(index) };
		// getMatrix holds the view's scale, turn and translation; adding left and top gives the
		// parent's frame. In the view's own frame each move would shift the point the next event
		// is measured from.
		getMatrix().mapPoints(point);
		return new PointF(point[0] + getLeft(), point[1] + getTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		PointF first = inParent(event, 0);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down = first;
			moved = false;
			framed = true;
			pointers = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			// With one finger the second point is the first, so spacing and angle come out 0 and
			// only the one-finger branch uses the result.
			PointF second = event.getPointerCount() > 1 ? inParent(event, 1) : first;
			float spacing = (float) Math.hypot(second.x - first.x, second.y - first.y);
			float angle = (float) Math.toDegrees(Math.atan2(second.y - first.y, second.x - first.x));
			// A change in the number of fingers only takes new reference points.
			if (event.getPointerCount() == pointers) {
				if (pointers > 1) {
					// The scale grows by the change in spacing: fingers going from 100 to 150 px
					// apart multiply it by 1.5.
					setScaleX(getScaleX() * spacing / lastSpacing);
					setScaleY(getScaleY() * spacing / lastSpacing);
					// When the angle crosses ±180 degrees the difference gains or loses a whole
					// turn, which looks the same.
					setRotation(getRotation() + angle - lastAngle);
				} else {
					setTranslationX(getTranslationX() + first.x - last.x);
					setTranslationY(getTranslationY() + first.y - last.y);
				}
			}
			// A two-finger move, or a drift over 10 px from where the finger went down, makes the
			// lift not count as a tap.
			moved |= pointers > 1 || Math.hypot(first.x - down.x, first.y - down.y) > 10;
			pointers = event.getPointerCount();
			lastSpacing = spacing;
			lastAngle = angle;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// 0 matches no pointer count, so the next move only takes new reference points.
			pointers = 0;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			}
			// The click listener deselects every item; the touched one shows its frame again.
			framed = true;
			break;
		}
		last = first;
		invalidate();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (bitmap == null) {
			// With no bitmap the view has no size and takes no touches.
			setMeasuredDimension(0, 0);
		} else {
			setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
			if (framed) {
				// A 2 px stroke centred 1 px in stays inside the view's bounds.
				canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
			}
		}
	}
}
