package com.lorsavan.react.module.dateview;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.lorsavan.react.module.wheelview.SelectResultEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import ydk.ui.pickview.adapter.WheelAdapter;
import ydk.ui.pickview.view.WheelView;

/**
 * Exposes a year / month / day picker to JS as DateViewAndroid: one WheelView per date field, the
 * "value" prop in the manager's pattern, and each choice sent back as an itemChange event with
 * {value} in that pattern. The hour-minute and month pickers are the same with other fields.
 */
public class DateViewAndroidManager extends SimpleViewManager<LinearLayout> {

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final String name;
    private final String pattern;
    private final int[] fields;

    public DateViewAndroidManager() {
        this("DateViewAndroid", "yyyy-MM-dd", Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);
    }

    protected DateViewAndroidManager(String name, String pattern, int... fields) {
        this.name = name;
        this.pattern = pattern;
        this.fields = fields;
    }

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        LinearLayout layout = new LinearLayout(reactContext);
        Calendar calendar = Calendar.getInstance();
        // The view keeps its own date, which the wheels and the value prop change.
        layout.setTag(calendar);
        for (int field : fields) {
            WheelView wheelView = new WheelView(reactContext);
            wheelView.setCyclic(false);
            wheelView.setTextColorCenter(Color.BLACK);
            wheelView.setTextColorOut(Color.parseColor("#999999"));
            wheelView.setTextSize(18);
            wheelView.setLineSpacingMultiplier(2.0f);
            wheelView.setOnItemSelectedListener(index -> {
                // A new year or month keeps the day within the chosen month, so 31 March becomes 30 April.
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(field, minimum(field) + index);
                if (field != Calendar.DAY_OF_MONTH) {
                    calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                showDate(layout);
                WritableMap params = Arguments.createMap();
                params.putString("value", format(calendar));
                eventDispatcher.dispatchEvent(new SelectResultEvent(layout.getId(), params));
            });
            layout.addView(wheelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        showDate(layout);
        return layout;
    }

    /**
     * A value that does not match the pattern leaves the date as it was.
     */
    @ReactProp(name = "value")
    public void setValue(LinearLayout layout, String value) {
        Calendar calendar = (Calendar) layout.getTag();
        try {
            Calendar parsed = Calendar.getInstance();
            parsed.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(value));
            // The day goes to 1 first, so that a month with fewer days takes the new month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            for (int field : fields) {
                calendar.set(field, parsed.get(field));
            }
        } catch (ParseException | NullPointerException e) {
            return;
        }
        showDate(layout);
    }

    /**
     * Gives each wheel the range of its field (the days of the current month) and selects the
     * view's date.
     */
    private void showDate(LinearLayout layout) {
        Calendar calendar = (Calendar) layout.getTag();
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            int min = minimum(field);
            int count = (field == Calendar.YEAR ? MAX_YEAR : calendar.getActualMaximum(field)) - min + 1;
            // Months count from 0 in Calendar and are shown from 1.
            int shown = field == Calendar.MONTH ? 1 : 0;
            WheelView wheelView = (WheelView) layout.getChildAt(i);
            wheelView.setAdapter(new WheelAdapter<Object>() {
                @Override
                public int getItemsCount() {
                    return count;
                }

                @Override
                public Object getItem(int index) {
                    return String.format(Locale.CHINA, "%02d", min + shown + index);
                }

                @Override
                public int indexOf(Object o) {
                    return Integer.parseInt(o.toString()) - min - shown;
                }
            });
            wheelView.setCurrentItem(calendar.get(field) - min);
        }
    }

    private int minimum(int field) {
        return field == Calendar.YEAR ? MIN_YEAR : Calendar.getInstance().getActualMinimum(field);
    }

    private String format(Calendar calendar) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of(SelectResultEvent.itemChange, MapBuilder.of("registrationName", "onItemChange"));
    }

    @Override
    public String getName() {
        return name;
    }
}
