// Stand-in for the cropper library's view (the served cropper has no oval shape): it shows the
// bitmap fitted in the view with a crop window over it. A fixed ratio gives the largest window of
// that ratio centred on the picture, freeform starts with the whole picture. A drag inside the
// window moves it, a drag at a corner resizes it (keeping a fixed ratio); it stays on the picture.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

	public enum CropShape {
		RECTANGLE, OVAL
	}

	static final float CORNER = 24f;
	Bitmap bitmap;
	// the window, in the bitmap's pixels
	RectF window = new RectF();
	boolean fixedRatio;
	int ratioX = 1, ratioY = 1;
	CropShape shape = CropShape.RECTANGLE;
	float scale, left, top, lastX, lastY;
	// -1: no drag, 0: move, 1 to 4: the corner being dragged (top left, top right, bottom right, bottom left)
	int dragging = -1;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3f);
		paint.setColor(Color.WHITE);
	}

	public void setImageBitmap(Bitmap b) {
		bitmap = b;
		resetWindow();
	}

	public void setFixedAspectRatio(boolean fixed) {
		fixedRatio = fixed;
		resetWindow();
	}

	/** Fixes the window's aspect ratio at x:y. */
	public void setAspectRatio(int x, int y) {
		ratioX = x;
		ratioY = y;
		fixedRatio = true;
		resetWindow();
	}

	public void setCropShape(CropShape cropShape) {
		shape = cropShape;
		invalidate();
	}

	public Bitmap getCroppedImage() {
		return Bitmap.createBitmap(bitmap, Math.round(window.left), Math.round(window.top),
				Math.round(window.width()), Math.round(window.height()));
	}

	/** The cropped part with the pixels outside the inscribed oval transparent. */
	public Bitmap getCroppedOvalImage() {
		Bitmap cropped = getCroppedImage();
		Bitmap oval = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(oval);
		Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), fill);
		fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(cropped, 0, 0, fill);
		return oval;
	}

	void resetWindow() {
		if (bitmap == null) {
			return;
		}
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		if (fixedRatio) {
			if (w * ratioY > h * ratioX) {
				w = h * ratioX / ratioY;
			} else {
				h = w * ratioY / ratioX;
			}
		}
		window.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
				(bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float reach = CORNER / scale;
			float[][] corners = { { window.left, window.top }, { window.right, window.top },
					{ window.right, window.bottom }, { window.left, window.bottom } };
			dragging = window.contains(x, y) ? 0 : -1;
			for (int i = 0; i < 4; i++) {
				if (Math.abs(x - corners[i][0]) < reach && Math.abs(y - corners[i][1]) < reach) {
					dragging = i + 1;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging == 0) {
				float dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, x - lastX));
				float dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, y - lastY));
				window.offset(dx, dy);
			} else if (dragging > 0) {
				resize(Math.max(0, Math.min(bitmap.getWidth(), x)),
						Math.max(0, Math.min(bitmap.getHeight(), y)));
			}
			invalidate();
			break;
		default:
			dragging = -1;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	/** Moves the dragged corner to x, y; the opposite corner stays where it is. */
	void resize(float x, float y) {
		boolean leftSide = dragging == 1 || dragging == 4, topSide = dragging == 1 || dragging == 2;
		float fixedX = leftSide ? window.right : window.left;
		float fixedY = topSide ? window.bottom : window.top;
		float w = Math.max(CORNER, Math.abs(x - fixedX)), h = Math.max(CORNER, Math.abs(y - fixedY));
		if (fixedRatio) {
			// the smaller of the two sizes that the finger gives keeps the window on the picture
			w = Math.min(w, h * ratioX / ratioY);
			h = w * ratioY / ratioX;
		}
		window.set(leftSide ? fixedX - w : fixedX, topSide ? fixedY - h : fixedY,
				leftSide ? fixedX : fixedX + w, topSide ? fixedY : fixedY + h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		left = (getWidth() - bitmap.getWidth() * scale) / 2;
		top = (getHeight() - bitmap.getHeight() * scale) / 2;
		canvas.save();
		canvas.translate(left, top);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, null);
		// Only the outline is drawn, unlike the library, which also shades the picture outside the
		// window.
		canvas.drawRect(window, paint);
		if (shape == CropShape.OVAL) {
			canvas.drawOval(window, paint);
		}
		canvas.restore();
	}
}
