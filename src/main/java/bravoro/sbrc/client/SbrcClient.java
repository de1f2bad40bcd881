/*
 * Wraps a native client object behind a Java API for finding and using a server: discovery pings,
 * icon requests, connect and disconnect, and forwarding of touch, shake, accelerometer and motion
 * input. The constructor creates the native object and keeps its handle in mNative, which each
 * public method passes as the first argument to a matching static native method until finalize
 * hands it to destroy. IPv4 addresses cross the native boundary as big-endian ints, converted by
 * ipFromSocketAddress and socketAddressFromIp. Four package-private report* methods turn raw ints
 * into an InetSocketAddress or enum value before calling the matching abstract handler a subclass
 * implements.
 */
package bravoro.sbrc.client;

import bravoro.sbrc.ConnectionState;
import bravoro.sbrc.DisconnectReason;
import bravoro.sbrc.ShareType;
import bravoro.sbrc.events.AccelerometerEvent;
import bravoro.sbrc.events.MotionEvent;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.UUID;

import org.json.JSONObject;

public abstract class SbrcClient {
    /**
     * Set once in the constructor and never changed; every native call below receives it as its
     * first argument.
     */
    private final long mNative;

    /**
     * create is the only instance native method; the other native methods are static and reach the
     * native object solely through the handle argument.
     */
    private native long create();
    private static native void destroy(long handle);
    private static native void setDeviceId(long handle, long uuid_left, long uuid_right);
    private static native void setUserId(long handle, long uuid_left, long uuid_right, String nickname);
    private static native void pingServers(long handle);
    private static native void requestAppIcon(long handle, int hostIp, int port);
    private static native int connectionState(long handle);
    private static native long serverAddress(long handle);
    private static native void connect(long handle, int hostIp, int port);
    private static native void disconnect(long handle);
    private static native void avatarResult(long handle, int replyKey, int errorCode, byte[] data);
    private static native void shareResult(long handle, int replyKey, int errorCode);
    private static native void cancelAllTouches(long handle);
    private static native void touch(long handle, int pointerId, double x, double y, int state);
    private static native void shake(long handle);
    private static native void accelerometer(long handle, float x, float y, float z);
    private static native void motion(long handle, float accelerationX, float accelerationY, float accelerationZ, float gravityX, float gravityY, float gravityZ, float magneticFieldX, float magneticFieldY, float magneticFieldZ, float angularVelocityX, float angularVelocityY, float angularVelocityZ, float orientationX, float orientationY, float orientationZ, float orientationW, byte availableData);
    private static native void setScreenSize(long handle, double width, double height);
    private static native void setVersion(long handle, byte major, byte minor, byte revision);
    private static native void setFeatures(long handle, String json);
    private static native int requestListApps(long handle, long timeoutMillis);
    private static native int requestStartApp(long handle, String launchAction, long timeoutMillis);
    private static native int requestInstallApp(long handle, String appName, String downloadUrl, int appVersionCode, long timeoutMillis);
    private static native int requestCancelInstallApp(long handle, String appName, long timeoutMillis);
    private static native void setServerName(long handle, String name);

    /**
     * A subclass implements these; onServerAvailable, onReceiveAppIcon, onDisconnect and
     * onShareRequest receive values already converted by the report* methods below.
     */
    protected abstract void onServerAvailable(String name, InetSocketAddress hostAddress);
    protected abstract void onReceiveAppIcon(byte[] icon, InetSocketAddress hostAddress);
    protected abstract void onConnect();
    protected abstract void onDisconnect(DisconnectReason reason);
    protected abstract void onVibrate();
    protected abstract void onToggleShakeDetector(boolean enabled);
    protected abstract void onToggleMotionDetector(boolean enabled);
    protected abstract void onToggleAccelerometer(boolean enabled);
    protected abstract void onAvatarRequest(int replyKey, int width, int height, int cornerRadius);
    protected abstract void onShareRequest(int replyKey, ShareType type, byte[] data, int width, int height);
    protected abstract void onAsyncResponse(int replyKey, int errorCode, Object result);

    static {
        // The shared C++ runtime is loaded before the library that links against it, so its
        // symbols are present when the second library loads.
        System.loadLibrary("c++_shared");
        System.loadLibrary("sbrc");
    }

    public SbrcClient() {
        mNative = create();
    }

    /**
     * Frees the native object once the client is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        destroy(mNative);
        super.finalize();
    }

    public final void setDeviceId(UUID id) {
        // A UUID crosses to native code as two longs, most significant half first; a null id
        // throws NullPointerException here before any native call.
        setDeviceId(mNative, id.getMostSignificantBits(), id.getLeastSignificantBits());
    }

    public final void setUserId(UUID id, String nickname) {
        setUserId(mNative, id.getMostSignificantBits(), id.getLeastSignificantBits(), nickname);
    }

    /**
     * Broadcast a ping to try to find the server.
     */
    public final void pingServers() {
        pingServers(mNative);
    }

