/*
 * Controller states, from no controller and disconnected through safety confirmation, boot, power,
 * idle, brake release, running, maintenance and error.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 控制器状态
 */
public enum RobotModeType {
    /**
     * 无控制器
     */
    NoController(-1),
    /**
     * 断开连接
     */
    Disconnected(0),
    /**
     * 确认安全
     */
    ConfirmSafety(1),
    /**
     * 启动中
     */
    Booting(2),
    /**
     * 电源关闭
     */
    PowerOff(3),
    /**
     * 电机上电
     */
    PowerOn(4),
    /**
     * 空闲中
     */
    Idle(5),
    /**
     * 释放抱闸中
     */
    BrakeReleasing(6),
    /**
     * 反向驱动
     */
    BackDrive(7),
    /**
     * 运动中
     */
    Running(8),
    /**
     * 系统维护
     */
    Maintaince(9),
    /**
     * 控制错误
     */
    Error(10),
    ;

    /**
     * Boxed Integer code set once in the constructor; the values run from -1 to 10 with no gaps.
     */
    private final Integer code;

    RobotModeType(Integer code) {
        this.code = code;
    }
}
