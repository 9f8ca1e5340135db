package com.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal, scrollable row of an adapter's item views. It is rebuilt when the adapter's data
 * changes, and a tap hands the adapter's own item view and its position to the click listener.
 */
public class HorizontalListView extends HorizontalScrollView {

	ListAdapter adapter;
	AdapterView.OnItemClickListener itemClickListener;
	LinearLayout row;
	/**
	 * A notifyDataSetChanged on the adapter rebuilds the whole row.
	 */
	DataSetObserver observer = new DataSetObserver() {

		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		// A HorizontalScrollView holds one child, so every item goes into this row.
		addView(row);
	}

	public void setAdapter(ListAdapter newAdapter) {
		// The old adapter's changes must no longer rebuild this row.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	void fill() {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// A null convertView means each rebuild gets new views; old item views are not reused.
			final View item = adapter.getView(i, null, row);
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						// No AdapterView is passed, so the listener must not use its parent
						// argument.
						itemClickListener.onItemClick(null, item, position,
								adapter.getItemId(position));
					}
				}
			});
			row.addView(item);
		}
	}
}
