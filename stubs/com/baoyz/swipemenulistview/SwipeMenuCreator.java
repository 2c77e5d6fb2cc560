// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry here serves: fills the swipe menu
// of a list row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
