package com.oblalio.core;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.oblalio.core";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "online";
	public static final int VERSION_CODE = 7;
	public static final String VERSION_NAME = "4.0";
}
