/* Stand-in for the AntiFake emulator check (not on a served registry): reads the build's product names. */
package com.snail.antifake.deviceid.emulator;

import android.content.Context;
import android.os.Build;

public class EmuCheckUtil {

    public static boolean mayOnEmulator(Context context) {
        String product = String.valueOf(Build.PRODUCT);
        return product.contains("sdk") || product.contains("emulator") || String.valueOf(Build.MODEL).contains("Emulator");
    }
}
