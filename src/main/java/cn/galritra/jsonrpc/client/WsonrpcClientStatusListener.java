/*
 * onDisconnected fires on every socket close, including failed attempts; onClose fires only from
 * close().
 */
package cn.galritra.jsonrpc.client;

public interface WsonrpcClientStatusListener {
    void onConnected(WsonrpcClient client);

    void onDisconnected(WsonrpcClient client, int closeStatus, String reason);

    void onClose(WsonrpcClient client);
}
