/*
 * Actions a standard input can trigger, such as hand-guiding, going home, program control, power
 * and slow-down.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 标准输入动作
 */
public enum StandardInputAction {
    Default,
    Handguide,
    GoHome,
    StartProgram,
    StopProgram,
    PauseProgram,
    PopupDismiss,
    PowerOn,
    PowerOff,
    ResumeProgram,
    SlowDown1,
    SlowDown2,
    SafeStop,
    RunningGuard,
    MoveToFirstPoint
}
