/*
 * Turns a JSON-RPC error reply into an exception and keeps the decoded error for callers.
 */
package cn.galritra.jsonrpc.core.exception;

import cn.galritra.jsonrpc.json.JsonRpcError;
import cn.galritra.jsonrpc.util.JsonRpcErrors;

/**
 * The server answered a request with a JSON-RPC error. The error's cause data, when sent, becomes
 * this exception's cause.
 */
public class RemoteException extends WsonrpcException {
    private final JsonRpcError error;

    public RemoteException(JsonRpcError error) {
        // A code of 500 with message "x" gives the message "500: x"; the data is handed to
        // JsonRpcErrors.fromCause to make the cause.
        super(error.getCode() + ": " + error.getMessage(), JsonRpcErrors.fromCause(error.getData()));
        this.error = error;
    }

    public JsonRpcError getError() {
        return error;
    }
}
