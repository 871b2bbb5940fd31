/*
 * A generic event that carries an EventType and an optional payload of type T; the one-argument
 * constructor leaves the payload null, so receivers must check it before use.
 */
package com.valdemex.nursing.model.bus;

/**
 * @desc: 通用事件
 */
public class BusEvent<T> {

    private T payload;
    private EventType eventType;

    public T getPayload() {
        return payload;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public BusEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public BusEvent(EventType eventType, T payload) {
        this.eventType = eventType;
        this.payload = payload;
    }
}
