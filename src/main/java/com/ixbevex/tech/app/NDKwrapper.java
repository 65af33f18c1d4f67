/*
 * JNI entry points into native code, with no Java bodies. The static block loads "fmodex" and then
 * "ndkwrapper" when the class is first initialized. As a result, the first call to any of these
 * methods loads both libraries before the native symbol is resolved.
 */
package com.ixbevex.tech.app;

public class NDKwrapper {

	static {

		// Load the libraries

		System.loadLibrary( "fmodex" );
		System.loadLibrary( "ndkwrapper" );

	}

	public static native void NativeAPPinit( final String sdcardDirectory, final String installContentDirectory, final String applicationId, final String loginAccessCode, final String loginAccessCodeSHA1, final String directoryPackageName );
	public static native void NativeAPPjavaResponse( final int requestId, final byte[] content );
	public static native int MXO_Only_Do_Not_Use_NativeGFXrender( final int width, final int height, final int longestScreenDimension );
	public static native void NativeAPPmusicfinished();
	public static native void NativeAPPpause();

	public static native void NativeINPaccelerometer( final float X, final float Y, final float Z );
	public static native void NativeINPkey( final boolean pressed, final int keycode, final int metastate );
	public static native void NativeINPtouch( final int finger, final float X, final float Y, final int state );

	public static native void NativeGFXinit( final int width, final int height );
	public static native void NativeGFXpause();
	public static native int NativeGFXsplashscreen(int width, int height);
	
	public static native int NativeGFXrender( final int width, final int height );

}
