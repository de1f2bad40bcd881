/*
 * Implements the ISbrcService binder stub on top of a native server object: most service calls are
 * forwarded to a static native method with the handle mNative, and private report* methods relay
 * client events to the registered ISbrcServiceCallback. start creates the native object and
 * publishes it under the host app's label, stop destroys it, and a handle of 0 marks it as not
 * started. setCallback or resume installs the callback; a RemoteException from any relay clears
 * it, and relays then do nothing until one of those two runs again. suspend stores the native
 * state as bytes, which the next resume hands to loadStates. Client requests to list, start,
 * install or cancel installing apps are answered with error code 3.
 */
package bravoro.sbrc.miniservices;

import android.content.pm.ApplicationInfo;
import android.os.RemoteException;
import android.util.Log;

import bravoro.sbrc.ISbrcService;
import bravoro.sbrc.ISbrcServiceCallback;
import bravoro.sbrc.Identity;
import bravoro.sbrc.client.AppInfo;

import java.util.UUID;

public final class SbrcServiceNative extends ISbrcService.Stub {
	static {
		System.loadLibrary("c++_shared");
		System.loadLibrary("sbrc");
	}
	
	/**
	 * The owning service, used by start for the application info and package manager.
	 */
	final SbrcService mService;
	/**
	 * 0 until start runs and again after stop; start returns early while it is non-zero, so
	 * repeated starts create only one native object.
	 */
	private long mNative;
	/**
	 * Target of every report* relay; set by setCallback and resume, and reset to null when a relay
	 * throws RemoteException.
	 */
	private ISbrcServiceCallback mCallback;
	/**
	 * Bytes from the latest suspend, given unchanged to loadStates on resume; null until suspend
	 * has run once.
	 */
	private byte[] mSavedStates;
	
	public SbrcServiceNative(SbrcService service) {
		mService = service;
	}
	
	public void start() {
		if (mNative != 0) {
			return;
		}
		
		mNative = create();
		ApplicationInfo appInfo = mService.getApplicationInfo();
		// The published name is the app's label, or "?" when loadLabel returns null.
		CharSequence appName = appInfo.loadLabel(mService.getPackageManager());
		publish(mNative, appName != null ? appName.toString() : "?");
	}
	
	public void stop() {
		// After this the handle is 0 again, so a later start builds and publishes a fresh native
		// object.
		destroy(mNative);
		mNative = 0;
	}

	@Override
	public Identity[] setCallback(ISbrcServiceCallback callback) throws RemoteException {
		mCallback = callback;
		// Besides storing the callback, returns the Identity array that copyAllClients produces
		// for the native object.
		return copyAllClients(mNative);
	}

	@Override
	public Identity[] resume(ISbrcServiceCallback callback, /*out*/int[] newClients) throws RemoteException {
		mCallback = callback;
		// newClients is an out array filled by loadStates; if resume runs before any suspend,
		// mSavedStates is still null and null is passed.
		return loadStates(mNative, mSavedStates, newClients);
	}

	@Override
	public void suspend(ISbrcServiceCallback callback) throws RemoteException {
		// The callback argument is not stored; only the native state is captured, and mCallback
		// keeps its current value.
		mSavedStates = saveStates(mNative);
	}

	/**
	 * start already publishes the app label, so a name sent by a binder caller never reaches
	 * native code.
	 */
	@Override
	public void publish(String name) {
		// ignore name published by service
	}

	@Override
	public void setIcon(byte[] pngBytes) {
		setIcon(mNative, pngBytes);
	}

	@Override
	public void enableMultipleTapDelay(boolean enable) {
		enableMultipleTapDelay(mNative, enable);
	}

	@Override
	public void setLongPressDuration(long duration) {
		setLongPressDuration(mNative, duration);
	}

	@Override
	public void setSwipeDistance(int distance) {
		setSwipeDistance(mNative, distance);
	}

	/**
	 * The variants ending in 1 take a client id split into two longs and forward it together with
	 * the setting; the plain variants take no client id.
	 */
	@Override
	public void enableMultipleTapDelay1(long clientIdHi, long clientIdLo, boolean enable) {
		enableMultipleTapDelay1(mNative, clientIdHi, clientIdLo, enable);
	}

