package cn.jiguang.plugins.push.common;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.plugins.push.models.NotificationItem;

/**
 * Tells the registered observers of each new notification and of each change of the unread counts.
 */
public class NotificationSignalObservable extends Observable<NotificationSignalObservable.SimpleSignalObserver> {

    private static final NotificationSignalObservable INSTANCE = new NotificationSignalObservable();

    public static NotificationSignalObservable getInstance() {
        return INSTANCE;
    }

    void notifyReceiveNotification(NotificationItem item) {
        synchronized (mObservers) {
            for (SimpleSignalObserver observer : mObservers) {
                observer.onReceiveNotification(item);
            }
        }
    }

    /**
     * Observers hear of it on the main thread: they redraw badges and lists.
     */
    void notifyUnreadChange() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::notifyUnreadChange);
            return;
        }
        synchronized (mObservers) {
            for (SimpleSignalObserver observer : mObservers) {
                observer.onUnreadChange();
            }
        }
    }

    /**
     * Every callback does nothing unless overridden.
     */
    public static class SimpleSignalObserver {

        public void onReceiveNotification(NotificationItem item) {
        }

        public void initUnread() {
        }

        public void onUnreadChange() {
        }
    }
}
