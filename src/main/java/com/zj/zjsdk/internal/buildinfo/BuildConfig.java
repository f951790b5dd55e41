package com.zj.zjsdk.internal.buildinfo;

public final class BuildConfig {

    public static final String CHANNEL = "common";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String PREFIX = "";
    public static final String VERSION_NAME = "2.4.10.0";
}
