package com.Dradeno.SweetSelfieCamera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the editor as the app does and plays the user's and the host's part. */
class Editors {

	/** Writes a photo: left half red, right half blue. */
	static File photo(int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.RED);
		// The clip limits the blue fill to the right half; for width 400, columns 0-199 stay red
		// and 200-399 turn blue.
		canvas.clipRect(width / 2, 0, width, height);
		canvas.drawColor(Color.BLUE);
		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The picture the preview shows. */
	static Bitmap shown(EditorActivity activity) {
		return ((BitmapDrawable) activity.editorMainView.getDrawable()).getBitmap();
	}

	/**
	 * Without a photo the intent carries no "imagepath" extra; with one, the path is sent as a
	 * file URI string.
	 */
	static Intent intent(File photo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
		if (photo != null) {
			intent.putExtra("imagepath", Uri.fromFile(photo).toString());
		}
		return intent;
	}

	/** Starts the editor and lets its start-up finish. */
	static EditorActivity start(Intent intent) throws Exception {
		EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
		// the asset lists load on a background thread
		while (activity.textFontAdapter == null) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		settle();
		return activity;
	}

	/** Runs what the main thread has posted, the delayed panels too. */
	static void settle() {
		// Advances the paused looper's clock by one second, so posts delayed by up to that much
		// run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void tap(View view) {
		view.performClick();
		settle();
	}

	static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are 0; the event is recycled once dispatched, so no
		// listener may keep it.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Draws the view as it is shown. */
	static Bitmap draw(View view) {
		// Sized from the laid-out view, so a view not yet measured has width or height 0 and the
		// bitmap cannot be created.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
