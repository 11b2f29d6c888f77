/*
 * Subclass of RobotException, so a catch of RobotException also catches it.
 */
package cn.galritra.aubo_sdk.aubo.execptions;

public class RpcNotConnectedException extends RobotException{

    public RpcNotConnectedException(String message){
        super(message);
    }
}
