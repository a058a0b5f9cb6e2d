/*
 * An ItemTouchHelper callback for a card stack. It allows left and right swipes, and only when the
 * RecyclerView uses CardLayoutManager. Built-in swipe is off, so a swipe begins only through
 * startSwipe, which CardLayoutManager's touch listener calls. During a swipe, onChildDraw tilts
 * the card in proportion to dX and reports the ratio. When the swipe finishes, onSwiped removes
 * the item from the shared dataList, refreshes the adapter and reports the removed item and the
 * direction. The adapter must read this same list, because the removal is what shrinks its count
 * and triggers the relayout.
 */
package com.valdaren.admire.card;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import static com.valdaren.admire.card.CardConfig.DEFAULT_ROTATE_DEGREE;
import static com.valdaren.admire.card.CardConfig.DEFAULT_SCALE;
import static com.valdaren.admire.card.CardConfig.DEFAULT_TRANSLATE_Y;
import static com.valdaren.admire.card.CardConfig.SWIPED_LEFT;
import static com.valdaren.admire.card.CardConfig.SWIPED_RIGHT;
import static com.valdaren.admire.card.CardConfig.SWIPING_LEFT;
import static com.valdaren.admire.card.CardConfig.SWIPING_NONE;
import static com.valdaren.admire.card.CardConfig.SWIPING_RIGHT;

public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    /**
     * RecyclerView的Adapter
     */
    private final RecyclerView.Adapter adapter;
    /**
     * 要进行展示在RecyclerView中的数据集合
     */
    private       List<T>              dataList;

    /**
     * Fails fast with NullPointerException so that a missing adapter or list surfaces at
     * construction, not in the middle of a swipe.
     */
    private <T> T checkIsNull(T t) {
        if (t == null)
            throw new NullPointerException();
        return t;
    }

    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList) {
        this.adapter = checkIsNull(adapter);
        // The list is kept by reference and changed in onSwiped.
        this.dataList = checkIsNull(dataList);
    }

    /**
     * Optional. While it is null, swipes still remove items but nobody is notified.
     */
    private OnSwipeListener<T> mListener;

    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList, OnSwipeListener<T> listener) {
        this.adapter = checkIsNull(adapter);
        this.dataList = checkIsNull(dataList);
        this.mListener = listener;
    }

    public void setOnSwipedListener(OnSwipeListener<T> listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Returning false stops ItemTouchHelper from starting swipes on touch itself;
        // CardLayoutManager starts them after a horizontal move of more than 150 px.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Set movement flags based on the layout manager
        if (recyclerView.getLayoutManager() instanceof CardLayoutManager) {
            final int dragFlags = 0;
            final int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // Any other layout manager gets no movement flags, so its items cannot be swiped.
            final int dragFlags = 0;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Detaches the swipe-start listener from the departing card; the next layout attaches it
        // to the new top card.
        viewHolder.itemView.setOnTouchListener(null);

        // CardLayoutManager places item 0 on top and only that card can start a swipe, so this is
        // normally position 0.
        int layoutPosition = viewHolder.getLayoutPosition();
        // The item is removed before notifyDataSetChanged so that the full refresh, and the
        // relayout it causes, see the new count.
        T remove = dataList.remove(layoutPosition);
        //noinspection unchecked
        adapter.notifyDataSetChanged();

        if (mListener != null) {
            // Only ItemTouchHelper.LEFT maps to SWIPED_LEFT; every other direction is reported as
            // SWIPED_RIGHT.
            mListener.onSwiped(viewHolder, remove, direction == ItemTouchHelper.LEFT ? SWIPED_LEFT : SWIPED_RIGHT);
        }

        // This check runs after the removal, so onSwipedClear fires after onSwiped for the last
        // card.
        if (adapter.getItemCount() == 0) {
            if (mListener != null) {
                mListener.onSwipedClear();
            }
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean
            isCurrentlyActive) {
        // super applies the dX/dY translation first, and the rotation below adds to it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;

        switch (actionState) {
            case ItemTouchHelper.ACTION_STATE_DRAG:
                break;

            case ItemTouchHelper.ACTION_STATE_SWIPE:
                // The ratio is dX over the swipe threshold distance. Example: with a width of 1000
                // and the default threshold fraction of 0.5, the distance is 500. A dX of 250
                // gives 0.5, or a 7.5 degree tilt. A dX of -800 gives -1.6, which is clamped to
                // -1, or -15 degrees.
                final float ratio = dX / getThreshold(recyclerView, viewHolder);
                // ratio is between -1 and 1
                float ratioFinal;
                if (ratio > 1)
                    ratioFinal = 1;
                else if (ratio < -1)
                    ratioFinal = -1;
                else
                    ratioFinal = ratio;

                itemView.setRotation(DEFAULT_ROTATE_DEGREE * ratioFinal);

                int childCount = recyclerView.getChildCount();
                if (childCount > 1) {
                    for (int position = 1; position < childCount - 1; position++) {
                        final View view = recyclerView.getChildAt(position);
                        // level counts children between this one and the last child. The scale
                        // moves from 1 - 0.1·level toward 0.1 higher as |ratio| nears 1, and the
                        // offset moves from level·height/14 down by one step.
                        final int level = childCount - position - 1;

                        float scale = 1 - DEFAULT_SCALE * level;
                        view.setScaleX(scale + DEFAULT_SCALE * Math.abs(ratioFinal));
                        view.setScaleY(scale + DEFAULT_SCALE * Math.abs(ratioFinal));
                        view.setTranslationY((level - Math.abs(ratioFinal)) * itemView.getMeasuredHeight() / DEFAULT_TRANSLATE_Y);
                    }
                } else {
                    for (int position = 0; position < childCount - 1; position++) {
                        final View view = recyclerView.getChildAt(position);
                        final int level = childCount - position - 1;

                        float scale = 1 - DEFAULT_SCALE * level;
                        view.setScaleX(scale + DEFAULT_SCALE * Math.abs(ratioFinal));
                        view.setScaleY(scale + DEFAULT_SCALE * Math.abs(ratioFinal));
                        view.setTranslationY((level - Math.abs(ratioFinal)) * itemView.getMeasuredHeight() / DEFAULT_TRANSLATE_Y);
                    }
                }

                if (mListener != null) {
                    if (ratioFinal != 0) {
                        // The sign picks the direction, and exactly 0 reports SWIPING_NONE.
                        mListener.onSwiping(viewHolder, ratioFinal, ratioFinal < 0 ? SWIPING_LEFT : SWIPING_RIGHT);
                    } else {
                        mListener.onSwiping(viewHolder, ratioFinal, SWIPING_NONE);
                    }
                }
                break;
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the tilt set in onChildDraw, so a view that comes back is not drawn rotated.
        viewHolder.itemView.setRotation(0);
    }

    private float getThreshold(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Converts the threshold fraction into pixels, so the ratio reaches ±1 once the card has
        // moved that fraction of the RecyclerView width.
        return recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }
}
