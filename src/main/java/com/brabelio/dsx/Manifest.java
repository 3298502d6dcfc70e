/*
 * Permission name constants: one is a custom permission under the app's own package, and the other
 * two are standard Android storage permissions.
 */
package com.brabelio.dsx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.brabelio.dsx.permission.JPUSH_MESSAGE";
        public static final String WRITE_EXTERNAL_STORAGE="android.permission.WRITE_EXTERNAL_STORAGE";
        public static final String WRITE_MEDIA_STORAGE="android.permission.WRITE_MEDIA_STORAGE";
    }
}
