/* Stand-in for the AntiFake emulator check (not on a served registry): reads the build's hardware names. */
package com.snail.antifake.jni;

import android.os.Build;

public class EmulatorDetectUtil {

    public static boolean isEmulator() {
        String hardware = String.valueOf(Build.HARDWARE);
        return hardware.contains("goldfish") || hardware.contains("ranchu") || String.valueOf(Build.FINGERPRINT).startsWith("generic");
    }
}
