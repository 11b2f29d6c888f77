/*
 * Maps peripheral roles to controller port indexes; declaration order differs from the index
 * values, so callers need getValue, not ordinal().
 */
package cn.galritra.connect.bean;

/**
 * controller中port的index的枚举值
 * 不同的index控制不同的外围
 */
public enum JsonRpcCmdIdxEnum {
    WELD_MACHINE_SWITCH_PORT(0x04),//焊机开关机的index
    DRAWING_PORT(0x01),//拖动开关的index
    WIRE_FEED_PORT(0x02),//送丝index
    AIR_SUPPLY_PORT(0x03);//送气index

    private final int value;

    JsonRpcCmdIdxEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
