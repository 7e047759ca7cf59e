/*
 * Wires row gestures into the subclass's list every time the screen resumes, so getListView must
 * already return the built list by then. The tap listener is only added when none is set, so one
 * set earlier is kept. A new GestureDetector is then placed in the list's touch listener, and it
 * passes only row-starting, mostly sideways flings on to getSwipeItem.
 */
package com.selreria.tb_online.customization;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * An activity with a list whose rows can be tapped or swiped sideways. A tap reaches
 * onItemClickListener, unless the subclass set its own item click listener on the list; a
 * sideways fling over a row reaches getSwipeItem, with isRight true for left to right.
 */
public abstract class SwipeListViewActivity extends Activity {

	public abstract ListView getListView();

	public abstract void getSwipeItem(boolean isRight, int position);

	public abstract void onItemClickListener(ListAdapter adapter, int position);

	/**
	 * The list is taken here, after the subclass's onCreate has made it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		final ListView list = getListView();
		if (list.getOnItemClickListener() == null) {
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onItemClickListener(list.getAdapter(), position);
				}
			});
		}
		final GestureDetector detector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						// The row is found where the fling began (e1), not where it ended.
						int position = list.pointToPosition((int) e1.getX(), (int) e1.getY());
						// A fling that starts off the rows, or is at least as fast up or down as
						// sideways, is left to the list so vertical scrolling keeps working.
						if (position == ListView.INVALID_POSITION
								|| Math.abs(velocityX) <= Math.abs(velocityY)) {
							return false;
						}
						// Example: a fling from x 40 to x 400 gives isRight true; returning true
						// keeps that UP from also reaching the list as a tap.
						getSwipeItem(e2.getX() > e1.getX(), position);
						return true;
					}
				});
		// Replaces any earlier touch listener, including the one from the previous resume, so only
		// one detector is active.
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
	}
}
