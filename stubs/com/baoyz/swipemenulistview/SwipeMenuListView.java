// Stand-in for the swipe-menu list library (not served by any registry): own code, written from the app's calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows show their menu items when swiped sideways (to the left opens, to the
 * right closes). Each row is the adapter's view beside its menu; tapping item i calls the
 * OnMenuItemClickListener with the row's position and index i, and the menu closes unless the
 * listener returns true.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private float downX, downY;
	private int touchPosition = INVALID_POSITION;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.swipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchPosition = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			View child = getChildAt(touchPosition - getFirstVisiblePosition());
			if (child instanceof MenuRow && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				// Both swipe callbacks fire back to back in this stub, whereas the library reports
				// the start when the finger begins swiping and the end when the gesture finishes.
				if (swipeListener != null)
					swipeListener.onSwipeStart(touchPosition);
				((MenuRow) child).setOpen(dx < 0);
				if (swipeListener != null)
					swipeListener.onSwipeEnd(touchPosition);
				downX = ev.getX();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** A row: the adapter's view, then its menu, hidden until the row is swiped open. */
	private class MenuRow extends LinearLayout {
		final View content;
		final LinearLayout menuView;
		int position;

		MenuRow(Context context, View content, final SwipeMenu menu) {
			super(context);
			this.content = content;
			addView(content, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			menuView = new LinearLayout(getContext());
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				TextView button = new TextView(getContext());
				button.setText(item.title);
				button.setTextColor(item.titleColor);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				button.setBackground(item.background);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index))
							setOpen(false);
					}
				});
				menuView.addView(button, new LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			menuView.setVisibility(GONE);
			addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		void setOpen(boolean open) {
			menuView.setVisibility(open ? VISIBLE : GONE);
		}
	}

	/** Hands the app's adapter on, wrapping each of its views in a MenuRow. */
	private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
		final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null || row.content != content) {
				SwipeMenu menu = new SwipeMenu(getContext());
				if (menuCreator != null)
					menuCreator.create(menu);
				row = new MenuRow(getContext(), content, menu);
			}
			row.position = position;
			row.setOpen(false);
			return row;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
