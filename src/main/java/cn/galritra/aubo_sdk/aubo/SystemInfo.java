/*
 * Reads the controller's software version, interface version, build date, version hash and system
 * time through the shared Remote. Each method sends a parameterless request named "SystemInfo."
 * plus the method name, with CommonDef.RPC_TIMEOUT, and converts the reply to the declared type.
 * Apart from the Remote client, this class holds no state.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;

/**
 * SystemInfo– 系统信息查询接口
 */
public class SystemInfo {
    /**
     * The Remote client is set once by the constructor and used by every query.
     */
    private Remote rpcClient;

    public SystemInfo(Remote rpcClient) {
        this.rpcClient = rpcClient;
    }

    /**
     * The version is read as an Integer code, while the build date and hash below are read as
     * strings.
     */
    public Integer getControlSoftwareVersionCode() throws IOException, WsonrpcException {
        return this.rpcClient.request("SystemInfo.getControlSoftwareVersionCode", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer getInterfaceVersionCode() throws IOException, WsonrpcException {
        return this.rpcClient.request("SystemInfo.getInterfaceVersionCode", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public String getControlSoftwareBuildDate() throws IOException, WsonrpcException {
        return this.rpcClient.request("SystemInfo.getControlSoftwareBuildDate", null, String.class, CommonDef.RPC_TIMEOUT);
    }

    public String getControlSoftwareVersionHash() throws IOException, WsonrpcException {
        return this.rpcClient.request("SystemInfo.getControlSoftwareVersionHash", null, String.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The reply is read as a Long, so values larger than the int range still fit.
     */
    public Long getControlSystemTime() throws IOException, WsonrpcException {
        return this.rpcClient.request("SystemInfo.getControlSystemTime", null, Long.class, CommonDef.RPC_TIMEOUT);
    }


}
