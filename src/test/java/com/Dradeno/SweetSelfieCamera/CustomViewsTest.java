package com.Dradeno.SweetSelfieCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.custom.ImageRotate;
import com.custom.StackBlur;
import com.custom.StretchImageView;
import com.custom.StretchVerticalImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

	/** Shows a view of the editor's layout whose panel no code opens, and lays it out. */
	static <T extends View> T shown(T view) {
		// Each ancestor is made visible, up to the root, whose parent is not a View.
		for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
			v.setVisibility(View.VISIBLE);
		}
		Editors.settle();
		return view;
	}

	static Bitmap picture(int width, int height) {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		return picture;
	}

	/** How many pixels of the line are painted. */
	static int painted(Bitmap drawn, int x, int y, boolean across) {
		int count = 0;
		// across counts row y; otherwise column x.
		for (int i = 0; i < (across ? drawn.getWidth() : drawn.getHeight()); i++) {
			// Any pixel with alpha above 0 counts as painted.
			count += Color.alpha(across ? drawn.getPixel(i, y) : drawn.getPixel(x, i)) > 0 ? 1 : 0;
		}
		return count;
	}

	@Test
	public void theHorizontalStretchGrowsThePictureByTheBandsShare() throws Exception {
		StretchImageView stretch = shown(Editors.start(Editors.intent(null)).stretchHorizontalView);
		// drawn before it has a picture
		Editors.draw(stretch);
		stretch.setStretchImage(picture(200, 400));
		Editors.draw(stretch);
		Editors.settle();

		// the lower handle, on the band's lower edge at y 335, dragged 20 down: a band of 220
		Editors.touch(stretch, MotionEvent.ACTION_DOWN, 240, 335);
		Editors.touch(stretch, MotionEvent.ACTION_MOVE, 240, 355);
		Editors.touch(stretch, MotionEvent.ACTION_UP, 240, 355);
		stretch.setStretchProgress(10);
		Bitmap drawn = Editors.draw(stretch);
		// 10 percent of the 220 px band adds 22 px.
		assertEquals(400 + 22, painted(drawn, 65, 0, false));
		// the handles' lines lie on the seams of the taller picture, which now starts at y 24
		assertEquals(Color.BLACK, drawn.getPixel(100, 24 + 100));
		// 100 + 242 is the lower seam, since the band has grown from 220 to 242.
		assertEquals(Color.BLACK, drawn.getPixel(100, 24 + 100 + 242));

		// a new, larger picture is fitted and sliced afresh
		stretch.setStretchImage(picture(600, 1200));
		Editors.draw(stretch);
		Editors.settle();
		// The new picture's fitted height here is 376; the old band does not carry over.
		assertEquals(376, painted(Editors.draw(stretch), 160, 0, false));
		stretch.setStretchProgress(10);
		assertEquals(376 + 18, painted(Editors.draw(stretch), 160, 0, false));
	}

	@Test
	public void aSecondFingerDragsTheHandleItHolds() throws Exception {
		StretchImageView stretch = shown(Editors.start(Editors.intent(null)).stretchHorizontalView);
		stretch.setStretchImage(picture(200, 400));
		Editors.draw(stretch);
		Editors.settle();

		// the first finger rests beside the picture, the second drags the lower handle 20 down
		Editors.touch(stretch, MotionEvent.ACTION_DOWN, 10, 10);
		// The pointer index in the action bits says finger 1 went down.
		int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		stretch.dispatchTouchEvent(StickerTest.twoFingers(second, 10, 10, 240, 335));
		stretch.dispatchTouchEvent(StickerTest.twoFingers(MotionEvent.ACTION_MOVE, 10, 10, 240, 355));
		// then the first moves onto the upper handle and lifts there
		stretch.dispatchTouchEvent(StickerTest.twoFingers(MotionEvent.ACTION_MOVE, 240, 135, 240, 355));
		stretch.dispatchTouchEvent(StickerTest.twoFingers(MotionEvent.ACTION_POINTER_UP, 240, 135, 240, 355));
		Editors.touch(stretch, MotionEvent.ACTION_UP, 240, 355);
		stretch.setStretchProgress(10);
		// The same 22 px as a one-finger drag: only the finger holding the handle moved it, and
		// the first finger lifting on the upper handle changed nothing.
		assertEquals(400 + 22, painted(Editors.draw(stretch), 65, 0, false));
	}

	@Test
	public void theVerticalStretchWidensThePictureByTheBandsShare() throws Exception {
		StretchVerticalImageView stretch = shown(Editors.start(Editors.intent(null)).stretchVerticalView);
		// drawn before it has a picture
		Editors.draw(stretch);
		stretch.setStretchImage(picture(240, 100));
		Editors.draw(stretch);
		Editors.settle();

		// the right handle, on the band's right edge at x 220, dragged 10 right: a band of 130
		Editors.touch(stretch, MotionEvent.ACTION_DOWN, 220, 265);
		Editors.touch(stretch, MotionEvent.ACTION_MOVE, 230, 265);
		Editors.touch(stretch, MotionEvent.ACTION_UP, 230, 265);
		stretch.setStretchProgress(10);
		Bitmap drawn = Editors.draw(stretch);
		// 10 percent of the 130 px band adds 13 px.
		assertEquals(240 + 13, painted(drawn, 0, 190, true));
		// the handles' lines lie on the seams of the wider picture, which now starts at x 34
		assertEquals(Color.BLACK, drawn.getPixel(34 + 60, 220));
		// 60 + 143 is the right seam, since the band has grown from 130 to 143.
		assertEquals(Color.BLACK, drawn.getPixel(34 + 60 + 143, 220));
	}

	@Test
	public void theBlurAndDrawControlsReachTheirViews() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		Editors.tap(activity.blurView);
		assertEquals(View.VISIBLE, activity.blurResultView.getVisibility());
		Editors.tap(activity.fillBackView);
		assertEquals(View.GONE, activity.blurResultView.getVisibility());
		activity.drawSeekBar.setProgress(20);

		// letting go of the blur bar puts the square cut of the picture in the result view
		SeekBar blur = shown(activity.blurSeekBar);
		Editors.touch(blur, MotionEvent.ACTION_DOWN, 10, 10);
		Editors.touch(blur, MotionEvent.ACTION_UP, 10, 10);
		// The result arrives later; this waits up to 100 times 10 ms, running the main thread's
		// queue each time.
		for (int wait = 0; wait < 100 && activity.blurResultView.getDrawable() == null; wait++) {
			Thread.sleep(10);
			Editors.settle();
		}
		Bitmap result = ((BitmapDrawable) activity.blurResultView.getDrawable()).getBitmap();
		// The cut is square and as wide as the editor's main view.
		assertEquals(activity.editorMainView.getWidth(), result.getWidth());
		assertEquals(result.getWidth(), result.getHeight());
	}

	@Test
	public void aTurnedPictureStillCoversTheView() throws Exception {
		ImageRotate rotate = Editors.start(Editors.intent(null)).rotateImageView;
		Bitmap picture = picture(300, 200);
		picture.eraseColor(Color.BLUE);
		rotate.setImageBitmap(picture);
		shown(rotate);
		rotate.setimagedegree(20);
		Bitmap straight = Editors.draw(rotate);
		rotate.setimagedegree(35);
		Bitmap turned = Editors.draw(rotate);

		assertFalse(straight.sameAs(turned));
		int w = turned.getWidth() - 1, h = turned.getHeight() - 1;
		for (int[] corner : new int[][] { { 0, 0 }, { w, 0 }, { 0, h }, { w, h } }) {
			// No corner may be transparent, so the turned picture must still cover the whole view.
			assertNotEquals(Color.TRANSPARENT, turned.getPixel(corner[0], corner[1]));
		}
	}

	@Test
	public void blurSmallSoftensAnEdgeAndKeepsTheSize() {
		Bitmap sharp = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		sharp.eraseColor(Color.BLACK);
		// Black on the left half, white from x 50.
		for (int x = 50; x < 100; x++) {
			for (int y = 0; y < 60; y++) {
				sharp.setPixel(x, y, Color.WHITE);
			}
		}
		Bitmap blurred = StackBlur.blurSmall(sharp);

		assertEquals(100, blurred.getWidth());
		assertEquals(60, blurred.getHeight());
		int edge = Color.red(blurred.getPixel(50, 30));
		// The pixel at the edge mixes both sides, so its red lies strictly between black and
		// white.
		assertTrue(edge > 60 && edge < 200);
		// Pixels 45 px from the edge keep their colour.
		assertEquals(Color.BLACK, blurred.getPixel(5, 30));
		assertEquals(Color.WHITE, blurred.getPixel(95, 30));
	}
}
