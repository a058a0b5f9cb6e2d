package com.lorsavan.react.module.wheelview;

/**
 * One row of NativeWheelView: the label that the wheel shows (toString) and the value sent back to
 * JS when the row is chosen.
 */
public class LabelBean {

    private final String label;
    private final Object value;

    public LabelBean(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
