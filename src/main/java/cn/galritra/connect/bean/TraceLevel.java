package cn.galritra.connect.bean;

/**
 * Level of a controller message, compared by name with its "level" field.
 */
public enum TraceLevel {
    FATAL,
    ERROR,
    WARNING,
    INFO,
    DEBUG
}
