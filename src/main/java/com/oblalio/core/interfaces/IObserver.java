/*
 * Receives each EventMessage an observable sends out.
 */
package com.oblalio.core.interfaces;

import com.oblalio.core.server.observer.EventMessage;

public interface IObserver {

    void update(EventMessage arg);
}
