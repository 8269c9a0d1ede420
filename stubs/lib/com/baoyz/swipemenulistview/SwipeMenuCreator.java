// Stand-in for SwipeMenuCreator (com.baoyz.swipemenulistview), not served by any registry: fills the
// swipe menu of a row (by its view type).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