    /**
     * Request the applications icon from the server.
     */
    public final void requestAppIcon(InetSocketAddress hostAddress) {
        // Address and port both come from hostAddress, which must hold a resolved IPv4 address, as
        // required by ipFromSocketAddress.
        int address = ipFromSocketAddress(hostAddress);
        int port = hostAddress.getPort();

        requestAppIcon(mNative, address, port);
    }

    /**
     * Get current connection state.
     */
    public final ConnectionState getConnectionState() {
        int state = connectionState(mNative);

        // The native int is mapped through ConnectionState.valueOf, so that enum's numbering has
        // to match the native values.
        return ConnectionState.valueOf(state);
    }

    /**
     * Get currently connected server's host address.
     */
    public final InetSocketAddress getServerAddress() {
        long packedRawAddress = serverAddress(mNative);

        int ip = (int)packedRawAddress;
        int port = (int)(packedRawAddress >>> 32);

        return socketAddressFromIp(ip, port);
    }

    private static final InetSocketAddress socketAddressFromIp(int ip, int port) {
        InetSocketAddress addr;
        try {
            // Unpacks the int big-endian, most significant byte first, so 0xC0A80001 becomes {192,
            // 168, 0, 1}; each byte cast keeps only the low eight bits of the shifted value.
            byte[] parts = {
                    (byte)(ip >>> 24),
                    (byte)(ip >>> 16),
                    (byte)(ip >>> 8),
                    (byte)ip,
            };
            // getByAddress throws UnknownHostException only for an array of illegal length, which
            // four bytes never are; the fallback would keep the port with the wildcard address.
            InetAddress hostAddress = InetAddress.getByAddress(parts);
            addr = new InetSocketAddress(hostAddress, port);
        } catch (UnknownHostException e) {
            // This should never happen.
            e.printStackTrace();
            addr = new InetSocketAddress(port);
        }

        return addr;
    }

    private static final int ipFromSocketAddress(InetSocketAddress hostAddress) {
        InetAddress addr = hostAddress.getAddress();
        // The cast requires an IPv4 address: an IPv6 address throws ClassCastException, and an
        // unresolved InetSocketAddress returns null from getAddress, which then throws
        // NullPointerException.
        byte[] parts = ((Inet4Address)addr).getAddress();
        // Each byte is masked with 0xFF because Java bytes are signed: 192 is stored as -64 and
        // would otherwise sign-extend over the higher bytes. The bytes {10, 0, 0, 2} pack to
        // 0x0A000002.
        return ((parts[3] & 0xFF)) |
               ((parts[2] & 0xFF) << 8) |
               ((parts[1] & 0xFF) << 16) |
               ((parts[0] & 0xFF) << 24);
    }

    /**
     * Establish connection to the SBRC server.
     */
    public final void connect(InetSocketAddress hostAddress) {
        int address = ipFromSocketAddress(hostAddress);
        int port = hostAddress.getPort();

        connect(mNative, address, port);
    }

    /**
     * Disconnect from currently connected SBRC server.
     */
    public final void disconnect() {
        disconnect(mNative);
    }

    public final void shareResult(int replyKey, int errorCode) {
        shareResult(mNative, replyKey, errorCode);
    }

    public final void avatarResult(int replyKey, int errorCode, byte[] avatarData) {
        avatarResult(mNative, replyKey, errorCode, avatarData);
    }

    final void reportServerAvailable(String serviceName, int sourceHost, int sourcePort) {
        // The sender arrives as a raw int and port and is rebuilt into an InetSocketAddress before
        // the handler sees it.
        InetSocketAddress hostAddress = socketAddressFromIp(sourceHost, sourcePort);

        onServerAvailable(serviceName, hostAddress);
    }

    final void reportReceivedAppIcon(byte[] pngData, int sourceHost, int sourcePort) {
        InetSocketAddress hostAddress = socketAddressFromIp(sourceHost, sourcePort);

        onReceiveAppIcon(pngData, hostAddress);
    }

    final void reportDisconnect(int disconnectedReason) {
        // The int is mapped through DisconnectReason.valueOf; what happens for an unknown value is
        // up to that enum.
        DisconnectReason reason = DisconnectReason.valueOf(disconnectedReason);

        onDisconnect(reason);
    }

    final void reportShareRequest(int replyKey, int type, byte[] data, int width, int height) {
        // Same int-to-enum mapping through ShareType.valueOf; data, width and height pass through
        // unchanged.
        ShareType shareType = ShareType.valueOf(type);

        onShareRequest(replyKey, shareType, data, width, height);
    }

    public final void shake() {
        shake(mNative);
    }

    public final void accelerometer(AccelerometerEvent event) {
        // The overloads taking event objects only unpack fields and delegate to the float
        // overloads, which alone make the native call.
        accelerometer(event.x, event.y, event.z);
    }

