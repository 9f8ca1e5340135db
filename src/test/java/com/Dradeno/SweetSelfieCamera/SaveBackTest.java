/*
 * Covers how the editor is left and worked by hand. Save must start SaveShareActivity with the
 * path of the written picture, in an intent that stays small. The share screen saves its own file
 * and shares it, and Back steps out of a tool, then the menu, then asks before leaving. A drag
 * moves the picture, and a loading dialog shows at start-up. Dialogs are found through
 * ShadowDialog.getLatestDialog, so each check reads whichever dialog was created last.
 */
package com.Dradeno.SweetSelfieCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class SaveBackTest {

	/**
	 * The loading and exit dialogs both use ti_text for the title and mess_text for the message.
	 */
	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void everySaveOpensTheShareScreenWithThePicture() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		// Three saves in a row, so each save, not only the first, must start the share screen
		// again.
		for (int save = 1; save <= 3; save++) {
			Editors.tap(activity.saveButton);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(SaveShareActivity.class.getName(), next.getComponent().getClassName());
			// The picture is passed as a file path, and the decoded file must match the preview's
			// size in pixels.
			Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("imagePath"));
			assertEquals(activity.editorMainView.getWidth(), saved.getWidth());
			assertEquals(activity.editorMainView.getHeight(), saved.getHeight());
		}
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp-xxhdpi")
	public void aPhoneSizedPictureGoesToTheShareScreenInASmallIntent() throws Exception {
		// a noisy photo, whose JPEG at quality 100 takes megabytes
		Random random = new Random(1);
		// 1200 by 1600 random pixels; OR-ing 0xff000000 sets alpha to fully opaque, so the noise
		// leaves compression nothing to save.
		int[] pixels = new int[1200 * 1600];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = random.nextInt() | 0xff000000;
		}
		File photo = File.createTempFile("noise", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(pixels, 1200, 1600, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		EditorActivity activity = Editors.start(Editors.intent(photo));
		Editors.tap(activity.saveButton);
		Intent next = shadowOf(activity).getNextStartedActivity();

		// a binder transaction holds at most 1 MB, shared by the whole process
		Parcel parcel = Parcel.obtain();
		next.writeToParcel(parcel, 0);
		// 100 KB is a tenth of that limit; a picture sent as bytes would exceed it, while one sent
		// by path stays far under it.
		assertTrue(parcel.dataSize() < 100 * 1024);
	}

	@Test
	public void theShareScreenSavesTheJpegOnceAndSharesThatFile() throws Exception {
		Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		File jpeg = File.createTempFile("edited", ".jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		Intent intent = new Intent().putExtra("imagePath", jpeg.getPath());

		// Two share screens from the same file must save two distinct files in the Pictures/Photo
		// Editor folder.
		SaveShareActivity first = Robolectric.buildActivity(SaveShareActivity.class, intent).setup().get();
		SaveShareActivity second = Robolectric.buildActivity(SaveShareActivity.class, intent).setup().get();
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Photo Editor");
		assertEquals(folder, first.savedFile.getParentFile());
		assertNotEquals(first.savedFile, second.savedFile);
		assertEquals(120, BitmapFactory.decodeFile(first.savedFile.getPath()).getWidth());
		// The latest toast is the second screen's and names its own file.
		assertEquals("Saved to " + second.savedFile.getPath(), ShadowToast.getTextOfLatestToast());

		// Sharing goes through a chooser that wraps an ACTION_SEND of the saved JPEG's file URI,
		// not the input path.
		first.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		assertEquals(Uri.fromFile(first.savedFile), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backClosesATool_AsCancel_ThenStepsOut_ThenAsksBeforeLeaving() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		// a frame applied first, so that the last tool's answer was Apply
		Editors.tap(activity.borderSubMenu);
		Editors.tap(((ViewGroup) activity.effectList.getChildAt(0)).getChildAt(1));
		Editors.tap(activity.applyPanel);
		// The picture a Back from the next tool must return to.
		Bitmap framed = Editors.shown(activity);

		Editors.tap(activity.filterSubMenu);
		Editors.tap(((ViewGroup) activity.effectList.getChildAt(0)).getChildAt(2));
		// a touch on the picture leaves the tool open
		Editors.touch(activity.mainLayout, MotionEvent.ACTION_DOWN, 100, 100);
		// Back with the filter open acts as Cancel: the preview returns to the framed picture and
		// the main menu shows again.
		Editors.tap(activity.backButton);
		assertTrue(framed.sameAs(Editors.shown(activity)));
		assertEquals(View.VISIBLE, activity.mainMenuScroll.getVisibility());

		// A second Back on the main menu must not leave a dialog showing; only onBackPressed opens
		// the exit dialog.
		Editors.tap(activity.backButton);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		activity.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertEquals("Photo Editor", text(exit, R.id.ti_text));
		assertEquals(activity.getString(R.string.alertmessage), text(exit, R.id.mess_text));
		// btn_2 dismisses the dialog and keeps the activity, while btn_1, tried next, finishes it.
		exit.findViewById(R.id.btn_2).performClick();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDragOnThePictureMovesIt() throws Exception {
		EditorActivity activity = Editors.start(Editors.intent(Editors.photo(400, 200)));
		// resizeLayout is the view that moves, while mainLayout receives the touches.
		float left = activity.resizeLayout.getX();
		int y = activity.mainLayout.getHeight() / 2;
		Editors.touch(activity.mainLayout, MotionEvent.ACTION_DOWN, 100, y);
		// Six moves of 10 px, from x 110 to 160, each followed by 16 ms of main-thread time; the
		// finger travels 60 px from the down at 100, and the test allows 10 px either way.
		for (int x = 110; x <= 160; x += 10) {
			Editors.touch(activity.mainLayout, MotionEvent.ACTION_MOVE, x, y);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		// it follows the finger while the finger is down
		assertEquals(60, activity.resizeLayout.getX() - left, 10);
	}

	@Test
	public void theLoadingDialogShowsUntilTheAssetListsAreLoaded() throws Exception {
		// the background thread is held until the dialog has been seen
		List<Runnable> background = new ArrayList<Runnable>();
		// Tasks given to the executor are stored here instead of run, so the load stays pending
		// while the dialog is checked.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		EditorActivity activity = Robolectric.buildActivity(EditorActivity.class,
				Editors.intent(null)).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Please wait", text(loading, R.id.ti_text));
		assertEquals(activity.getString(R.string.FetchingData), text(loading, R.id.mess_text));
		assertEquals(View.GONE, loading.findViewById(R.id.btn_1).getVisibility());
		assertEquals(View.GONE, loading.findViewById(R.id.btn_2).getVisibility());

		// Running the one queued task and then settling completes the load, which must dismiss the
		// dialog and fill the font adapter.
		background.get(0).run();
		Editors.settle();
		assertFalse(loading.isShowing());
		assertEquals(activity.getAssets().list("fonts").length, activity.textFontAdapter.getCount());
	}
}
