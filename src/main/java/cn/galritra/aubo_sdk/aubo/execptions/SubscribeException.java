/*
 * Subclass of RobotException whose constructor only forwards the message it is given.
 */
package cn.galritra.aubo_sdk.aubo.execptions;

public class SubscribeException extends RobotException{

    public SubscribeException(String message){
        super(message);
    }
}
