/*
 * Checked base type for failed calls. Callers can catch it to handle both a timeout and a
 * RemoteException.
 */
package cn.galritra.jsonrpc.core.exception;

/**
 * A JSON-RPC call that did not give a result: no reply within the timeout, or an error reply
 * ({@link RemoteException}).
 */
public class WsonrpcException extends Exception {
    public WsonrpcException(String message) {
        super(message);
    }

    public WsonrpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
