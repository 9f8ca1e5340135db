package com.Dradeno.SweetSelfieCamera;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the edited picture handed over as a JPEG file named in extra "imagePath", saves it once in
 * the public Pictures folder, in a folder named after the app, and shares that file.
 */
public class SaveShareActivity extends BaseActivity {

	/**
	 * The file the copy below goes to; the share button always sends this file.
	 */
	File savedFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_share);
		String jpeg = getIntent().getStringExtra("imagePath");
		((ImageView) findViewById(R.id.ivsaved)).setImageBitmap(BitmapFactory
				.decodeFile(jpeg));

		File folder = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
		// The result is not needed: a folder that already exists also returns false, and a folder
		// that can't be made shows up as an IOException when the output opens.
		folder.mkdirs();
		// A new name for each save, so an earlier one is never overwritten.
		int number = 1;
		// The number rises after each name is built, so with Photo_1.jpg and Photo_2.jpg present
		// the loop stops at Photo_3.jpg.
		do {
			savedFile = new File(folder, "Photo_" + number++ + ".jpg");
		} while (savedFile.exists());
		try {
			FileInputStream in = new FileInputStream(jpeg);
			FileOutputStream out = new FileOutputStream(savedFile);
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the file, which ends the loop; only the bytes read
			// this time are written.
			for (int read; (read = in.read(buffer)) > 0;) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
			// Without the scan the media store, and so the gallery, would not list the new file
			// yet.
			MediaScannerConnection.scanFile(this,
					new String[] { savedFile.getAbsolutePath() },
					new String[] { "image/jpeg" }, null);
			Toast.makeText(this, "Saved to " + savedFile.getAbsolutePath(),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, "Could not save the picture",
					Toast.LENGTH_LONG).show();
		}

		findViewById(R.id.btn_share).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));
				startActivity(Intent.createChooser(share, "Share"));
			}
		});
	}
}
