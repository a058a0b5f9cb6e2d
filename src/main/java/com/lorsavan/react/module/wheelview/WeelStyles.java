/*
 * Holds the optional styling read from the weelStyles prop, which WheelViewManager fills through
 * MapUtils.toObject and then reads through these getters. A key that is missing leaves 0 or null,
 * and the manager treats 0, empty or non-positive values as not given, so the view keeps its
 * defaults.
 */
package com.lorsavan.react.module.wheelview;

public class WeelStyles {

    private int textSize;
    private String textColor;//下面文字颜色
    private String textColorCenter;//选中项文字颜色
    private String dividerColor;//选中项分割线颜色
    private String dividerType;
    private double lineSpacingMultiplier;//线条间距
    private int itemsVisible;//显示个数

    public int getTextSize() {
        return textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTextColorCenter() {
        return textColorCenter;
    }

    public String getDividerColor() {
        return dividerColor;
    }

    public String getDividerType() {
        return dividerType;
    }

    public double getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    public int getItemsVisible() {
        return itemsVisible;
    }
}
