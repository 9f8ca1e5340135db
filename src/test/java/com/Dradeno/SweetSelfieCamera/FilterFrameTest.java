/*
 * Drives the editor's filter and frame tools on a 400 by 200 photo whose left half is red and
 * right half blue, and checks the bitmap the preview shows. Each test starts the editor through
 * Editors, opens a tool from its submenu, taps entries in the effect list and ends with Apply or
 * Cancel. The left quarter of the preview is sampled to see what a tool did to the red.
 */
package com.Dradeno.SweetSelfieCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterFrameTest {

	/**
	 * The effect list holds one container child, and the entries are that container's children;
	 * position is an index into it, so it must be below the asset folder's file count.
	 */
	static View item(EditorActivity activity, int position) {
		return ((ViewGroup) activity.effectList.getChildAt(0)).getChildAt(position);
	}

	/**
	 * Samples a point in the middle of the left quarter, which lies in the photo's red half, so
	 * one pixel shows what a filter did to pure red.
	 */
	static int shownLeft(EditorActivity activity) {
		Bitmap shown = Editors.shown(activity);
		return shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
	}

	@Test
	public void aFilterAtAStrengthReplacesTheLastAndCancelRestoresThePhoto() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		Editors.tap(activity.filterSubMenu);
		assertEquals(activity.getAssets().list("filter").length,
				((ViewGroup) activity.effectList.getChildAt(0)).getChildCount());

		// lookup_02 inverts: red becomes cyan
		Editors.tap(item(activity, 2));
		assertEquals(View.VISIBLE, activity.effectSeekBar.getVisibility());
		// A newly picked filter starts at full strength, 100.
		assertEquals(100, activity.effectSeekBar.getProgress());
		assertEquals(Color.CYAN, shownLeft(activity));
		activity.effectSeekBar.setProgress(50);
		int half = shownLeft(activity);
		// At strength 50, red (255, 0, 0) and cyan (0, 255, 255) blend to about 128 in red and in
		// green; the delta of 1 allows for rounding 127.5 either way.
		assertEquals(128, Color.red(half), 1);
		assertEquals(128, Color.green(half), 1);
		activity.effectSeekBar.setProgress(0);
		assertEquals(Color.RED, shownLeft(activity));

		// lookup_00 is greyscale, of the photo and not of the inverted one
		Editors.tap(item(activity, 0));
		// The expected grey is the grey of the photo's red, so the test expects the new filter to
		// replace the previous one rather than stack on the cyan.
		assertEquals(Color.rgb(76, 76, 76), shownLeft(activity));

		// Cancel is expected to drop the filter and hide the strength bar together.
		Editors.tap(activity.cancelPanel);
		assertEquals(Color.RED, shownLeft(activity));
		assertEquals(View.GONE, activity.effectSeekBar.getVisibility());
	}

	@Test
	public void aFrameIsMergedOnApplyAndRemovedOnCancel() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		Editors.tap(activity.borderSubMenu);
		assertEquals(activity.getAssets().list("frame").length,
				((ViewGroup) activity.effectList.getChildAt(0)).getChildCount());

		Editors.tap(item(activity, 1));
		Editors.tap(activity.applyPanel);
		Bitmap framed = Editors.shown(activity);
		// The centre of the second row takes the frame's colour while the middle of the red half
		// keeps the photo, so Apply put the frame into the preview bitmap itself.
		assertEquals(0xFFFDD835, framed.getPixel(framed.getWidth() / 2, 1));
		assertEquals(Color.RED, framed.getPixel(framed.getWidth() / 4, framed.getHeight() / 2));
		// After the merge, the frame overlay's drawable holds no bitmap.
		assertNull(((BitmapDrawable) activity.frameView.getDrawable()).getBitmap());

		Editors.tap(activity.borderSubMenu);
		Editors.tap(item(activity, 2));
		Editors.tap(activity.cancelPanel);
		assertNull(((BitmapDrawable) activity.frameView.getDrawable()).getBitmap());
		// Cancelling a second frame leaves the first, already merged frame in the preview, pixel
		// for pixel.
		assertTrue(framed.sameAs(Editors.shown(activity)));
	}
}
