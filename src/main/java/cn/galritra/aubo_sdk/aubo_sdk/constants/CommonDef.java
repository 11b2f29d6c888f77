package cn.galritra.aubo_sdk.aubo_sdk.constants;

/**
 * This class defines <code>Rtde</code> and <code>Script</code> constant.
 */
public interface CommonDef {

    /**
     * Timeout for connecting to <code>Rpc</code>.
     */
    public final static Integer RPC_TIMEOUT = 2000;
    /**
     * Close value for <code>Rtde</code>.
     */
    public final static Integer RTDE_CLOSE = 1002;
    /**
     * <code>Keep-alive</code> interval for <code>Rtde</code>.
     */
    public final static Integer RTDE_KEEP_ALIVE_TIME = 20000;
    /**
     * Close value for <code>Script</code>.
     */
    public final static Integer SCRIPT_CLOSE = RTDE_CLOSE;

}
