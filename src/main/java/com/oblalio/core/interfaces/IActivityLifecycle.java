/*
 * Hooks that mirror the Android Activity lifecycle, each taking the activity. onActivityResult
 * also forwards the request code, result code and intent.
 */
package com.oblalio.core.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IActivityLifecycle {
    void onCreate(Activity activity, Bundle bundle);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
