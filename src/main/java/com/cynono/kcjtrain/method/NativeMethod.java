/*
 * Declares static native methods whose bodies live in the "kcjNative" library, which the static
 * block loads when the class is first initialised. Most take a Context and return a String, while
 * readResponse takes a byte array and an int and returns bytes. The Java side holds only
 * signatures, so each name and parameter list here must match an export in that library.
 */
package com.cynono.kcjtrain.method;

import android.content.Context;

public class NativeMethod {
	public static native String ads(Context context);

	public static native String consumerKey(Context context);

	public static native String consumerSecret(Context context);

	public static native String dbName(Context context);

	public static native String dbNew1(Context context);

	public static native String dbNew2(Context context);

	public static native String dbNewCursor(Context context);

	public static native String fare(Context context);

	public static native String fbID(Context context);

	public static native String fbURL(Context context);

	public static native String infoLine(Context context);

	public static native String krlInfo(Context context);

	public static native String mainRealMonitoring(Context context);

	public static native String mainSchedule(Context context);

	public static native String msgKey(Context context);

	public static native String projID(Context context);

	public static native String url(Context context);

	public static native String get(Context context);

	public static native String stationInfo(Context context);

	/**
	 * Hands the byte array and int to native code and returns whatever it produces; how the int is
	 * used is decided entirely inside the library.
	 */
	public static native byte[] readResponse(Context context, byte[] b4,
			int secKey);

	static {
		// If the library cannot be found for the device, loadLibrary throws UnsatisfiedLinkError
		// and the class fails to initialise, so every later call into it fails too.
		System.loadLibrary("kcjNative");
	}
}
