/*
 * Supplies the stickers of one asset folder, decoding folder + "/" + name for each item as getView
 * builds it. folder is only set through setFolder, so it must be set before the first view is
 * built; otherwise the path begins with "null/". A file that can't be opened gives an empty image.
 * The selection highlight is chosen by comparing each position with selectedPosition.
 */
package com.Dradeno.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Dradeno.SweetSelfieCamera.R;

import java.io.IOException;

/** The stickers of one asset folder; each item's image carries the sticker's file name in its tag. */
public class StickerAdapter extends BaseAdapter {

	Context context;
	String[] names;
	String folder;
	/**
	 * -1 matches no position, so no sticker starts highlighted.
	 */
	int selectedPosition = -1;

	public StickerAdapter(Context context, String[] names) {
		this.context = context;
		this.names = names;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getFolder() {
		return folder;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
		}
		ImageView sticker = (ImageView) convertView.findViewById(R.id.ivStickerListItem);
		try {
			sticker.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open(
					folder + "/" + names[position])));
		} catch (IOException e) {
			// Clearing the image stops a reused view from keeping the previous sticker.
			sticker.setImageBitmap(null);
		}
		// Together with getFolder(), the name in the tag is what StickerView.setSticker needs to
		// load the same picture.
		sticker.setTag(names[position]);
		convertView.setBackgroundResource(position == selectedPosition ? R.drawable.button_background : 0);
		return convertView;
	}
}
