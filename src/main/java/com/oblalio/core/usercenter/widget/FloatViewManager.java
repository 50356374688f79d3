/*
 * Connects UserCenter to the float through a bound FloatViewService. The constructor starts the
 * binding, and the binder arrives later in onServiceConnected. show and hide forward to the binder
 * and do nothing until it has arrived, so calls made right after construction have no effect.
 * release destroys the float if connected and then unbinds. show, hide and release catch and print
 * exceptions instead of throwing them.
 */
package com.oblalio.core.usercenter.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class FloatViewManager {
    private Context mContext;
    private FloatViewService.FloatViewServiceBinder floatViewServiceBinder;

    public FloatViewManager(Context context) {
        mContext = context;
        initFloatWindow();
    }

    private void initFloatWindow() {
        FloatViewService.bindService(mContext, mServiceConnection);
    }

    public void hide() {
        try {
            if (floatViewServiceBinder != null) {
                floatViewServiceBinder.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            // Before the binder has come there is no float to destroy, but the binding still ends.
            if (floatViewServiceBinder != null) {
                floatViewServiceBinder.destroyFloat();
            }
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        try {
            if (floatViewServiceBinder != null) {
                floatViewServiceBinder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast requires the service to return a FloatViewServiceBinder from this process;
            // once set, the binder reference stays for show, hide and release.
            floatViewServiceBinder = (FloatViewService.FloatViewServiceBinder) binder;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
}
