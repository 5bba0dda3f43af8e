package com.ixlavik.bodybuilding;

/**
 * Constants mirror the permission names the app declares or uses; SEND_RECEIVE_BROADCAST is the
 * app's own permission under its package namespace.
 */
public final class Manifest { 
    public static final class permission { 
        /** Allows an application to use Baidu Location services */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        /** allow the application to run instrumentation */
        public static final String RUN_INSTRUMENTATION="android.permission.RUN_INSTRUMENTATION";
        /** Send and receive broadcast */
        public static final String SEND_RECEIVE_BROADCAST="com.ixlavik.permission.SEND_RECEIVE_BROADCAST";
    } 
}
