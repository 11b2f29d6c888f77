/*
 * Wraps the remote serial-port procedures as Java calls, each sending a positional parameter array
 * as a request named "Serial." plus the method name through the shared Remote with
 * CommonDef.RPC_TIMEOUT. Every method puts "serial_0" in place of the port name when the caller
 * passes null or an empty string, so a port opened without a name can also be used and closed
 * without one. The position of the name in the array differs between methods, which matters for
 * the server's positional decoding. Apart from the Remote client, this class holds no state.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 串口通信
 */
public class Serial {
    /**
     * The Remote client is set once by the constructor and is shared by every request.
     */
    private Remote rpcClient;

    public Serial(Remote rpcClient) {
        this.rpcClient = rpcClient;
    }

    /**
     * 串口打开或初始化，没有指定名称时使用默认串口名称
     */
    public Integer serialOpen(String devfile, Integer baudrate, Integer bits, Integer stopbit, String name) throws IOException, WsonrpcException {
        // StringUtils.isEmpty treats both null and "" as empty, so either gives "serial_0"; a
        // blank string such as " " is not empty and is sent unchanged.
        Object[] params = {devfile,baudrate,bits,stopbit,StringUtils.isEmpty(name) ? "serial_0" : name};
        return this.rpcClient.request("Serial.serialOpen", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 串口关闭，没有指定名称时使用默认串口名称
     */
    public Integer serialClose(String name) throws IOException, WsonrpcException {
        Object[] params = {StringUtils.isEmpty(name) ? "serial_0" : name};
        return this.rpcClient.request("Serial.serialClose", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从read buffer:读取一个字节，没有指定名称时读取第一个串口
     */
    public Integer serialReadByte(String bitarray, String name) throws IOException, WsonrpcException {
        // The name goes after bitarray here, but at the end of a longer array in other methods.
        Object[] params = {bitarray,StringUtils.isEmpty(name) ? "serial_0" : name};
        return this.rpcClient.request("Serial.serialReadByte", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从read buffer: 读取一定长度的字节列表，没有指定名称时读取第一个串口
     */
    public Integer serialReadByteList(Integer len, String bitarray, String name) throws IOException, WsonrpcException {
        Object[] params = {len,bitarray,StringUtils.isEmpty(name) ? "serial_0" : name};
        return this.rpcClient.request("Serial.serialReadByteList", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从read buffer:读取一段字符串，
     * 没有指定名称时读取第一个串口
     */
    public Integer serialReadString(String match, String name, String start, String end, Boolean strip) throws IOException, WsonrpcException {
        // In this call the port name is the second parameter, between match and start, not the
        // last.
        Object[] params = {match,StringUtils.isEmpty(name) ? "serial_0" : name, start, end, strip};
        return this.rpcClient.request("Serial.serialReadString", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从write buffer:发送一个字节，没有指定名称时使用第一个串口
     */
    public Integer serialSendByte(Character char_, String name) throws IOException, WsonrpcException {
        // The Character is passed as is and serialized by the Remote's JSON layer.
        Object[] params = {char_,StringUtils.isEmpty(name) ? "serial_0" : name};
        return this.rpcClient.request("Serial.serialSendByte", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从write buffer:发送一段整数，没有指定名称时使用第一个串口
     */
    public Integer serialSendInt(Integer int_, String name) throws IOException, WsonrpcException {
        Object[] params = {int_,StringUtils.isEmpty(name) ? "serial_0" : name};
        return this.rpcClient.request("Serial.serialSendInt", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从write buffer:发送一行字符串，没有指定名称时使用第一个串口
     */
    public Integer serialSendLine(String str, String name) throws IOException, WsonrpcException {
        Object[] params = {str,StringUtils.isEmpty(name) ? "serial_0" : name};
        return this.rpcClient.request("Serial.serialSendLine", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从write buffer:发送字符串，没有指定名称时使用第一个串口
     */
    public Integer serialSendString(String str, String name) throws IOException, WsonrpcException {
        Object[] params = {str,StringUtils.isEmpty(name) ? "serial_0" : name};
        return this.rpcClient.request("Serial.serialSendString", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 向串口发送字节
     */
    public Integer serialSendAllString(Boolean flush, List<Character> char_list, String name) throws IOException, WsonrpcException {
        // flush is first, then the character list, then the name; a null list is not replaced by
        // an empty one.
        Object[] params = {flush,char_list,StringUtils.isEmpty(name) ? "serial_0" : name};
        return this.rpcClient.request("Serial.serialSendAllString", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }
}
