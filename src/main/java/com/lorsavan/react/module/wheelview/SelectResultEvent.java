/*
 * A React Native event that delivers a prepared map to JavaScript under the name itemChange,
 * addressed to one view tag. WheelViewManager creates one per wheel selection, and the event
 * dispatcher calls dispatch to deliver it.
 */
package com.lorsavan.react.module.wheelview;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 自定义的原生组件事件：组件事件需要事件类型
 */
public class SelectResultEvent extends Event<SelectResultEvent> {

    /**
     * This name must match the key that WheelViewManager registers in
     * getExportedCustomDirectEventTypeConstants, or JavaScript never receives the event.
     */
    public static final String itemChange = "itemChange";

    private WritableMap writableMap;

    public SelectResultEvent(int viewTag,WritableMap writableMap) {
        super(viewTag);
        this.writableMap = writableMap;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(),getEventName(),writableMap);
    }

    @Override
    public String getEventName() {
        return itemChange;
    }
}
