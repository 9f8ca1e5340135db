/*
 * Robolectric tests of the editor's crop, oval cut-out, rotate and flip panels, driven through the
 * Editors helpers. Each test opens a photo of a given size, taps panels, and checks the bitmap the
 * editor shows by its aspect ratio and by sampled colours. Together the tests require that apply
 * keeps a change, that cancel or back brings back the last applied picture, and that the layout
 * boxes keep their size while panels open and close.
 */
package com.Dradeno.SweetSelfieCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.custom.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropRotateTest {

	@Test
	public void cropKeepsTheWindowsPartAndCancelKeepsThePhoto() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));

		Editors.tap(activity.cropSubMenu);
		assertEquals(View.VISIBLE, activity.cropImageView.getVisibility());
		Editors.tap(activity.ratio32Panel);
		Editors.tap(activity.applyPanel);
		Bitmap cropped = Editors.shown(activity);
		// A tolerance of 0.02 leaves room for whole-pixel rounding of the 3:2 size.
		assertEquals(1.5, cropped.getWidth() / (double) cropped.getHeight(), 0.02);
		// Sampling 5 pixels in from each side shows that both ends of the photo survive the crop.
		assertEquals(Color.RED, cropped.getPixel(5, cropped.getHeight() / 2));
		assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() - 5, cropped.getHeight() / 2));
		// The box holding the picture takes on the cropped shape as well.
		assertEquals(1.5, activity.resizeLayout.getWidth() / (double) activity.resizeLayout.getHeight(), 0.02);

		Editors.tap(activity.cropSubMenu);
		Editors.tap(activity.squareCropPanel);
		// Back drops the pending square crop instead of applying it.
		activity.onBackPressed();
		Editors.settle();
		assertEquals(View.GONE, activity.cropImageView.getVisibility());
		assertTrue(cropped.sameAs(Editors.shown(activity)));
	}

	@Test
	public void theOvalCutOutBecomesAStickerThatApplyMerges() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		Editors.tap(activity.stickerSubMenu);

		Editors.tap(activity.cropToolView);
		assertEquals(View.VISIBLE, activity.cropImageView.getVisibility());
		// Apply stays disabled until the cut-out is finished.
		assertFalse(activity.applyPanel.isEnabled());
		Editors.tap(activity.cropDoneView);
		assertTrue(activity.applyPanel.isEnabled());
		// The finished cut-out becomes the first child of the clipart layer.
		StickerView cutOut = (StickerView) activity.clipartLayout.getChildAt(0);
		// 9:16 from the middle of the 320x160 preview: 90x160, from x = 115
		assertEquals(90, cutOut.getWidth());
		Bitmap drawn = Editors.draw(cutOut);
		// A corner lies outside the oval, so it stays transparent.
		assertEquals(Color.TRANSPARENT, drawn.getPixel(3, 3));
		assertEquals(Color.BLUE, drawn.getPixel(80, 80));

		Editors.tap(activity.applyPanel);
		Bitmap merged = Editors.shown(activity);
		// After merging, the photo shows through where the cut-out was transparent.
		assertEquals(Color.RED, merged.getPixel(3, 3));
		assertEquals(Color.BLUE, merged.getPixel(80, 80));
		// Merging takes the cut-out out of the clipart layer.
		assertEquals(0, activity.clipartLayout.getChildCount());
	}

	@Test
	public void aLeftTurnUndoesARightTurnAndEarlierEditsStay() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		// a yellow frame, applied
		Editors.tap(activity.borderSubMenu);
		((android.view.ViewGroup) activity.effectList.getChildAt(0)).getChildAt(1).performClick();
		Editors.tap(activity.applyPanel);

		Editors.tap(activity.rotateSubMenu);
		Editors.tap(activity.rotateRightView);
		Bitmap right = Editors.shown(activity);
		// A right turn turns the 2:1 picture into 1:2.
		assertEquals(0.5, right.getWidth() / (double) right.getHeight(), 0.01);
		// A clockwise turn carries the left side of the picture to the top.
		assertEquals(Color.RED, right.getPixel(right.getWidth() / 2, right.getHeight() / 4));
		Editors.tap(activity.rotateLeftView);
		Bitmap back = Editors.shown(activity);
		assertEquals(2.0, back.getWidth() / (double) back.getHeight(), 0.01);
		assertEquals(Color.RED, back.getPixel(back.getWidth() / 4, back.getHeight() / 2));
		// The yellow frame applied before the turns is still along the top edge.
		assertEquals(0xFFFDD835, back.getPixel(back.getWidth() / 2, 2));

		Editors.tap(activity.flipHorView);
		Editors.tap(activity.applyPanel);
		Bitmap flipped = Editors.shown(activity);
		// The horizontal flip moves the right side's colour to the left.
		assertEquals(Color.BLUE, flipped.getPixel(flipped.getWidth() / 4, flipped.getHeight() / 2));

		Editors.tap(activity.rotateSubMenu);
		Editors.tap(activity.rotateRightView);
		Editors.tap(activity.cancelPanel);
		// Cancel throws away the pending turn and leaves the flipped picture as it was.
		assertTrue(flipped.sameAs(Editors.shown(activity)));
	}

	@Test
	public void aPortraitPhotoKeepsItsBoxAndShapeThroughTextAndRotate() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 600)));
		int mainHeight = activity.mainLayout.getHeight();
		int boxHeight = activity.resizeLayout.getHeight();

		Editors.tap(activity.textSubMenu);
		TextTest.font(activity, "DejaVuSans.ttf");
		TextTest.item(activity, 0).textField.setText("Hi");
		Editors.tap(activity.adjustTextView);
		// Opening the text adjust panel must not resize the main layout or the picture box.
		assertEquals(mainHeight, activity.mainLayout.getHeight());
		assertEquals(boxHeight, activity.resizeLayout.getHeight());
		Editors.tap(activity.applyPanel);
		Bitmap texted = Editors.shown(activity);
		// Applying the text keeps the portrait 2:3 shape.
		assertEquals(400 / 600.0, texted.getWidth() / (double) texted.getHeight(), 0.01);

		Editors.tap(activity.rotateSubMenu);
		assertEquals(mainHeight, activity.mainLayout.getHeight());
		assertEquals(boxHeight, activity.resizeLayout.getHeight());
		Editors.tap(activity.flipHorView);
		Editors.tap(activity.applyPanel);
		Bitmap flipped = Editors.shown(activity);
		// The horizontal flip keeps the portrait shape too.
		assertEquals(400 / 600.0, flipped.getWidth() / (double) flipped.getHeight(), 0.01);
	}
}
