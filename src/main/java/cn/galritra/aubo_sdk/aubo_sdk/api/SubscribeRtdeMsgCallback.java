package cn.galritra.aubo_sdk.aubo_sdk.api;

import java.util.List;

/**
 * This class defines interface Subscribe RTDE <code>callback</code> class components.<br>
 * Current interface provide's the following functions:<br>
 * <code>1.Register RTDE to subscribe to msg callbacks <br>
 * 2.distribute RTDE topic msg received</code><br>
 */
public interface SubscribeRtdeMsgCallback {
    /**
     * get msg for callback.<br>
     * <code>msg from callback</code>.
     *
     * @return <code>msg</code>
     */
    public Object getMsg();

    /**
     * set msg for callback.<br>
     * <code>get msg from callback</code>.
     *
     * @param msg the received msg.
     */
    public void setMsg(Object msg);
    /**
     * @param thisObj object for callbacks.<br>
     *                <code>register object to receive</code>.
     * @param data    msg for callbacks.<br>
     *                <code>data to receive</code>.
     */
    public void call(Object thisObj, Object data);

    /**
     * @param channel the RTDE subscribe channel.
     * @param msg     <code>msg for subscribe channel</code>.
     */
    public void distributeRtdeMsgCallBack(Integer channel, List<Object> msg);
}
