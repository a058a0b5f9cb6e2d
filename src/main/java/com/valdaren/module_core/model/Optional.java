package com.valdaren.module_core.model;

/**
 * A reply's data, which may be null (RxJava carries no null).
 */
public class Optional<T> {
    private final T value;

    public Optional(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
