package com.Dradeno.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** Lists the device's images from the media store. */
public class ImageListHelper {

	Context context;

	public ImageListHelper(Context context) {
		this.context = context;
	}

	/** The file paths of the device's images, oldest first, so the last is the newest. */
	public List<String> getImagePaths() {
		List<String> paths = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " ASC");
		// query returns null when the provider can't be reached; the caller then gets an empty
		// list.
		if (cursor == null) {
			return paths;
		}
		while (cursor.moveToNext()) {
			// Column 0 is DATA, the only column asked for.
			paths.add(cursor.getString(0));
		}
		cursor.close();
		return paths;
	}
}
