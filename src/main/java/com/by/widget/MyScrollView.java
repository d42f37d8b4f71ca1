/*
 * Vertical ScrollView that snaps between full-screen pages, the pages being the children of its
 * single direct ViewGroup child. onMeasure records each page's start offset and height into
 * pointList and heightList. onTouchEvent reads them when the finger lifts to pick the page to
 * smooth-scroll to. It keeps the page index in currentPage and reports page turns to an optional
 * PagerListener.
 */
package com.by.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.by.utils.ByDensityUtils;
import com.by.utils.ByScreenUtils;

import java.util.ArrayList;

/** 自定义ScrollView */
public class MyScrollView extends ScrollView {

	/**
	 * ScrollView下直接添加的ViewGroup
	 */
	private ViewGroup viewGroup = null;
	/**
	 * Finger Y at the last ACTION_DOWN, in view coordinates, compared against the lift position to
	 * measure the drag.
	 */
	private int downY = 0;
	// 当前页面
	private int currentPage = 0;
	/**
	 * 每个子View在ScrollView中的起始点
	 */
	private ArrayList<Integer> pointList = new ArrayList<Integer>();
	/**
	 * 每个子View在ScrollView中的高度
	 */
	private ArrayList<Integer> heightList = new ArrayList<Integer>();
	/**
	 * 翻页监听
	 */
	private PagerListener pagerListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 设置vertical滚动条不可見
		this.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewGroup = (ViewGroup) this.getChildAt(0);

		if (viewGroup != null) {
			// 循环取得所有子View,设置height为精确高度
			int subChildCount = viewGroup.getChildCount();
			pointList.clear();
			heightList.clear();
			for (int i = 0; i < subChildCount; i++) {
				View childView = viewGroup.getChildAt(i);
				// 子View测量高度不超过屏幕高度时,设置为屏幕大小
				if (childView.getMeasuredHeight() <= ByScreenUtils.getScreenHeight(getContext())) {
					// These params take effect on a later layout pass, so the measured heights
					// recorded below are still those from the current pass.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ByScreenUtils.getScreenWidth(getContext()), ByScreenUtils.getScreenHeight(getContext()));
					childView.setLayoutParams(lp);
				}
				// 記录各子View距离ScrollView顶部的height
				if (i > 0) {
					// The start is the index times this page's own height plus 80dp, so it matches
					// the real offset only when earlier pages share that height; e.g. index 2 with
					// height 1000 px starts at 2000 px plus 80dp.
					pointList.add(childView.getMeasuredHeight() * i + ByDensityUtils.dp2px(getContext(), 80));
				} else
					pointList.add(childView.getMeasuredHeight() * i);
				heightList.add(childView.getMeasuredHeight());
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int actionCode = ev.getAction();
		boolean result = false;
		switch (actionCode) {
		// 点下,记录当前Y轴位置,再交给ScrollView处理
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
		default:
			result = super.onTouchEvent(ev);
			break;
		// 抬起
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Up and cancel are not passed to the base class, so its own fling never starts and
			// the position is settled only by smoothScrollTo below. These lookups need at least
			// one measured page, otherwise get throws IndexOutOfBoundsException.
			int tempHeight = 0;
			for (int i = 0; i <= currentPage; i++) {
				tempHeight += heightList.get(currentPage);
			}
			if (getScrollY() > tempHeight) {
				smoothScrollTo(0, pointList.get(currentPage));
			} else {
				// 滚动到当前页底部附近时才处理翻页
				if (getScrollY() > heightList.get(currentPage) + ByDensityUtils.dp2px(getContext(), 80) - ByScreenUtils.getScreenHeight(getContext())) {
					// 移动距离超过控件高度的1/4时翻页,否则回滚
					if (Math.abs(ev.getY() - downY) > this.getHeight() / 4) {
						// A positive difference means the finger moved down, which turns back a
						// page. For example, with a 1600 px tall view a drag from Y 1200 to 700 is
						// -500, past the 400 px quarter, so the next page is shown.
						if (ev.getY() - downY > 0) {
							if (currentPage > 0) {
								currentPage--;
								smoothScrollTo(0, pointList.get(currentPage));
								if (pagerListener != null) {
									// Listener page numbers are 1-based, hence currentPage + 1.
									pagerListener.lastPager(pointList.size(), currentPage + 1);
								}
							} else {
								smoothScrollTo(0, pointList.get(currentPage));
							}
						} else {
							if (currentPage < pointList.size() - 1) {
								currentPage++;
								smoothScrollTo(0, pointList.get(currentPage));
								if (pagerListener != null) {
									pagerListener.nextPager(pointList.size(), currentPage + 1);
								}
							}
						}
					} else if (ev.getY() - downY > 0 || getScrollY() <= heightList.get(0) || getScrollY() >= tempHeight) {
						smoothScrollTo(0, pointList.get(currentPage));
					}
				}
			}
			// Up and cancel are always reported as consumed.
			result = true;
			break;
		}
		return result;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setPagerListener(PagerListener l) {
		this.pagerListener = l;
	}

	/**
	 * 滚动到最后一页
	 */
	public void scrollToLastPager() {
		if (currentPage < pointList.size() - 1) {
			// Jumps without calling the pager listener.
			smoothScrollTo(0, pointList.get(pointList.size() - 1));
			currentPage = pointList.size() - 1;
		}
	}

	public int getPagerCount() {
		return pointList.size();
	}

	 public interface PagerListener{
		 public void nextPager(int pagerCount,int currentPage);
		 public void lastPager(int pagerCount,int currentPage);
	 }
}
