/*
 * Subclass of RobotException that hands its message straight to the parent constructor.
 */
package cn.galritra.aubo_sdk.aubo.execptions;

public class RobotNotLoggedException extends RobotException{

    public RobotNotLoggedException(String message) {
        super(message);
    }
}
