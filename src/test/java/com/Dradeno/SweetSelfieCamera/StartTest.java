/*
 * Checks the editor right after it starts with a 400 by 200 photo, red on the left and blue on the
 * right. The preview bitmap keeps the photo's 2:1 aspect and halves, and its container fills the
 * picture area's width. The font list shows the fonts asset folder's files in their listed order.
 * A second test passes the "Camera" extra and expects the photo to appear as a 200 by 200
 * thumbnail.
 */
package com.Dradeno.SweetSelfieCamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsWithThePhotoFittedAndTheFontsListed() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));

		Bitmap shown = Editors.shown(activity);
		assertEquals(2.0, shown.getWidth() / (double) shown.getHeight(), 0.01);
		assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2));
		assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2));
		// the preview is as wide as the picture area, and half as high: the photo's aspect
		assertEquals(activity.mainLayout.getWidth(), activity.resizeLayout.getWidth());
		assertEquals(activity.mainLayout.getWidth() / 2, activity.resizeLayout.getHeight());

		ViewGroup fonts = (ViewGroup) activity.textList.getChildAt(0);
		String[] listed = new String[fonts.getChildCount()];
		for (int i = 0; i < listed.length; i++) {
			// Each font entry tags its itemfont view with the asset file name, which is compared,
			// in order, with the folder listing.
			listed[i] = (String) fonts.getChildAt(i).findViewById(R.id.itemfont).getTag();
		}
		assertArrayEquals(activity.getAssets().list("fonts"), listed);
	}

	@Test
	public void aPhotoFromTheCameraIsAlsoTheGalleryThumbnail() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200))
				.putExtra("Camera", "yes"));

		Bitmap thumbnail = ((BitmapDrawable) activity.capturedPhotoView.getDrawable()).getBitmap();
		assertEquals(200, thumbnail.getWidth());
		assertEquals(200, thumbnail.getHeight());
		// At x 50 of 200, the square thumbnail is still in the photo's red half.
		assertEquals(Color.RED, thumbnail.getPixel(50, 100));
	}
}
