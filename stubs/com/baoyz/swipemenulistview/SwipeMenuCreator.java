// Stand-in for the swipe-menu list library (not served by any registry): own code, written from the app's calls.
package com.baoyz.swipemenulistview;

/**
 * Fills the menu that each row of a SwipeMenuListView shows when it is swiped sideways.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
