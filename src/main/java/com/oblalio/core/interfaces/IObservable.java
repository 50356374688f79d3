/*
 * Observer registry: add an observer, remove one or all, and notify with or without an
 * EventMessage.
 */
package com.oblalio.core.interfaces;

import com.oblalio.core.server.observer.EventMessage;

public interface IObservable {

    void addObserver(IObserver observer);

    void removeObserver(IObserver observer);

    void removeObservers();

    void notifyObservers();

    void notifyObservers(EventMessage arg);
}
