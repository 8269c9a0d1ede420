// Stand-in for OnItemMovedListener (com.huxq17.handygridview.listener), not served by any registry:
// implemented by a HandyGridView's adapter, which moves its data when an item is dragged, and says
// which items stay where they are.
package com.huxq17.handygridview.listener;

public interface OnItemMovedListener {
    void onItemMoved(int from, int to);

    boolean isFixed(int position);
}
