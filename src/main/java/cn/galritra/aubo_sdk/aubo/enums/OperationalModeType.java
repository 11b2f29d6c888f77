/*
 * Operational mode choices: disabled, automatic or manual.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 操作模式类型
 */
public enum OperationalModeType {
    Disabled,
    Automatic,
    Manual
}
