package cn.galritra.connect;

/**
 * Operational mode of the robot; the names match OperationalModeType so valueOf maps one onto the
 * other.
 */
public enum AutoStatus {
    Disabled,
    Automatic,
    Manual
}
