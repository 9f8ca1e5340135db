/*
 * Drives the text tool. Picking a font adds a TextOverlayView to clipartLayout, or changes the
 * font of the selected one. The adjust panel selects a bold, outline, shadow or plain style, and a
 * palette colour goes where the chosen style sends it. Tests type through textField and deselect
 * by touching clipartLayout. They check the overlay's TextView, pixels drawn from the overlay, or
 * the merged preview.
 */
package com.Dradeno.SweetSelfieCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.custom.TextOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

	/**
	 * Pixel counts compare with this value exactly.
	 */
	static final int GREEN = 0xff1df914;

	static void font(EditorActivity activity, String name) throws Exception {
		// Entries follow the fonts folder's listing, so the name's index there is its entry's
		// position; a name not in the folder gives -1 and no entry to tap.
		int position = Arrays.asList(activity.getAssets().list("fonts")).indexOf(name);
		Editors.tap(((ViewGroup) activity.textList.getChildAt(0)).getChildAt(position));
	}

	/** Taps the palette's bright green. */
	static void green(EditorActivity activity) {
		Editors.tap(((ViewGroup) activity.colorList.getChildAt(0)).getChildAt(42));
	}

	static TextOverlayView item(EditorActivity activity, int index) {
		return (TextOverlayView) activity.clipartLayout.getChildAt(index);
	}

	static void tapBackground(EditorActivity activity) {
		// A single down on clipartLayout at (300, 150), with no move or up, is what the tests use
		// to deselect the current item.
		Editors.touch(activity.clipartLayout, MotionEvent.ACTION_DOWN, 300, 150);
		Editors.settle();
	}

	/**
	 * Counts exact matches only, so antialiased edge pixels in other shades are left out; callers
	 * ask for more than 20 to tell text was drawn.
	 */
	static int count(Bitmap bitmap, int color) {
		int found = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				found += bitmap.getPixel(x, y) == color ? 1 : 0;
			}
		}
		return found;
	}

	/**
	 * Width of "Hi" at text size 40 in the given face, so that two faces can be told apart by
	 * their metrics.
	 */
	static float width(Typeface typeface) {
		Paint paint = new Paint();
		paint.setTextSize(40);
		paint.setTypeface(typeface);
		return paint.measureText("Hi");
	}

	@Test
	public void typedTextInTheChosenFontAndColourIsMergedOnApply() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		Editors.tap(activity.textSubMenu);
		assertEquals(View.VISIBLE, activity.textList.getVisibility());
		assertFalse(activity.colorTextView.isEnabled());

		font(activity, "DejaVuSans.ttf");
		assertTrue(activity.colorTextView.isEnabled());
		TextOverlayView text = item(activity, 0);
		text.textField.setText("Hi");
		// a font chosen with the item selected changes its font, and bold keeps that font
		font(activity, "DejaVuSerif.ttf");
		Editors.tap(activity.adjustTextView);
		Editors.tap(activity.textBoldView);
		Typeface serif = Typeface.createFromAsset(activity.getAssets(), "fonts/DejaVuSerif.ttf");
		Paint shown = new Paint(text.textField.getPaint());
		shown.setTextSize(40);
		// The same width as the serif face at size 40 shows the serif font is still set after the
		// font change and bold.
		assertEquals(width(serif), shown.measureText("Hi"), 0.01);
		// Bold may come from a bold face or from fake bold on the paint; either passes.
		assertTrue(text.textField.getTypeface().isBold() || text.textField.getPaint().isFakeBoldText());

		Editors.tap(activity.colorTextView);
		green(activity);
		assertEquals(GREEN, text.textField.getCurrentTextColor());
		Editors.tap(activity.applyPanel);
		assertEquals(0, activity.clipartLayout.getChildCount());
		assertTrue(count(Editors.shown(activity), GREEN) > 20);
	}

	@Test
	public void aColourGoesToTheFillTheOutlineOrTheShadowAfterTheStyle() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		Editors.tap(activity.textSubMenu);
		font(activity, "DejaVuSans.ttf");
		TextOverlayView text = item(activity, 0);
		text.textField.setText("Hi");
		Editors.settle();

		Editors.tap(activity.adjustTextView);
		Editors.tap(activity.textBorderView);
		Editors.tap(activity.colorTextView);
		green(activity);
		// In the outline style the fill stays black and the colour goes to the outline, so green
		// pixels appear in the drawn overlay.
		assertEquals(0xff000000, text.textField.getCurrentTextColor());
		assertTrue(count(Editors.draw(text), GREEN) > 20);

		Editors.tap(activity.adjustTextView);
		Editors.tap(activity.textShadowView);
		Editors.tap(activity.colorTextView);
		green(activity);
		assertEquals(GREEN, text.textField.getShadowColor());
		// In the shadow style green becomes the shadow colour, and the test expects no drawn pixel
		// to be exactly green, so the outline no longer draws in green.
		assertEquals(0, count(Editors.draw(text), GREEN));

		Editors.tap(activity.adjustTextView);
		Editors.tap(activity.textSimpleView);
		Editors.tap(activity.colorTextView);
		green(activity);
		// Back in the plain style, the colour fills the text again.
		assertEquals(GREEN, text.textField.getCurrentTextColor());
	}

	@Test
	public void emptyItemsAreRemovedOnDeselect() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		Editors.tap(activity.textSubMenu);
		font(activity, "DejaVuSans.ttf");
		item(activity, 0).textField.setText("A");
		tapBackground(activity);
		font(activity, "DejaVuSans.ttf");
		item(activity, 1).textField.setText("B");
		tapBackground(activity);
		assertEquals(2, activity.clipartLayout.getChildCount());

		// the user empties both
		item(activity, 0).textField.setText("");
		item(activity, 1).textField.setText("");
		tapBackground(activity);
		assertEquals(0, activity.clipartLayout.getChildCount());
	}

	@Test
	public void closingTheLastItemDisablesColourAndAdjust() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		Editors.tap(activity.textSubMenu);
		font(activity, "DejaVuSans.ttf");
		item(activity, 0).textField.setText("A");
		// Cancel ends this session, and its item is not counted in the next one.
		Editors.tap(activity.cancelPanel);

		// a new session; an empty item removed on deselect no longer counts either
		Editors.tap(activity.textSubMenu);
		// An item added and left empty is removed on deselect; then one new item is added and its
		// font changed, which must leave one item, not two.
		font(activity, "DejaVuSans.ttf");
		tapBackground(activity);
		font(activity, "DejaVuSans.ttf");
		font(activity, "DejaVuSerif.ttf");
		assertEquals(1, activity.clipartLayout.getChildCount());
		Editors.tap(activity.colorTextView);
		// Tapping the overlay's second child must remove the last item.
		Editors.tap(item(activity, 0).getChildAt(1));
		assertEquals(0, activity.clipartLayout.getChildCount());
		// With no item left, colour and adjust are disabled, but the font list stays open for a
		// new item.
		assertFalse(activity.colorTextView.isEnabled());
		assertFalse(activity.adjustTextView.isEnabled());
		assertEquals(View.VISIBLE, activity.textList.getVisibility());
	}
}
