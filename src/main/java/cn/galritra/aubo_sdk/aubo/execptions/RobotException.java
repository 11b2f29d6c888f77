/*
 * Base checked exception that carries only a message; the five other exception classes here extend
 * it.
 */
package cn.galritra.aubo_sdk.aubo.execptions;

public class RobotException extends Exception{

    public RobotException(String message){
        super(message);
    }
}
