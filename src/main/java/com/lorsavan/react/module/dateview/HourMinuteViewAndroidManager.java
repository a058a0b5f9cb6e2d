package com.lorsavan.react.module.dateview;

import java.util.Calendar;

/**
 * The hour and minute picker, HourMinuteViewAndroid in JS; its value is "HH:mm".
 */
public class HourMinuteViewAndroidManager extends DateViewAndroidManager {

    public HourMinuteViewAndroidManager() {
        super("HourMinuteViewAndroid", "HH:mm", Calendar.HOUR_OF_DAY, Calendar.MINUTE);
    }
}
