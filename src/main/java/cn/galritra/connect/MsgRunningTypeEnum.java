/*
 * Running or stopped status, stored by WsCmd as its integer code.
 */
package cn.galritra.connect;

public enum MsgRunningTypeEnum {

    RUNNING(1),
    STOP(2),
    ;

    private int type;
    MsgRunningTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
