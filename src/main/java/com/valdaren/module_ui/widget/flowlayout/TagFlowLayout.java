/*
 * Fills the flow layout with one child view per adapter item and rebuilds all of them whenever an
 * adapter is set. Each view comes from the adapter's getView and is added with margin layout
 * params, either converted from the view's own params or created as defaults.
 */
package com.valdaren.module_ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A FlowLayout of the adapter's tags; a tag without layout params gets 5dp margins all round. */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        // A null adapter leaves the layout empty; setting the same adapter again still rebuilds
        // every tag.
        if (adapter != null) addTags(adapter);
    }

    private <T> void addTags(TagAdapter<T> adapter) {
        // 5dp in pixels, truncated by the cast: density 2.0 gives 10px, density 1.5 gives 7px.
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            MarginLayoutParams lp;
            if (tag.getLayoutParams() != null) {
                // The view's own params go through the parent's generateLayoutParams, and the 5dp
                // default margins are applied only on the other branch.
                lp = (MarginLayoutParams) generateLayoutParams(tag.getLayoutParams());
            } else {
                lp = (MarginLayoutParams) generateDefaultLayoutParams();
                lp.setMargins(margin, margin, margin, margin);
            }
            addView(tag, lp);
        }
    }
}
