package com.by.widget.swipemenulistview;

/**
 * An interface indicate that we can create a menu by swipe.
 * 
 */
public interface SwipeMenuCreator {

	/**
	 * Receives the menu to fill; the caller creates the SwipeMenu instance.
	 */
	void create(SwipeMenu menu);

}
