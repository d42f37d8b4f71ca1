/*
 * A ListView whose rows can be dragged left to reveal a strip of menu buttons. setAdapter wraps
 * the given adapter so that every row view sits inside a MenuLayout whose menu lies just past its
 * right edge, and horizontal scrolling of that layout exposes the menu. dispatchTouchEvent sees
 * each gesture before the list does and settles one state for it: swipe the row, let the list
 * scroll, or spend the touch closing an open menu. mOpenLayout remembers the row opened last, so a
 * later touch elsewhere can close it.
 */
package com.by.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 可侧滑的 ListView：行向左滑出该行的菜单，点击菜单项回调 OnMenuItemClickListener 后收起菜单。
 * 每行由 MenuLayout 包住原来的行视图和菜单视图。
 */
public class SwipeMenuListView extends ListView {
	/**
	 * No decision has been made yet for this gesture.
	 */
	private static final int STATE_NONE = 0;
	// 正在侧滑
	private static final int STATE_SWIPE = 1;
	// 竖直滚动，本次不侧滑
	private static final int STATE_SCROLL = 2;
	// 本次触摸只用来收起菜单
	private static final int STATE_IGNORE = 3;

	/**
	 * Called once for each newly created row layout to fill its SwipeMenu; when null, rows get an
	 * empty menu and cannot be swiped.
	 */
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * The row's scroll at touch-down, so a drag carries on from a partly or fully open menu.
	 */
	private int mDownScrollX;
	private int mState = STATE_NONE;
	// 本次触摸的行
	private MenuLayout mTouchLayout;
	// 打开菜单的行
	private MenuLayout mOpenLayout;

	/**
	 * 菜单项点击监听
	 */
	public interface OnMenuItemClickListener {
		/**
		 * @param position 行位置
		 * @param menu 该行的菜单
		 * @param index 菜单项序号
		 * @return true 保持菜单打开，false 收起菜单
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// null is passed through unwrapped, so the adapter can still be cleared.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mState = STATE_NONE;
				// pointToPosition gives -1 when no row is under the finger, and getChildAt returns
				// null for that index, which leaves mTouchLayout null.
				View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
				mTouchLayout = child instanceof MenuLayout ? (MenuLayout) child : null;
				// 已有菜单打开时，点在该菜单上照常分发，点在别处则只收起菜单
				if (mOpenLayout != null && mOpenLayout.isOpen()
						&& (mTouchLayout != mOpenLayout || mDownX < mOpenLayout.getWidth() - mOpenLayout.mMenuWidth)) {
					// For example, with a 1080px row and a 300px menu, a down at x = 900 on the
					// open row reaches the menu, while x = 500, or a touch on any other row,
					// closes it.
					mOpenLayout.close();
					mOpenLayout = null;
					mState = STATE_IGNORE;
					// Returning without calling super hides this down from the list and the rows,
					// so the whole gesture does nothing but close the menu.
					return true;
				}
				if (mTouchLayout != null) {
					mDownScrollX = mTouchLayout.getScrollX();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mState == STATE_IGNORE) {
					return true;
				}
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				if (mState == STATE_NONE) {
					if (mTouchLayout != null && mTouchLayout.mMenuWidth > 0
							&& Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
						// A swipe needs a row that has a menu and a horizontal move that passes
						// the slop and is larger than the vertical move.
						mState = STATE_SWIPE;
						// 取消列表和行内控件的这次触摸
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						// The cancel clears the list's pressed row and any press inside the row,
						// so lifting the finger later cannot fire a click or a long press.
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
					} else if (Math.abs(dy) > mTouchSlop) {
						// Once vertical movement wins, the state leaves NONE, so this gesture can
						// no longer become a swipe.
						mState = STATE_SCROLL;
					}
				}
				if (mState == STATE_SWIPE) {
					// A left move makes dx negative and the scroll larger: from closed, dx = -120
					// gives scrollX 120, and swipeTo clamps it to between 0 and the menu width.
					mTouchLayout.swipeTo(mDownScrollX - (int) dx);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mState == STATE_IGNORE) {
					return true;
				}
				if (mState == STATE_SWIPE) {
					// 向左滑则打开，向右滑则收起
					if (ev.getX() < mDownX) {
						// Direction alone decides, so even a short drag to the left opens the menu
						// fully.
						mTouchLayout.open();
						// mOpenLayout is set only here; after a right swipe it may still point to
						// a closed row, which the isOpen check on the next down passes over.
						mOpenLayout = mTouchLayout;
					} else {
						mTouchLayout.close();
					}
					// Consuming the up stops the list from treating the swipe as an item click.
					return true;
				}
				break;
		}
		// Gestures in the NONE and SCROLL states, and downs on an open menu, reach the list
		// normally.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 一行：左边是原来的行视图，右边（行外）是菜单，横向滚动露出菜单
	 */
	private class MenuLayout extends ViewGroup {
		private View mContentView;
		private SwipeMenu mMenu;
		/**
		 * The sum of the item widths in pixels; it is 0 when the menu has no items, which turns
		 * off swiping for this row.
		 */
		private int mMenuWidth;
		/**
		 * The adapter position last bound to this layout, reported to the click listener.
		 */
		private int mPosition;

