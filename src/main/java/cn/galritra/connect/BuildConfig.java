package cn.galritra.connect;

/**
 * Build switch of the connect module: true talks to the controller through the arm SDK (RPC 9012,
 * RTDE 9013, script 30003); false would use the app's own 8092 subscription socket.
 */
public final class BuildConfig {
    public static final boolean useAuboSdk = true;
}
