/*
 * Command message for the interaction websocket, holding a numeric command type, a numeric status
 * and a payload; toString yields JSON so DeviceConnectManager.send can transmit it as text.
 */
package cn.galritra.connect;

import cn.galritra.common.utils.GsonUtils;

public class WsCmd {

    /**
     * @see MsgRobotTypeEnum
     */
    public int type;
    public int status;
    public Object data;

    public WsCmd(MsgRobotTypeEnum type, int status, Object data) {
        this.type = type.getType();
        this.status = status;
        this.data = data;
    }

    public WsCmd(MsgRobotTypeEnum type, MsgRunningTypeEnum status, Object data) {
        this.type = type.getType();
        this.status = status.getType();
        this.data = data;
    }

    @Override
    public String toString() {
        return GsonUtils.toJsonString(this);
    }
}