	@Override
	public void setLongPressDuration1(long clientIdHi, long clientIdLo, long duration) {
		setLongPressDuration1(mNative, clientIdHi, clientIdLo, duration);
	}

	@Override
	public void setSwipeDistance1(long clientIdHi, long clientIdLo, int distance) {
		setSwipeDistance1(mNative, clientIdHi, clientIdLo, distance);
	}

	@Override
	public void subscribe(int events, int action) {
		subscribe(mNative, events, action);
	}

	@Override
	public void subscribe1(long clientIdHi, long clientIdLo, int events, int action) {
		subscribe1(mNative, clientIdHi, clientIdLo, events, action);
	}

	@Override
	public void vibrate() {
		vibrate(mNative);
	}

	@Override
	public void vibrate1(long clientIdHi, long clientIdLo) {
		vibrate1(mNative, clientIdHi, clientIdLo);
	}

	@Override
	public int requestAvatar(long clientIdHi, long clientIdLo, long timeoutMillis, int width, int height, int cornerRadius) {
		// Sizes are narrowed to short for the native call, and values above 32767 are capped
		// first; without the cap a width of 40000 would cast to -25536, with it the width becomes
		// 32767. Only the upper bound is capped.
		short width1 = (short)(width > Short.MAX_VALUE ? Short.MAX_VALUE : width);
		short height1 = (short)(height > Short.MAX_VALUE ? Short.MAX_VALUE : height);
		short cornerRadius1 = (short)(cornerRadius > Short.MAX_VALUE ? Short.MAX_VALUE : cornerRadius);
		return requestAvatar(mNative, clientIdHi, clientIdLo, timeoutMillis, width1, height1, cornerRadius1);
	}

	@Override
	public int requestShare(long clientIdHi, long clientIdLo, long timeoutMillis, int type, int width, int height, byte[] pngBytes) {
		// The share type is narrowed to a byte the same way, capped at 127; width and height
		// follow the same rule as in requestAvatar.
		byte type1 = (byte)(type > Byte.MAX_VALUE ? Byte.MAX_VALUE : type);
		short width1 = (short)(width > Short.MAX_VALUE ? Short.MAX_VALUE : width);
		short height1 = (short)(height > Short.MAX_VALUE ? Short.MAX_VALUE : height);
		return requestShare(mNative, clientIdHi, clientIdLo, timeoutMillis, type1, width1, height1, pngBytes);
	}

	@Override
	public void disconnect(long clientIdHi, long clientIdLo) throws RemoteException {
		disconnect(mNative, clientIdHi, clientIdLo);
	}

	@Override
	public int getVersion(long clientIdHi, long clientIdLo) throws RemoteException {
		return getVersion(mNative, clientIdHi, clientIdLo);
	}

	@Override
	public int getPlatform(long clientIdHi, long clientIdLo) throws RemoteException {
		return getPlatform(mNative, clientIdHi, clientIdLo);
	}

	@Override
	public int getScreenSize(long clientIdHi, long clientIdLo) throws RemoteException {
		return getScreenSize(mNative, clientIdHi, clientIdLo);
	}

	@Override
	public String getFeatures(long clientIdHi, long clientIdLo) throws RemoteException {
		return getFeatures(mNative, clientIdHi, clientIdLo);
	}
	
	private static String createDeviceIdString(long hi, long lo) {
		// Prints each half as 16 zero-padded hex digits; %x prints a negative long in its
		// two's-complement form, so hi 1 and lo -1 give 0000000000000001:ffffffffffffffff.
		return String.format("%016x:%016x", hi, lo);
	}
	
