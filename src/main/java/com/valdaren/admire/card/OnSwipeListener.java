/*
 * Receives callbacks from CardItemTouchHelperCallback for swipe progress, each removed card, and
 * the empty list.
 */
package com.valdaren.admire.card;

import androidx.recyclerview.widget.RecyclerView;

public interface OnSwipeListener<T> {
    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    void onSwipedClear();
}
