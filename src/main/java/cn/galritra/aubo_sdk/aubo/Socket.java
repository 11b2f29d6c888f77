/*
 * Wraps the remote socket procedures as Java calls, each sending a positional parameter array
 * through the shared Remote with CommonDef.RPC_TIMEOUT and returning the reply as an Integer.
 * Every method puts "socket_0" in place of the socket name when it is null or empty, so a socket
 * opened without a name can be read, written and closed without one. The name's position varies:
 * it is last in most calls but second in socketReadString. Apart from the Remote client, this
 * class holds no state.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 套接字通信
 */
public class Socket {
    /**
     * The Remote client is set once by the constructor and used by every request.
     */
    private Remote rpcClient;

    public Socket(Remote rpcClient) {
        this.rpcClient = rpcClient;
    }

    /**
     * 套接字以IP地址和端口作为参数打开或初始化，如果名称为空值，将使用套接字名 socket_0
     */
    public Integer socketOpen(String host, Integer port, String socket_name) throws IOException, WsonrpcException {
        // Example: socketOpen(host, 8080, null) sends {host, 8080, "socket_0"}; a blank name like
        // " " is not empty and is kept.
        Object[] params = {host,port, StringUtils.isEmpty(socket_name) ? "socket_0" : socket_name};
        return this.rpcClient.request("Serial.socketOpen", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 关闭套接字，如果没有指定名称，则使用套接字名 socket_0
     */
    public Integer socketClose(String socket_name) throws IOException, WsonrpcException {
        Object[] params = {StringUtils.isEmpty(socket_name) ? "socket_0" : socket_name};
        return this.rpcClient.request("Serial.socketClose", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从套接字读取数据
     */
    public Integer socketReadAsciiFloat(Integer number, String data_type, String socket_name) throws IOException, WsonrpcException {
        // number and data_type are passed through without checks; the three read methods that
        // follow build the same array shape.
        Object[] params = {number,data_type, StringUtils.isEmpty(socket_name) ? "socket_0" : socket_name};
        return this.rpcClient.request("Serial.socketReadAsciiFloat", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从套接字读取数据
     */
    public Integer socketReadBinaryInteger(Integer number, String data_type, String socket_name) throws IOException, WsonrpcException {
        Object[] params = {number,data_type, StringUtils.isEmpty(socket_name) ? "socket_0" : socket_name};
        return this.rpcClient.request("Serial.socketReadBinaryInteger", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从套接字读取字节列表
     */
    public Integer socketReadByteList(Integer number, String data_type, String socket_name) throws IOException, WsonrpcException {
        Object[] params = {number,data_type, StringUtils.isEmpty(socket_name) ? "socket_0" : socket_name};
        return this.rpcClient.request("Serial.socketReadByteList", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从套接字读取字符串
     */
    public Integer socketReadString(String match, String socket_name, String prefix, String suffix, Boolean strip) throws IOException, WsonrpcException {
        // The socket name is the second parameter here, followed by prefix, suffix and strip, not
        // at the end.
        Object[] params = {match, StringUtils.isEmpty(socket_name) ? "socket_0" : socket_name, prefix, suffix, strip};
        return this.rpcClient.request("Serial.socketReadString", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从套接字读取所有字符
     */
    public Integer socketReadAllString(String prefix, String socket_name) throws IOException, WsonrpcException {
        // The prefix comes before the name, and a null prefix is sent as null.
        Object[] params = {prefix, StringUtils.isEmpty(socket_name) ? "socket_0" : socket_name};
        return this.rpcClient.request("Serial.socketReadAllString", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 向套接字发送字节
     */
    public Integer socketSendByte(Character data, String socket_name) throws IOException, WsonrpcException {
        // The Character is handed to the Remote's JSON serialization unchanged.
        Object[] params = {data, StringUtils.isEmpty(socket_name) ? "socket_0" : socket_name};
        return this.rpcClient.request("Serial.socketSendByte", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 向套接字发送整数数据
     */
    public Integer socketSendInt(Integer data, String socket_name) throws IOException, WsonrpcException {
        Object[] params = {data, StringUtils.isEmpty(socket_name) ? "socket_0" : socket_name};
        return this.rpcClient.request("Serial.socketSendInt", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 向套接字发送字符串行
     */
    public Integer socketSendLine(String data, String socket_name) throws IOException, WsonrpcException {
        Object[] params = {data, StringUtils.isEmpty(socket_name) ? "socket_0" : socket_name};
        return this.rpcClient.request("Serial.socketSendLine", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 向套接字发送字符串
     */
    public Integer socketSendString(String data, String socket_name) throws IOException, WsonrpcException {
        Object[] params = {data, StringUtils.isEmpty(socket_name) ? "socket_0" : socket_name};
        return this.rpcClient.request("Serial.socketSendString", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 向套接字发送字节
     */
    public Integer socketSendAllString(Boolean flush, List<Character> data_array, String socket_name) throws IOException, WsonrpcException {
        // flush comes first, then the character list, then the name; a null list is not replaced
        // by an empty one.
        Object[] params = {flush, data_array, StringUtils.isEmpty(socket_name) ? "socket_0" : socket_name};
        return this.rpcClient.request("Serial.socketSendAllString", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }
}
