/*
 * Gathers items from any thread under the container's lock and, on one daemon thread, hands each
 * non-empty batch to the adapter. pull swaps in a fresh list, so onPull runs outside the lock
 * while pushes go on.
 */
package com.valdaren.mqtt.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Collects items and, every getCycle() milliseconds, hands those gathered since the last time to
 * onPull on its own thread, until close().
 */
public class BufferContainer<T> {

    public interface BufferAdapter<T> {
        void onPull(List<T> list);

        long getCycle();
    }

    private final BufferAdapter<T> adapter;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "mqtt-buffer");
        thread.setDaemon(true);
        return thread;
    });
    private List<T> items = new ArrayList<>();

    public BufferContainer(BufferAdapter<T> adapter) {
        this.adapter = adapter;
        // getCycle is read once; with a fixed delay, the next pull waits a full cycle after the
        // last onPull returns.
        executor.scheduleWithFixedDelay(this::pull, adapter.getCycle(), adapter.getCycle(), TimeUnit.MILLISECONDS);
    }

    public synchronized void pushTask(T item) {
        items.add(item);
    }

    private void pull() {
        List<T> list;
        synchronized (this) {
            if (items.isEmpty()) return;
            list = items;
            items = new ArrayList<>();
        }
        adapter.onPull(list);
    }

    public void close() {
        // Stops later pulls; items still gathered are not handed over.
        executor.shutdown();
    }
}
