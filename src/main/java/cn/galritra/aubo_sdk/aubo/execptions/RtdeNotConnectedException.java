/*
 * Subclass of RobotException that can be caught apart from its sibling exception types.
 */
package cn.galritra.aubo_sdk.aubo.execptions;

public class RtdeNotConnectedException extends RobotException{

    public RtdeNotConnectedException(String message){
        super(message);
    }
}