	private void reportConnect(long clientIdHi, long clientIdLo,
			long userIdHi, long userIdLo, String nickname) {
		String logString = createDeviceIdString(clientIdHi, clientIdLo);
		Log.d("SBRC", "Client connected: " + logString);
		
		// Reading mCallback once into a local keeps the null check and the call on the same
		// object, even if another thread replaces or clears the field in between.
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				callback.connect(clientIdHi, clientIdLo, userIdHi, userIdLo, nickname);
			} catch (RemoteException e) {
				// A callback that fails is dropped, so later events are discarded until
				// setCallback or resume installs a new one.
				mCallback = null;
			}
		}
	}
	
	private void reportDisconnect(long clientIdHi, long clientIdLo, int reason) {
		String logString = createDeviceIdString(clientIdHi, clientIdLo);
		Log.d("SBRC", "Client disconnected: " + logString);
		
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				callback.disconnect(clientIdHi, clientIdLo, reason);
			} catch (RemoteException e) {
				mCallback = null;
			}
		}
	}
	
	private void reportTap(long clientIdHi, long clientIdLo, int tapsCount, int fingersCount) {
		// The relays below follow the same local-copy and drop-on-RemoteException pattern as
		// reportConnect, but without logging.
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				callback.tap(clientIdHi, clientIdLo, tapsCount, fingersCount);
			} catch (RemoteException e) {
				mCallback = null;
			}
		}
	}
	
	private void reportPan(long clientIdHi, long clientIdLo, float x, float y, float dx, float dy, float relX, float relY, int fingerId, int fingersCount, int state) {
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				callback.pan(clientIdHi, clientIdLo, x, y, dx, dy, relX, relY, fingerId, fingersCount, state);
			} catch (RemoteException e) {
				mCallback = null;
			}
		}
	}
	
	private void reportSwipe(long clientIdHi, long clientIdLo, int tapsCount, int fingersCount, float angle, int state) {
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				callback.swipe(clientIdHi, clientIdLo, tapsCount, fingersCount, angle, state);
			} catch (RemoteException e) {
				mCallback = null;
			}
		}
	}
	
	private void reportShake(long clientIdHi, long clientIdLo) {
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				callback.shake(clientIdHi, clientIdLo);
			} catch (RemoteException e) {
				mCallback = null;
			}
		}
	}
	
	private void reportEdgeSwipe(long clientIdHi, long clientIdLo, int fromedge, int toedge) {
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				callback.edgeSwipe(clientIdHi, clientIdLo, fromedge, toedge);
			} catch (RemoteException e) {
				mCallback = null;
			}
		}
	}
	
	private void reportAccelerometer(long clientIdHi, long clientIdLo, float x, float y, float z) {
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				callback.accelerometer(clientIdHi, clientIdLo, x, y, z);
			} catch (RemoteException e) {
				mCallback = null;
			}
		}
	}
	
	private void reportMotion(long clientIdHi, long clientIdLo, float accelerationX, float accelerationY, float accelerationZ, float gravityX, float gravityY, float gravityZ, float magneticFieldX, float magneticFieldY, float magneticFieldZ, float angularVelocityX, float angularVelocityY, float angularVelocityZ, float orientationX, float orientationY, float orientationZ, float orientationW, byte availableData) {
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				callback.motion(clientIdHi, clientIdLo, accelerationX, accelerationY, accelerationZ, gravityX, gravityY, gravityZ, magneticFieldX, magneticFieldY, magneticFieldZ, angularVelocityX, angularVelocityY, angularVelocityZ, orientationX, orientationY, orientationZ, orientationW, availableData);
			} catch (RemoteException e) {
				mCallback = null;
			}
		}
	}
	
	private void reportLongPress(long clientIdHi, long clientIdLo, int tapsCount, int fingersCount) {
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				callback.longPress(clientIdHi, clientIdLo, tapsCount, fingersCount);
			} catch (RemoteException e) {
				mCallback = null;
			}
		}
	}
	
	private void reportTransform(long clientIdHi, long clientIdLo, int x, int y, float angle, int shortRadius, int longRadius, int fingersCount, int state) {
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				callback.transform(clientIdHi, clientIdLo, x, y, angle, shortRadius, longRadius, fingersCount, state);
			} catch (RemoteException e) {
				mCallback = null;
			}
		}
	}
	
	private void reportIdentityUpdate(long clientIdHi, long clientIdLo,
			long userIdHi, long userIdLo, String nickname) {
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				callback.identityUpdate(clientIdHi, clientIdLo, userIdHi, userIdLo, nickname);
			} catch (RemoteException e) {
				mCallback = null;
			}
		}
	}
	
	private void reportAsyncResponse(int callId, int statusCode, Object obj) {
		ISbrcServiceCallback callback = mCallback;
		if (callback != null) {
			try {
				// obj is cast to byte[] before relaying; an object of any other type throws
				// ClassCastException, which is not caught here.
				callback.asyncResult(callId, statusCode, (byte[])obj);
			} catch (RemoteException e) {
				mCallback = null;
			}
		}
	}
	
	// App management requests are not supported here and are answered with error code 3.
	private void reportListApps(long clientIdHi, long clientIdLo, int callId) {
		asyncResult(mNative, clientIdHi, clientIdLo, callId, 3);
	}
	
	/**
	 * The public result methods split the UUID into most and least significant halves, the same hi
	 * and lo pair the report methods receive.
	 */
	public void listAppsResult(UUID clientId, int callId, AppInfo[] apps) {
		listAppsResult(mNative, clientId.getMostSignificantBits(),
				clientId.getLeastSignificantBits(), callId, apps);
	}
	
	private void reportStartApp(long clientIdHi, long clientIdLo, int callId, String launchAction) {
		asyncResult(mNative, clientIdHi, clientIdLo, callId, 3);
	}
	
	public void asyncResult(UUID clientId, int callId, int result) {
		asyncResult(mNative, clientId.getMostSignificantBits(),
				clientId.getLeastSignificantBits(), callId, result);
	}
	
	private void reportInstallApp(long clientIdHi, long clientIdLo, int callId,
			String packageName, int version, String url) {
		asyncResult(mNative, clientIdHi, clientIdLo, callId, 3);
	}
	
	public void installAppResult(UUID clientId, int callId, int status, long downloadedBytes, long totalBytes, byte installProgress) {
		installAppResult(mNative, clientId.getMostSignificantBits(),
				clientId.getLeastSignificantBits(), callId, status, downloadedBytes, totalBytes, installProgress);
	}
	
	private void reportCancelInstallApp(long clientIdHi, long clientIdLo, int callId, String packageName) {
		asyncResult(mNative, clientIdHi, clientIdLo, callId, 3);
	}
	
	/**
	 * Rename requests get no reply at all, unlike the app requests, which are answered with code
	 * 3.
	 */
	private void reportSetName(String deviceName) {
		// Not supported
	}
	
	/**
	 * create is the only instance native method; the rest are static and act only through the
	 * handle passed in.
	 */
	private native long create();
	private static native void destroy(long handle);
	private static native void publish(long handle, String name);
	private static native byte[] saveStates(long handle);
	/**
	 * source is the out array that resume passes in as newClients.
	 */
	private static native Identity[] loadStates(long handle, byte[] states, /*out*/int[] source);
	private static native void subscribe(long handle, int events, int action);
	private static native void subscribe1(long handle, long clientIdHi, long clientIdLo, int events, int action);
	private static native Identity[] copyAllClients(long handle);
	private static native void vibrate1(long handle, long clientIdHi, long clientIdLo);
	private static native void enableMultipleTapDelay(long handle, boolean enable);
	private static native void enableMultipleTapDelay1(long handle, long clientIdHi, long clientIdLo, boolean enable);
	private static native void setLongPressDuration(long handle, long duration);
	private static native void setLongPressDuration1(long handle, long clientIdHi, long clientIdLo, long duration);
	private static native void setSwipeDistance(long handle, int distance);
	private static native void setSwipeDistance1(long handle, long clientIdHi, long clientIdLo, int distance);
	private static native void setIcon(long handle, byte[] pngData);
	private static native int requestAvatar(long handle, long clientIdHi, long clientIdLo, long timeoutMillis, short width, short height, short cornerRadius);
	private static native int requestShare(long handle, long clientIdHi, long clientIdLo, long timeoutMillis, byte shareType, short width, short height, byte[] data);
	private static native void vibrate(long handle);
	private static native void disconnect(long handle, long clientIdHi, long clientIdLo);
	private static native int getVersion(long handle, long clientIdHi, long clientIdLo);
	private static native int getPlatform(long handle, long clientIdHi, long clientIdLo);
	private static native int getScreenSize(long handle, long clientIdHi, long clientIdLo);
	private static native String getFeatures(long handle, long clientIdHi, long clientIdLo);
	private static native void asyncResult(long handle, long clientIdHi, long clientIdLo, int callId, int result);
	private static native void listAppsResult(long handle, long clientIdHi, long clientIdLo, int callId, AppInfo[] apps);
	private static native void installAppResult(long handle, long clientIdHi, long clientIdLo, int callId, int status, long downloadedBytes, long totalBytes, byte installProgress);
}