		MenuLayout(View contentView, SwipeMenu menu) {
			super(contentView.getContext());
			mContentView = contentView;
			mMenu = menu;
			addView(contentView);
			// Content is child 0 and the menu is child 1, and measure and layout rely on that
			// order.
			addView(createMenuView());
		}

		private View createMenuView() {
			LinearLayout menuView = new LinearLayout(getContext());
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			List<SwipeMenuItem> items = mMenu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = items.get(i);
				TextView itemView = new TextView(getContext());
				itemView.setGravity(Gravity.CENTER);
				itemView.setBackgroundDrawable(item.getBackground());
				itemView.setText(item.getTitle());
				itemView.setTextColor(item.getTitleColor());
				if (item.getTitleSize() > 0) {
					itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A missing listener counts as false, so the menu closes after the click.
						boolean keepOpen = mOnMenuItemClickListener != null
								&& mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
						if (!keepOpen) {
							close();
						}
					}
				});
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
				mMenuWidth += item.getWidth();
			}
			return menuView;
		}

		void setContentView(View contentView) {
			if (contentView != mContentView) {
				removeView(mContentView);
				mContentView = contentView;
				// Re-adding at index 0 keeps the menu at index 1 when the adapter returns a
				// different view.
				addView(contentView, 0);
			}
		}

		boolean isOpen() {
			// Any partial scroll counts as open.
			return getScrollX() > 0;
		}

		void swipeTo(int scrollX) {
			// Clamps so the row never scrolls right of its content or past the end of the menu.
			scrollTo(Math.max(0, Math.min(mMenuWidth, scrollX)), 0);
		}

		void open() {
			scrollTo(mMenuWidth, 0);
		}

		void close() {
			scrollTo(0, 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			LayoutParams lp = mContentView.getLayoutParams();
			// The content's own layout height is honored and defaults to wrap_content when the
			// view has no params.
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
					lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
			// The content always spans the full row width; the menu is then sized to exactly its
			// item widths and the content's height.
			mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
			int height = mContentView.getMeasuredHeight();
			getChildAt(1).measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			mContentView.layout(0, 0, width, height);
			// The menu is laid out just past the right edge and stays hidden until the layout's
			// scrollX brings it into view.
			getChildAt(1).layout(width, 0, width + mMenuWidth, height);
		}
	}

	/**
	 * 包装原适配器，把每行放进 MenuLayout
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuLayout layout;
			if (convertView instanceof MenuLayout) {
				layout = (MenuLayout) convertView;
				// A recycled layout keeps the menu it was built with, and the creator is not
				// called again; only the content is rebound, and the row is closed so a reused
				// view never shows an open menu.
				layout.setContentView(mAdapter.getView(position, layout.mContentView, parent));
				layout.close();
			} else {
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new MenuLayout(mAdapter.getView(position, null, parent), menu);
			}
			// Updated on every bind, because recycled layouts move between positions.
			layout.mPosition = position;
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types come straight from the wrapped adapter, so a recycled MenuLayout always
			// holds content of the matching type.
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
