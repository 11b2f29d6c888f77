package cn.galritra.aubo_sdk.aubo_sdk.api;

import cn.galritra.aubo_sdk.aubo.entity.ScriptEventData;

/**
 * This class defines interface Script error <code>callback</code> class components.<br>
 * Current interface provide's the following functions:<br>
 * <code>1.Update script error <br>
 * 2.get script error for aubo server </code><br>
 */
public interface ScriptErrorCallback {
    /**
     * get callback error.<br>
     * <code>error from client</code>.
     *
     * @return <code>error</code>
     */
    Object getError();

    /**
     * set callback error.<br>
     * <code>error from client</code>.
     *
     * @param error the script error data.
     */
    void setError(ScriptEventData error);
}
