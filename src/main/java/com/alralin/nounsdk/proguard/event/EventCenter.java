/*
 * A singleton bus that hands each posted event to its registered listeners. A post from a
 * background thread is re-posted onto the main looper, so post delivers only on the main thread.
 * Because the list is copy-on-write, a listener may register or unregister during delivery without
 * disturbing the loop in progress.
 */
package com.alralin.nounsdk.proguard.event;

import android.os.Handler;
import android.os.Looper;

import com.alralin.nounsdk.proguard.bus.BusEvent;
import com.alralin.nounsdk.proguard.bus.EventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one in-process event bus. Events are delivered on the main thread, in registration order:
 * an {@link EventListener} gets every event, a {@link ModelListener} gets the {@link ModelEvent}s.
 */
public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    /**
     * Holds both listener kinds in one list, in registration order. add refuses duplicates.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener) {
        add(listener);
    }

    public void register(ModelListener listener) {
        add(listener);
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void unregister(ModelListener listener) {
        listeners.remove(listener);
    }

    public void post(final BusEvent event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> post(event));
            return;
        }
        // An object that is an EventListener takes every event, even if it also implements
        // ModelListener. Any other entry is a ModelListener and is called only for ModelEvents.
        for (Object listener : listeners) {
            if (listener instanceof EventListener) {
                ((EventListener) listener).onEvent(event);
            } else if (event instanceof ModelEvent) {
                ((ModelListener) listener).onEvent((ModelEvent) event);
            }
        }
    }

    private void add(Object listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
