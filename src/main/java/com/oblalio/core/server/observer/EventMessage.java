/*
 * Pairs an event code in what with an arbitrary payload in obj, both package-visible for
 * observers.
 */
package com.oblalio.core.server.observer;

public class EventMessage {
    Object what;
    Object obj;

    public EventMessage() {
    }

    public EventMessage(Object what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
