/*
 * Lets a list inside a scroll view show every row by setting its height once, from the rows the
 * adapter has now.
 */
package com.selreria.tb_online.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list that stands inside a scroll view, so that all of its rows show.
 */
public class ListScroll {

	/**
	 * Sets the list's height to the sum of its rows and dividers. A list with no adapter yet is
	 * left as it is.
	 */
	public static void getListViewSize(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built afresh with no view to reuse, and measured with no limit so it
			// takes its natural height.
			View row = adapter.getView(i, null, listView);
			row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one: 3 rows of 50 px with 2 px
		// dividers give 154.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
		// The height is a fixed number, so a change in the adapter's rows needs another call.
		listView.requestLayout();
	}
}
