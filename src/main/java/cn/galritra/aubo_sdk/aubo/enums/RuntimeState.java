/*
 * Runtime states: running, retracting, pausing, paused, stepping, stopping, stopped, aborting.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 运行状态
 */
public enum RuntimeState {
    Running,
    Retracting,
    Pausing,
    Paused,
    Stepping,
    Stopping,
    Stopped,
    Aborting
}
