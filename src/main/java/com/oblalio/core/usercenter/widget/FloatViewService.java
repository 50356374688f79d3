/*
 * bindService stores the binding Context in a static field when it is an Activity, then binds this
 * service. The binder builds one FloatView on the first show, from this service and that Activity.
 * hide and destroyFloat do nothing before a show, and destroyFloat drops the view so the next show
 * builds a new one on the Activity bound last.
 */
package com.oblalio.core.usercenter.widget;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * Holds the float window of the game's Activity. The Activity that binds is the one the window is
 * put on; the binder shows, hides and destroys it.
 */
public class FloatViewService extends Service {
    private static Activity sActivity;
    private FloatView mFloatView;

    public static void bindService(Context context, ServiceConnection connection) {
        if (context instanceof Activity) {
            // Only an Activity replaces it; binding from any other Context keeps the earlier
            // Activity.
            sActivity = (Activity) context;
        }
        Intent intent = new Intent(context, FloatViewService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder works on this service's one mFloatView.
        return new FloatViewServiceBinder();
    }

    public class FloatViewServiceBinder extends Binder {

        public void show() {
            if (mFloatView == null) {
                mFloatView = new FloatView(FloatViewService.this, sActivity);
            }
            mFloatView.show();
        }

        public void hide() {
            if (mFloatView != null) {
                mFloatView.hide();
            }
        }

        public void destroyFloat() {
            if (mFloatView != null) {
                mFloatView.destroy();
                mFloatView = null;
            }
        }
    }
}
