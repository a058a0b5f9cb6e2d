/*
 * An envelope of an int command code and a typed event. An unset cmd reads 0, which ofValue maps
 * to DEFAULT.
 */
package com.valdaren.mqtt.model;

public class PayloadMessage<T> {
    private int cmd;
    private T event;


    public int getCmd() {
        return cmd;
    }

    public T getEvent() {
        return event;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setEvent(T event) {
        this.event = event;
    }
}
