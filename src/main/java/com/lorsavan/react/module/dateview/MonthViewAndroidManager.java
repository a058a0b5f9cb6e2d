package com.lorsavan.react.module.dateview;

import java.util.Calendar;

/**
 * The year and month picker, MonthViewAndroid in JS; its value is "yyyy-MM".
 */
public class MonthViewAndroidManager extends DateViewAndroidManager {

    public MonthViewAndroidManager() {
        super("MonthViewAndroid", "yyyy-MM", Calendar.YEAR, Calendar.MONTH);
    }
}
