/*
 * A plain holder for how one menu item looks; SwipeMenuListView reads these values once, when it
 * builds a row's menu views. The title color defaults to 0, which is fully transparent, so it
 * needs setting for the title to show.
 */
package com.by.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、标题、标题颜色和字号（sp）、宽度（像素）
 */
public class SwipeMenuItem {
	private Drawable mBackground;
	private String mTitle;
	private int mTitleColor;
	/**
	 * Size in sp, where 0 keeps the TextView's default size; only positive values are applied.
	 */
	private int mTitleSize;
	/**
	 * Width of the item's view in pixels; a row's menu width is the sum of these.
	 */
	private int mWidth;

	/**
	 * 菜单项的视图由列表创建，这里不需要保存 context
	 */
	public SwipeMenuItem(Context context) {
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public int getTitleColor() {
		return mTitleColor;
	}

	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}

	public int getTitleSize() {
		return mTitleSize;
	}

	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}
}
