/*
 * Subclass of RobotException that adds no state beyond the message it passes up.
 */
package cn.galritra.aubo_sdk.aubo.execptions;

public class ScriptNotConnectedException extends RobotException{

    public ScriptNotConnectedException(String message){
        super(message);
    }
}
