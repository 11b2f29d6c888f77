/*
 * Receives the raw bytes of each request and ping the client sends, and of each pong it gets.
 */
package cn.galritra.jsonrpc.client;

public interface WsonrpcClientMessageListener {
    void onSentMessage(WsonrpcClient client, byte[] message);

    void onRecvPong(WsonrpcClient client, byte[] payload);

    void onSentPing(WsonrpcClient client, byte[] payload);
}
