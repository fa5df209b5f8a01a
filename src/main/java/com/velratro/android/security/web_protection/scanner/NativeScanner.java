/*
 * Declares the native scanner entry points as static methods, each returning an int; the static
 * block loads the library when the class is first initialised.
 */
package com.velratro.android.security.web_protection.scanner;

/**
 * Access to the native URL scanner library.
 */
public abstract class NativeScanner {
    static {
        System.loadLibrary("K7UrlScn");
    }

    public static native int K7UrlScn_load_dats(String str);
    public static native int K7UrlScn_initialize();
    public static native int K7UrlScn_finish();
    public static native int K7UrlScn_unload_dats();
    public static native int K7UrlScn_scan_url(String str);
}
