/*
 * Keeps a static list of file paths that every instance and the tests share. query returns them as
 * rows of a single DATA column, in list order, whatever the selection or sort order. insert
 * appends a path to a new empty temporary file and returns the URI with that path's index
 * appended. openFile parses the index back out of the URI to open that file.
 */
package com.Dradeno.SweetSelfieCamera;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Plays the device's media store: it lists the images' paths and keeps inserted images in files. */
public class MediaStoreProvider extends ContentProvider {

	/**
	 * Static so that a test can fill it before the editor starts and read it afterwards; onCreate
	 * clears it, so setupContentProvider must run before any path is added.
	 */
	static List<String> paths = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		paths.clear();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (String path : paths) {
			cursor.addRow(new Object[] { path });
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		try {
			paths.add(File.createTempFile("media", ".jpg").getPath());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// The appended id is the new path's index: 0 for the first insert. openFile reads it back,
		// so ids stay valid only while nothing is removed from the list.
		return ContentUris.withAppendedId(uri, paths.size() - 1);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(paths.get((int) ContentUris.parseId(uri))),
				ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}
}
