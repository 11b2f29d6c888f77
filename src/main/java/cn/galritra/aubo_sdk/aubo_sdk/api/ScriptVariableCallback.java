package cn.galritra.aubo_sdk.aubo_sdk.api;

/**
 * This class defines interface Robot variable change <strong>callback</strong> class components.<br>
 * Current interface provide's the following functions:<br>
 * <code>1.Update robot variable <br>
 * 2.get robot variable change for aubo server </code><br>
 */
public interface ScriptVariableCallback {
    /**
     * get callback msg.<br>
     * <strong>msg from client</strong>.
     *
     * @return <strong>msg</strong>
     */
    public Object getVariable();

    /**
     * set callback msg.<br>
     * <strong>msg from client</strong>.
     */
    public void setVariable(Object msg);
}
