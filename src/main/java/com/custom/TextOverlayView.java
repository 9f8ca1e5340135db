package com.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text item over the photo: the user types into textField. While selected it shows a frame, a
 * close button and the cursor. A drag moves it and a tap reaches its click listener. The outline
 * (setStroke) is drawn behind the letters in its own colour.
 */
public class TextOverlayView extends FrameLayout {

	public interface OnCloseListener {
		void onClose();
	}

	public EditText textField;
	TextView closeButton;
	OnCloseListener closeListener;
	float strokeWidth;
	int strokeColor;
	/**
	 * customStyle true means the font's plain style, as set by setCustomStyle.
	 */
	boolean framed = true, moved, customStyle = true;
	/**
	 * Raw screen coordinates, which don't shift when the item itself moves.
	 */
	float downX, downY, lastX, lastY;
	Paint framePaint = new Paint();

	public TextOverlayView(Context context) {
		super(context);
		setWillNotDraw(false);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2f);

		textField = new EditText(context);
		textField.setBackgroundColor(Color.TRANSPARENT);
		textField.setPadding(24, 24, 24, 24);
		// Keeps an empty field 120 px wide, so a new item can still be tapped.
		textField.setMinWidth(120);
		textField.setTextSize(24);
		addView(textField, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		closeButton = new TextView(context);
		closeButton.setText("x");
		closeButton.setTextColor(Color.BLACK);
		closeButton.setGravity(Gravity.CENTER);
		// A 22 x 22 px button in the top right corner, over the field.
		addView(closeButton, new LayoutParams(22, 22, Gravity.TOP | Gravity.RIGHT));
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((ViewGroup) getParent()).removeView(TextOverlayView.this);
				if (closeListener != null) {
					closeListener.onClose();
				}
			}
		});
		// Typing goes into the new item from the start.
		textField.requestFocus();
	}

	public void setTextGrevity(int gravity) {
		textField.setGravity(gravity);
	}

	/** An outline of the given width and colour round the letters; width 0 draws none. */
	public void setStroke(float width, int color) {
		strokeWidth = width;
		strokeColor = color;
		invalidate();
	}

	public void setShadow(float radius, float dx, float dy, int color) {
		textField.setShadowLayer(radius, dx, dy, color);
	}

	public void setTypefaceStyle(Typeface typeface, int style) {
		textField.setTypeface(typeface, style);
	}

	/** True while the item is in its font's plain style, false once bold or italic is chosen. */
	public void setCustomStyle(boolean plain) {
		customStyle = plain;
	}

	/** A new font keeps the bold or italic style chosen before. */
	public void setFont(Typeface typeface) {
		// Once bold or italic is chosen the field's current style goes onto the new font.
		textField.setTypeface(typeface, customStyle ? Typeface.NORMAL : textField.getTypeface().getStyle());
	}

	public void setTextColor(int color) {
		textField.setTextColor(color);
	}

	public void setFrameColors(int frameColor, int closeColor) {
		framePaint.setColor(frameColor);
		closeButton.setBackgroundColor(closeColor);
		invalidate();
	}

	public void setoncloselistner(OnCloseListener listener) {
		closeListener = listener;
	}

	/** The item's opacity, from 0 to 1. */
	public void settextalpha(float alpha) {
		setAlpha(alpha);
	}

	public void deselect() {
		select(false);
	}

	void select(boolean selected) {
		framed = selected;
		// INVISIBLE, not GONE, keeps the button's space, so the item's size doesn't change on
		// select.
		closeButton.setVisibility(selected ? VISIBLE : INVISIBLE);
		textField.setCursorVisible(selected);
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Raw coordinates, because translating the view would shift view-relative ones by the move
		// itself.
		float x = event.getRawX(), y = event.getRawY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once over 10 px from the down point the gesture stays a drag; motion before that is
			// not applied, so a shaky tap doesn't nudge the item.
			moved |= Math.hypot(x - downX, y - downY) > 10;
			if (moved) {
				setTranslationX(getTranslationX() + x - lastX);
				setTranslationY(getTranslationY() + y - lastY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			}
			// The click listener deselects every item; the touched one is shown selected again.
			select(true);
			break;
		}
		lastX = x;
		lastY = y;
		// The children still get every event, so the field takes focus and the close button its
		// tap; returning true keeps the gesture here even when they don't take it.
		super.dispatchTouchEvent(event);
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		Layout layout = textField.getLayout();
		// The layout is null before the field's first layout, and width 0 means no outline.
		if (strokeWidth > 0 && layout != null) {
			// The field's own paint draws the outline first, then the field draws the letters over it.
			TextPaint paint = layout.getPaint();
			// The paint is the field's own, so its colour must be put back before the field draws
			// the letters.
			int color = paint.getColor();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeColor);
			canvas.save();
			// This is where the field draws its text: its place in this layout, plus padding, less
			// its scroll.
			canvas.translate(textField.getLeft() + textField.getTotalPaddingLeft() - textField.getScrollX(),
					textField.getTop() + textField.getExtendedPaddingTop() - textField.getScrollY());
			layout.draw(canvas);
			canvas.restore();
			// Without this the field would draw its letters as an outline in strokeColor.
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
		}
		super.dispatchDraw(canvas);
		if (framed) {
			// Drawn after the children, so the frame lies over the text.
			canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
		}
	}
}
