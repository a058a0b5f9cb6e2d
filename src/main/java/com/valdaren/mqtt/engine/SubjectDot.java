package com.valdaren.mqtt.engine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Observers kept under keys; attaching under a key that is taken replaces the old observer. notice
 * hands the argument to every observer through execute. Safe to use from any thread.
 *
 * @param <K> key
 * @param <O> observer
 * @param <A> argument
 */
public abstract class SubjectDot<K, O, A> {
    private final Map<K, O> observers = new LinkedHashMap<>();

    public synchronized void attach(K key, O observer) {
        observers.put(key, observer);
    }

    public synchronized void dettach(K key) {
        observers.remove(key);
    }

    public synchronized void clear() {
        observers.clear();
    }

    public void notice(A arg) {
        List<O> list;
        synchronized (this) {
            list = new ArrayList<>(observers.values());
        }
        for (O observer : list) {
            execute(observer, arg);
        }
    }

    public abstract void execute(O observer, A arg);
}
