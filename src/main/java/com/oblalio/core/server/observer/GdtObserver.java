/*
 * Reacts to event messages whose what is an Integer code by routing ON_RESUME and ON_PAUSE to
 * their private handlers and ignoring any other code.
 */
package com.oblalio.core.server.observer;

import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.IObserver;

public class GdtObserver implements IObserver {

    @Override
    public void update(EventMessage message) {
        // Checked first so that String codes never reach the Integer casts below.
        if (message.what instanceof String) {
          //ignore
        }
        else {
            if ((Integer)message.what == UnionCode.ObserverEvent.ON_RESUME) {
                onResume();
            }
            else if ((Integer)message.what == UnionCode.ObserverEvent.ON_PAUSE) {
                onPause();
            }
        }
    }

    private void onResume() {
    }

    private void onPause() {
    }
}
