/*
 * Generic heartbeat message: an integer type code plus a payload of any type.
 */
package cn.galritra.connect.bean;

public class HeartbeatMsgBean <T>{
    public int type;
    public T data;
}
