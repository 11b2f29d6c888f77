package cn.galritra.aubo_sdk.aubo.enums;

/**
 * NULL is an ordinary constant meaning not connected, distinct from a Java null reference.
 */
public enum WS_CLIENT_STATUS {
    CONNECTING, // 正在连接
    OPEN,       // 已连接
    CLOSING,    // 正在关闭
    CLOSED,     // 已关闭
    NULL        // 未连接
}
