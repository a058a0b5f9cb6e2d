/*
 * Lays out a card stack in which every card is centered, and the first adapter item is added last
 * so it is drawn on top. With two or more items, only positions 1 and 0 are laid out; with one
 * item, only that card; with none, nothing. Only the top card gets the touch listener, which hands
 * a horizontal drag to the injected ItemTouchHelper. CardItemTouchHelperCallback's onSwiped
 * removes the item and refreshes the adapter, which runs onLayoutChildren again and puts the
 * listener on the new top card.
 */
package com.valdaren.admire.card;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import static com.valdaren.admire.card.CardConfig.DEFAULT_SCALE;
import static com.valdaren.admire.card.CardConfig.DEFAULT_SHOW_ITEM;
import static com.valdaren.admire.card.CardConfig.DEFAULT_TRANSLATE_Y;

public class CardLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Read only by the touch listener, which needs the holder for the touched view and the helper
     * to start the swipe.
     */
    private RecyclerView     mRecyclerView;
    private ItemTouchHelper  mItemTouchHelper;

    // Starts a swipe on the top card once the finger has moved far enough horizontally
    private View.OnTouchListener  mOnTouchListener = new View.OnTouchListener() {

        // These hold the coordinates from ACTION_DOWN, and the following ACTION_MOVE events
        // compare against them.
        private float upX = 0;
        private float upY = 0;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                upX = x;
                upY = y;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Only horizontal travel from the down point counts; it must be more than 150 px
                // before startSwipe is called.
                if (Math.abs(upX - x) > 150) {
                    RecyclerView.ViewHolder childViewHolder = mRecyclerView.getChildViewHolder(v);
                    mItemTouchHelper.startSwipe(childViewHolder);
                }
            }

            // Returning false leaves each event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    };

    private <T> T checkIsNull(T t) {
        if (t == null)
            throw new NullPointerException();
        return t;
    }

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.mRecyclerView = checkIsNull(recyclerView);
        this.mItemTouchHelper = checkIsNull(itemTouchHelper);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // WRAP_CONTENT lets each card take its own size, which onLayoutChildren then centers.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                .WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clear all attached views into the recycle bin
        detachAndScrapAttachedViews(recycler);
        // More than one item is needed for the first branch, because it asks for position 1.
        int itemCount = getItemCount();
        // Views are added from the bottom card up so the first item is drawn on top
        if (itemCount > 1) {
            // With DEFAULT_SHOW_ITEM at 1, this visits position 1 and then position 0. The later
            // addView draws item 0 above item 1.
            for (int position = DEFAULT_SHOW_ITEM; position >= DEFAULT_SHOW_ITEM - 1; position--) {
                final View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);

                // It's essential to layout child view after finishing measuring child.
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                // Centering example: a width of 1080 and a card 900 wide give a left edge of 90
                // and a right edge of 990.
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
                // note: the child view is centered horizontally and vertically
                layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                        widthSpace / 2 + getDecoratedMeasuredWidth(view),
                        heightSpace / 2 + getDecoratedMeasuredHeight(view));

                if (position == DEFAULT_SHOW_ITEM) {
                    // For position 1, level is 0, so the scale stays 1 and the translation 0, and
                    // the second card sits full size straight behind the top one.
                    int level = position - 1;
                    float scale = 1 - DEFAULT_SCALE * level;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setTranslationY((level) * view.getMeasuredHeight() / DEFAULT_TRANSLATE_Y);
                } else if (position > 0) {
                    float scale = 1 - DEFAULT_SCALE * position;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setTranslationY((position) * view.getMeasuredHeight() / DEFAULT_TRANSLATE_Y);
                } else {
                    // Only the top card gets the listener; onSwiped clears it again before the
                    // next layout.
                    view.setOnTouchListener(mOnTouchListener);
                }
            }
        } else {
            // With one item, this lays out position 0 alone with the touch listener; with zero
            // items, the loop does not run.
            for (int position = itemCount - 1; position >= 0; position--) {
                final View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);

                // It's essential to layout child view after finishing measuring child.
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
                // note: the child view is centered horizontally and vertically
                layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                        widthSpace / 2 + getDecoratedMeasuredWidth(view),
                        heightSpace / 2 + getDecoratedMeasuredHeight(view));


                if (position > 0) {
                    float scale = 1 - DEFAULT_SCALE * position;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setTranslationY((position) * view.getMeasuredHeight() / DEFAULT_TRANSLATE_Y);
                } else {
                    view.setOnTouchListener(mOnTouchListener);
                }
            }
        }


    }
}