    public final void accelerometer(float x, float y, float z) {
        accelerometer(mNative, x, y, z);
    }

    public final void motion(MotionEvent event) {
        motion(event.accelerationX, event.accelerationY, event.accelerationZ,
               event.gravityX, event.gravityY, event.gravityZ,
               event.magneticFieldX, event.magneticFieldY, event.magneticFieldZ,
               event.angularVelocityX, event.angularVelocityY, event.angularVelocityZ,
               event.orientationX, event.orientationY, event.orientationZ, event.orientationW,
               event.availableData);
    }

    public final void motion(float accelerationX, float accelerationY, float accelerationZ,
                             float gravityX, float gravityY, float gravityZ,
                             float magneticFieldX, float magneticFieldY, float magneticFieldZ,
                             float angularVelocityX, float angularVelocityY, float angularVelocityZ,
                             float orientationX, float orientationY, float orientationZ, float orientationW,
                             byte availableData) {
        motion(mNative,
               accelerationX, accelerationY, accelerationZ,
               gravityX, gravityY, gravityZ,
               magneticFieldX, magneticFieldY, magneticFieldZ,
               angularVelocityX, angularVelocityY, angularVelocityZ,
               orientationX, orientationY, orientationZ, orientationW,
               availableData);
    }

    public final void setScreenSize(double width, double height) {
        // Width must not exceed height, but the assert runs only when the JVM has assertions
        // enabled; otherwise any pair is forwarded. With assertions on, 1080 by 1920 passes and
        // 1920 by 1080 throws AssertionError.
        assert width <= height;
        setScreenSize(mNative, width, height);
    }

    /**
     * Forward a touch event; the state passed on is 1 for down, 2 for move and 3 for up.
     */
    public final void touch(android.view.MotionEvent event) {
        // The masked action drops the pointer-index bits; getActionIndex gives the index of the
        // pointer that changed, which is 0 for ACTION_DOWN and ACTION_UP.
        int actionMasked = event.getActionMasked();
        int actionIndex = event.getActionIndex();

        switch (actionMasked) {
            /* Report a pointer going down, the first one or an additional one. */
            case android.view.MotionEvent.ACTION_DOWN:
            case android.view.MotionEvent.ACTION_POINTER_DOWN:
                // Only the pointer that went down is reported, at its own coordinates, identified
                // by its stable pointer id rather than its index.
                int pointerId = event.getPointerId(actionIndex);
                touch(mNative, pointerId, event.getX(actionIndex), event.getY(actionIndex), 1);
                return;

            /* Report the current location of every pointer. */
            case android.view.MotionEvent.ACTION_MOVE:
                // A move event names no single changed pointer, so each pointer still down is sent
                // with state 2; three fingers yield three native calls.
                int pointerCount = event.getPointerCount();

                for (int i = 0; i < pointerCount; ++i) {
                    // This reuses the pointerId declared in the down case, which compiles because
                    // a switch body is a single scope.
                    pointerId = event.getPointerId(i);
                    touch(mNative, pointerId, event.getX(i), event.getY(i), 2);
                }

                return;

            /* Remove/lift the fingers when they leave the screen, or are lifted */
            case android.view.MotionEvent.ACTION_CANCEL:
            case android.view.MotionEvent.ACTION_OUTSIDE:
            case android.view.MotionEvent.ACTION_UP:
            case android.view.MotionEvent.ACTION_POINTER_UP:
                // Cancel and outside end a pointer with state 3 just like a lift; only the pointer
                // at the action index is reported.
                pointerId = event.getPointerId(actionIndex);
                touch(mNative, pointerId, event.getX(actionIndex), event.getY(actionIndex), 3);
                return;

            default:
                // Any other masked action, such as hover or scroll, lands here and throws, so
                // callers should pass only touch events.
                throw new RuntimeException("Unexpected non-touch-event?");
        }
    }

    public final void setVersion(byte major, byte minor, byte revision) {
        setVersion(mNative, major, minor, revision);
    }

    public final void setFeatures(JSONObject featuresJson) {
        // The JSON object is serialised with toString and handed over as text.
        setFeatures(mNative, featuresJson.toString());
    }

    public final int requestListApps(long timeoutMillis) {
        // Each request method takes a timeout in milliseconds and returns the native int result as
        // is.
        return requestListApps(mNative, timeoutMillis);
    }

    public final int requestStartApp(String launchAction, long timeoutMillis) {
        return requestStartApp(mNative, launchAction, timeoutMillis);
    }

    public final int requestInstallApp(String appName, String downloadUrl, int appVersionCode, long timeoutMillis) {
        return requestInstallApp(mNative, appName, downloadUrl, appVersionCode, timeoutMillis);
    }

    public final int requestCancelInstallApp(String appName, long timeoutMillis) {
        return requestCancelInstallApp(mNative, appName, timeoutMillis);
    }

    public final void setServerName(String newName) {
        setServerName(mNative, newName);
    }
}
