/*
 * Lists the font files of assets/fonts, showing each as sample text in its own typeface. The
 * typeface is created from the asset on every getView call, so each rebuild of the row loads every
 * font again. The selected item gets the highlight background and all others get none, the same
 * way the other adapters do it.
 */
package com.Dradeno.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Dradeno.SweetSelfieCamera.R;

/** A sample of each font in assets/fonts; each sample carries its font's file name in its tag. */
public class TextFontAdapter extends BaseAdapter {

	Context context;
	String[] fontNames;
	/**
	 * -1 matches no position, so no font starts highlighted.
	 */
	int selectedPosition = -1;

	public TextFontAdapter(Context context, String[] fontNames) {
		this.context = context;
		this.fontNames = fontNames;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return fontNames.length;
	}

	@Override
	public Object getItem(int position) {
		return fontNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
		}
		TextView sample = (TextView) convertView.findViewById(R.id.itemfont);
		// The path is relative to the assets root, so the names in fontNames must be bare file
		// names inside fonts.
		sample.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames[position]));
		sample.setTag(fontNames[position]);
		convertView.setBackgroundResource(position == selectedPosition ? R.drawable.button_background : 0);
		return convertView;
	}
}
