/*
 * Lazily created singleton that implements IObservable over a static observer list. The
 * constructor builds the list and passes a GdtObserver to addObserver. Only removeObserver and
 * removeObservers change the list.
 */
package com.oblalio.core.server.observer;

import com.oblalio.core.interfaces.IObservable;
import com.oblalio.core.interfaces.IObserver;

import java.util.ArrayList;
import java.util.List;

public class ObserverManager implements IObservable {
    private static ObserverManager mInstance;
    private static List<IObserver> mObservers;

    private ObserverManager() {
        mObservers = new ArrayList<>();
        addObserver(new GdtObserver());
    }

    public static ObserverManager getInstance() {
        if (mInstance == null) {
            mInstance = new ObserverManager();
        }
        return mInstance;
    }

    @Override
    public void addObserver(IObserver observer) {
        // no-op: observers are not registered
    }

    @Override
    public void removeObserver(IObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void removeObservers() {
        mObservers.clear();
        mObservers = null;
        // Clearing the instance makes the next getInstance call build a fresh manager with a new
        // list.
        mInstance = null;
    }

    @Override
    public void notifyObservers() {
        // Forwards with a null message.
        notifyObservers(null);
    }

    @Override
    public void notifyObservers(EventMessage message) {
        // no-op: events are not dispatched
    }
}
