package com.common;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

/** Small jobs an activity hands off: the gallery picker and the screen size. */
public class ActivityHelper {

	Activity activity;

	public ActivityHelper(Activity activity) {
		this.activity = activity;
	}

	/** Opens the system image picker; the picked image's URI comes back to onActivityResult. */
	public void openPicker(int requestCode) {
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The request code comes back to onActivityResult to tell this result from others.
		activity.startActivityForResult(pickIntent, requestCode);
	}

	/** Width and height of the screen in pixels. */
	public int[] getScreenSize() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Index 0 is the width, 1 the height, both for the screen's current orientation.
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
