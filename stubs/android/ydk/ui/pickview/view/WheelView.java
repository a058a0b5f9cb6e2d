// Stand-in for the ydk SDK's picker wheel (private SDK, not served): a view that shows the adapter's items on a wheel,
// scrolls and flings them by touch, settles on the item in the middle band and reports it as selected.
package ydk.ui.pickview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import ydk.ui.pickview.adapter.WheelAdapter;

public class WheelView extends View {

    public enum DividerType { FILL, WRAP }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int ITEMS_VISIBLE = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private int textColorCenter = Color.BLACK;
    private int textColorOut = Color.GRAY;
    private int dividerColor = Color.LTGRAY;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6f;
    /** Scroll position in px: item i is in the middle at i * itemHeight. */
    private float scrollY;
    private int selected;

    public WheelView(Context context) {
        super(context);
        scroller = new OverScroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(20);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollTo(scrollY + dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(0, (int) scrollY, 0, (int) -vy, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        selected = index;
        scrollY = index * itemHeight();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacingMultiplier;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void scrollTo(float y) {
        float max = (count() - 1) * itemHeight();
        scrollY = cyclic ? y : Math.max(0, Math.min(max, y));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * ITEMS_VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    /** Snaps to the nearest item and reports it when it changed. */
    private void settle() {
        int count = count();
        if (count == 0) {
            return;
        }
        int index = Math.round(scrollY / itemHeight());
        int item = ((index % count) + count) % count;
        scrollY = index * itemHeight();
        invalidate();
        if (item != selected) {
            selected = item;
            if (listener != null) {
                listener.onItemSelected(item);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int count = count();
        int first = (int) Math.floor(scrollY / itemHeight) - ITEMS_VISIBLE / 2 - 1;
        for (int i = first; i <= first + ITEMS_VISIBLE + 2 && count > 0; i++) {
            int item = cyclic ? ((i % count) + count) % count : i;
            if (item < 0 || item >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollY;
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? textColorCenter : textColorOut);
            canvas.drawText(String.valueOf(adapter.getItem(item)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(dividerColor);
        float half = dividerType == DividerType.FILL || selected >= count ? getWidth() / 2f
                : paint.measureText(String.valueOf(adapter.getItem(selected))) / 2 + itemHeight / 2;
        for (float y : new float[]{centerY - itemHeight / 2, centerY + itemHeight / 2}) {
            canvas.drawLine(getWidth() / 2f - half, y, getWidth() / 2f + half, y, paint);
        }
    }
}
