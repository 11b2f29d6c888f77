package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 日志/告警级别
 */
public enum TraceLevel {
    FATAL,
    ERROR,
    WARNING,
    INFO,
    DEBUG
}
