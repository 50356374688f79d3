/*
 * A process-wide, lazily made singleton. Listeners are added and never removed, and dispatch calls
 * each one in the order they were added, on the caller's thread. The copy-on-write list lets a
 * listener register another during dispatch; the new one misses that event.
 */
package com.dordavex.blend.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the SDK's events (49001: logged in) to whoever listens.
 */
public class EventDispatcher {
    public interface Listener {
        void onEvent(int type, Object data);
    }

    private static EventDispatcher instance;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void dispatch(int type, Object data) {
        for (Listener listener : listeners) {
            listener.onEvent(type, data);
        }
    }
}
