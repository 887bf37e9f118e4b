package com.lantelio.base.bean;

/**
 * A message on the EventBus: a code and its data.
 */
public class EventBusMessage<T> {
    private final int code;
    private T data;

    public EventBusMessage(int code) {
        this.code = code;
    }

    public EventBusMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }
}
