package cn.galritra.jsonrpc.core;

import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;

/**
 * The server side of a JSON-RPC connection, as seen by the caller.
 */
public interface Remote {
    /**
     * Sends one request with positional params (null for none) and waits up to timeoutMs for its
     * reply, whose result is decoded into type.
     *
     * @throws IOException      the request could not be sent or the connection closed first
     * @throws WsonrpcException no reply in time, or an error reply ({@link
     *                          cn.galritra.jsonrpc.core.exception.RemoteException})
     */
    <T> T request(String method, Object[] params, Class<T> type, int timeoutMs) throws IOException, WsonrpcException;
}
