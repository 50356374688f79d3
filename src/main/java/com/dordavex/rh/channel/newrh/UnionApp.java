/*
 * Exposes UnionApplication's lifecycle methods through the framework's IApplicationAdapter. Each
 * onApplication or application method is logged under the "blend" tag and then calls the matching
 * superclass method.
 */
package com.dordavex.rh.channel.newrh;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.dordavex.rh.adapter.IApplicationAdapter;
import com.oblalio.core.UnionApplication;

/**
 * IAdapterImpl creates one instance of this class and returns it from getIApplicationAdapter.
 */
public class UnionApp extends UnionApplication implements  IApplicationAdapter{

	@Override
	public void applicationAttachBaseContext(Context base) {
		Log.i("blend", "attachBaseContext");
		super.attachBaseContext(base);
	}

	@Override
	public void onApplicationConfigurationChanged(Configuration newConfig) {
		Log.i("blend", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onApplicationCreate() {
		Log.i("blend", "onCreate");
		super.onCreate();
	}

	@Override
	public void onApplicationLowMemory() {
		Log.i("blend", "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onApplicationTerminate() {
		Log.i("blend", "onTerminate");
		super.onTerminate();
	}
}
