/*
 * Lists heartbeat message kinds, each paired with the integer type code that getType returns.
 */
package cn.galritra.connect.bean;

public enum HearbeatMsgTypeEnum {
    SEND_ID(0),//发心跳
    SEND_CONTROL_STATUS(1),//发状态信息
    MOVE_HEART_MSG(2);//移动时的心跳

    private final int type;

    HearbeatMsgTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
