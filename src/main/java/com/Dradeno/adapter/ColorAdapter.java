/*
 * Supplies colour swatches to a list view. getView reuses a recycled item view or inflates one,
 * fills its image with a plain ColorDrawable, and swaps the background between the highlight
 * drawable and none depending on selectedPosition. Because setSelectedPosition only stores the
 * index, the highlight moves only when views are built again; for HorizontalListView that happens
 * when notifyDataSetChanged makes it refill its row.
 */
package com.Dradeno.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Dradeno.SweetSelfieCamera.R;

/** One swatch per colour; the swatch carries its colour as a decimal string in its tag. */
public class ColorAdapter extends BaseAdapter {

	Context context;
	int[] colors;
	/**
	 * -1 matches no position, so no swatch is highlighted until a position is chosen.
	 */
	int selectedPosition = -1;

	public ColorAdapter(Context context, int[] colors) {
		this.context = context;
		this.colors = colors;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
		}
		ImageView swatch = (ImageView) convertView.findViewById(R.id.itmcolor);
		swatch.setImageDrawable(new ColorDrawable(colors[position]));
		// The int is signed, so opaque red 0xFFFF0000 is stored as "-65536"; Integer.parseInt
		// turns that string back into the same colour.
		swatch.setTag(String.valueOf(colors[position]));
		// The selected item is marked like a selected tab.
		convertView.setBackgroundResource(position == selectedPosition ? R.drawable.button_background : 0);
		return convertView;
	}
}
