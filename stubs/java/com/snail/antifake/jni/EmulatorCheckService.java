/* Stand-in for the AntiFake emulator-check service (not on a served registry): answers EmulatorDetectUtil's result over IEmulatorCheck. */
package com.snail.antifake.jni;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.internal.telephony.IEmulatorCheck;

public class EmulatorCheckService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new IEmulatorCheck.Stub() {
            @Override
            public boolean isEmulator() {
                return EmulatorDetectUtil.isEmulator();
            }
        };
    }
}
