package com.Dradeno.SweetSelfieCamera;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the editor in Robolectric, as from the home screen or with a photo, and saves its window:
 * mvn -q test -Dtest=EditorLauncher [-Dimage=/path/to/photo.jpg] writes target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorLauncher {

	@Test
	public void launch() throws Exception {
		String image = System.getProperty("image");
		// Without -Dimage the intent carries no photo, as when the editor is opened from the home
		// screen.
		EditorActivity activity = Editors.start(Editors.intent(image == null ? null : new File(image)));
		Bitmap window = Editors.draw(activity.getWindow().getDecorView());
		// The path is relative to the working directory, so the file lands in target only when run
		// from the project root.
		File out = new File("target/editor.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			window.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}
}
