/*
 * Supplies effect thumbnails, decoding the asset at category + "/" + name each time getView builds
 * an item; nothing is cached. setCategory only swaps the folder and leaves the list alone, so the
 * caller must refill the shared list to match and then notify before the row is rebuilt. When an
 * asset can't be opened, the item is left blank rather than failing. The selection highlight works
 * as in the other adapters.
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
import java.util.List;

/**
 * Thumbnails of the asset files named in the list, from the asset folder the category names. The
 * list is shared with the caller, who changes it in place and calls notifyDataSetChanged.
 */
public class EffectAdapter extends BaseAdapter {

	Context context;
	List<String> names;
	String category;
	/**
	 * -1 matches no position, so nothing is highlighted at first.
	 */
	int selectedPosition = -1;

	public EffectAdapter(Context context, List<String> names, String category) {
		this.context = context;
		this.names = names;
		this.category = category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false);
		}
		// The whole item view is cast, so the root of item_effect must itself be an ImageView.
		ImageView thumbnail = (ImageView) convertView;
		try {
			thumbnail.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open(
					category + "/" + names.get(position))));
		} catch (IOException e) {
			// Clearing the image keeps a reused view from showing the previous item's thumbnail.
			thumbnail.setImageBitmap(null);
		}
		// Resource 0 removes the background, which keeps the highlight off recycled views that are
		// no longer selected.
		thumbnail.setBackgroundResource(position == selectedPosition ? R.drawable.button_background : 0);
		return convertView;
	}
}
