/*
 * Checks how a photo reaches an editor that starts without one. Every tool and Save must refuse
 * with a toast. The gallery button opens the picker, and the camera button starts a capture whose
 * result goes to the media store. The gallery thumbnail must show the newest media store image.
 * Picker and camera results are fed back through Robolectric's ShadowActivity. MediaStoreProvider
 * is registered under the "media" authority wherever a test needs a media store with known
 * contents.
 */
package com.Dradeno.SweetSelfieCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoInTest {

	@Test
	public void withNoPhotoEveryToolAndSaveAskForOne() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(null));
		View[] tools = { activity.cropSubMenu, activity.rotateSubMenu, activity.filterSubMenu,
				activity.borderSubMenu, activity.stickerSubMenu, activity.textSubMenu, activity.saveButton };
		for (View tool : tools) {
			// Reset for each tool, so the toast read back is the one this tap made and not the
			// previous tool's.
			ShadowToast.reset();
			Editors.tap(tool);
			assertEquals("Please import your image to editor !", ShadowToast.getTextOfLatestToast());
			// The main menu stays up and no Apply/Cancel bar opens.
			assertEquals(View.VISIBLE, activity.mainMenuScroll.getVisibility());
			assertEquals(View.GONE, activity.applyCancelLayout.getVisibility());
		}
	}

	@Test
	public void theGalleryButtonOpensThePickerOnceAndShowsThePickedPhoto() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(null));
		ShadowActivity shadow = shadowOf(activity);

		// Two clicks in a row must start only one picker, as the null check after the first result
		// shows.
		activity.capturedPhotoView.performClick();
		activity.capturedPhotoView.performClick();
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());
		assertEquals(1456, picker.requestCode);
		assertNull(shadow.getNextStartedActivityForResult());

		Uri picked = Uri.fromFile(Editors.photo(300, 300));
		// The picked photo comes back as the result's data URI, under the picker's own intent.
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// Settling lets the work the result posted run before the preview is read.
		Editors.settle();
		Bitmap shown = Editors.shown(activity);
		assertEquals(Color.RED, shown.getPixel(10, shown.getHeight() / 2));
		// A 300 by 300 photo must give a square preview container.
		assertEquals(activity.resizeLayout.getWidth(), activity.resizeLayout.getHeight());
	}

	@Test
	public void theCameraPhotoGoesToTheMediaStoreThePreviewAndTheThumbnail() throws Exception {
		// Registered before the editor starts, because the provider's onCreate clears its paths
		// and the editor is expected to insert the captured photo here.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		EditorActivity activity = Editors.start(Editors.intent(null));
		ShadowActivity shadow = shadowOf(activity);

		Editors.tap(activity.cameraView);
		// The camera button is expected to stay disabled while the capture is out, and to be
		// enabled again once the result has been handled.
		assertFalse(activity.cameraView.isEnabled());
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The editor is expected to ask the camera to write to this fixed file under external
		// storage.
		File output = new File(Environment.getExternalStorageDirectory(), "DCIM/temp.png");
		assertEquals(Uri.fromFile(output), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// The test does the camera's part: it writes a 300 by 200 photo to the requested file and
		// returns RESULT_OK with no data intent.
		output.getParentFile().mkdirs();
		Files.copy(Editors.photo(300, 200).toPath(), output.toPath());
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		Editors.settle();

		assertTrue(activity.cameraView.isEnabled());
		// Exactly one insert, and its file holds the full 300-wide photo.
		assertEquals(1, MediaStoreProvider.paths.size());
		assertEquals(300, BitmapFactory.decodeFile(MediaStoreProvider.paths.get(0)).getWidth());
		Bitmap shown = Editors.shown(activity);
		// 300 / 200 = 1.5, so the preview keeps the captured photo's aspect.
		assertEquals(1.5, shown.getWidth() / (double) shown.getHeight(), 0.01);
		Bitmap thumbnail = ((BitmapDrawable) activity.capturedPhotoView.getDrawable()).getBitmap();
		// The thumbnail is expected 200 wide even though the photo is 300 wide.
		assertEquals(200, thumbnail.getWidth());
	}

	@Test
	public void theGalleryButtonShowsTheNewestImage() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// The provider returns rows in list order and ignores the sort order, so the last added
		// path, the all-blue image, is the one the editor must treat as newest.
		MediaStoreProvider.paths.add(Editors.photo(100, 100).getPath());
		File newest = File.createTempFile("newest", ".png");
		Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(newest)) {
			blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MediaStoreProvider.paths.add(newest.getPath());

		EditorActivity activity = Editors.start(Editors.intent(null));

		Bitmap thumbnail = ((BitmapDrawable) activity.capturedPhotoView.getDrawable()).getBitmap();
		assertEquals(200, thumbnail.getWidth());
		// Pixel (10, 10) is blue only in the second image; in the first image it lies in the red
		// half.
		assertEquals(Color.BLUE, thumbnail.getPixel(10, 10));
	}
}
