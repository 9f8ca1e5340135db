/*
 * Exercises the sticker tool, first through the editor and then on a StickerView alone. The first
 * test opens the sticker panel, switches category, places a sticker, replaces it and applies. It
 * checks that the one StickerView in clipartLayout is reused and then merged into the preview. The
 * second test feeds a bare 100 by 100 StickerView one- and two-finger MotionEvents to check
 * translation, scale and rotation.
 */
package com.Dradeno.SweetSelfieCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.Dradeno.adapter.StickerAdapter;
import com.custom.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

	static void pick(EditorActivity activity, int position) {
		// performItemClick runs the grid's item listener as a tap would, with the same index
		// passed as position and as id.
		activity.stickerGrid.performItemClick(activity.stickerGrid.getChildAt(position), position, position);
		Editors.settle();
	}

	@Test
	public void stickersArePlacedReplacedAndMergedOnApply() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		Editors.tap(activity.stickerSubMenu);
		assertEquals(View.VISIBLE, activity.stickerPanel.getVisibility());
		assertEquals("sticker/stic_cat_1", ((StickerAdapter) activity.stickerGrid.getAdapter()).getFolder());

		Editors.tap(activity.chuckView);
		// chuckView switches to the second category, takes a GradientDrawable highlight, and
		// animalView's background turns transparent.
		assertEquals("sticker/stic_cat_2", ((StickerAdapter) activity.stickerGrid.getAdapter()).getFolder());
		assertEquals(activity.getAssets().list("sticker/stic_cat_2").length, activity.stickerGrid.getChildCount());
		assertTrue(activity.chuckView.getBackground() instanceof GradientDrawable);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.animalView.getBackground()).getColor());

		// the first sticker is a circle, the second a square: its corner shows only once replaced
		pick(activity, 0);
		// Picking a sticker hides the grid.
		assertEquals(View.GONE, activity.stickerGrid.getVisibility());
		StickerView sticker = (StickerView) activity.clipartLayout.getChildAt(0);
		// Pixel (10, 10) is outside the circle, so it draws transparent.
		assertEquals(Color.TRANSPARENT, Editors.draw(sticker).getPixel(10, 10));
		Editors.tap(activity.chuckView);
		pick(activity, 1);
		// A second pick must replace the sticker inside the same view rather than add one, which
		// is why the earlier reference is drawn again.
		assertEquals(1, activity.clipartLayout.getChildCount());
		int squareColor = Editors.draw(sticker).getPixel(10, 10);
		assertNotEquals(Color.TRANSPARENT, squareColor);

		Editors.tap(activity.applyPanel);
		// Apply removes the sticker view and draws it into the preview in the same place, so
		// preview pixel (10, 10) matches the square's corner, while (10, 120) further down is
		// still the photo's red.
		assertEquals(0, activity.clipartLayout.getChildCount());
		Bitmap merged = Editors.shown(activity);
		assertEquals(squareColor, merged.getPixel(10, 10));
		assertEquals(Color.RED, merged.getPixel(10, 120));
	}

	/**
	 * Builds a two-pointer event with pointer ids 0 and 1 at the given points, unit precision and
	 * no meta state, edge flags, device or flags.
	 */
	static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = x0;
		coords[0].y = y0;
		coords[1].x = x1;
		coords[1].y = y1;
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void oneFingerDragsAStickerAndTwoFingersSpreadEnlargeIt() {
		StickerView sticker = new StickerView(RuntimeEnvironment.getApplication());
		sticker.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		sticker.layout(0, 0, 100, 100);
		final boolean[] clicked = { false };
		sticker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clicked[0] = true;
			}
		});

		Editors.touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
		Editors.touch(sticker, MotionEvent.ACTION_MOVE, 80, 60);
		Editors.touch(sticker, MotionEvent.ACTION_UP, 80, 60);
		// A move of 30 right and 10 down translates the sticker by the same amount, and a drag
		// must not be reported as a click.
		assertEquals(30, sticker.getTranslationX(), 0.01);
		assertEquals(10, sticker.getTranslationY(), 0.01);
		assertFalse(clicked[0]);

		// The second pointer goes down at index 1 with the fingers 40 apart; the last move spreads
		// them to 80 apart on the same line, so the scale is 80 / 40 = 2 and the rotation stays 0.
		sticker.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 50, 70, 50));
		sticker.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 30, 50, 70, 50));
		sticker.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 10, 50, 90, 50));
		assertEquals(2, sticker.getScaleX(), 0.05);
		assertEquals(0, sticker.getRotation(), 0.5);
	}
}
