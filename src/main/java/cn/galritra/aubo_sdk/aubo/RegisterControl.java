/*
 * RegisterControl turns each Java call into one JSON-RPC request on the shared Remote client. Each
 * method packs its arguments into a positional Object[] in the order of its Java parameters and
 * sends it under the name "RegisterControl." plus its own method name. It asks the client to
 * decode the reply into the declared return class and to wait at most CommonDef.RPC_TIMEOUT. The
 * client is the only state, so calls are independent and the class imposes no order between them;
 * IOException and WsonrpcException are passed straight to the caller.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.enums.StandardInputAction;
import cn.galritra.aubo_sdk.aubo.enums.StandardOutputRunState;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;
import java.util.List;

/**
 * Groups register, named-variable and Modbus calls; no method keeps local state, checks arguments
 * or changes the reply beyond the decoding done by the client.
 */
public class RegisterControl {
    /**
     * The single connection shared by every request in this class; it is assigned once in the
     * constructor and never replaced afterwards.
     */
    private Remote rpcClient;

    /**
     * The remote is stored without a null check, so a null argument causes no error here but makes
     * the first request throw a NullPointerException.
     */
    public RegisterControl(Remote remote) {
        this.rpcClient = remote;
    }

    /**
     * Reads one boolean input register chosen by index; the index goes to the server unchanged, so
     * range checking and the meaning of out-of-range values are left to the server.
     */
    public Boolean getBoolInput(Long index) throws IOException, WsonrpcException {
        Object[] params = { index };
        // Boolean.class tells the client how to convert the JSON result; the same pattern with
        // Integer, Float, Double, String or List applies to every method below.
        return rpcClient.request("RegisterControl.getBoolInput", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Setters send the index and the value as two positional parameters and return the Integer the
     * server replies with, without interpreting it.
     */
    public Integer setBoolInput(Long index, Boolean value) throws IOException, WsonrpcException {
        Object[] params = { index, value };
        return rpcClient.request("RegisterControl.setBoolInput", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Same shape as getBoolInput, but the reply is decoded as Integer.
     */
    public Integer getInt32Input(Long index) throws IOException, WsonrpcException {
        Object[] params = { index };
        return rpcClient.request("RegisterControl.getInt32Input", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setInt32Input(Long index, Integer value) throws IOException, WsonrpcException {
        Object[] params = { index, value };
        return rpcClient.request("RegisterControl.setInt32Input", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Float reply; any precision loss in the conversion from JSON happens in the client's
     * decoding.
     */
    public Float getFloatInput(Long index) throws IOException, WsonrpcException {
        Object[] params = { index };
        return rpcClient.request("RegisterControl.getFloatInput", params, Float.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setFloatInput(Long index, Float value) throws IOException, WsonrpcException {
        Object[] params = { index, value };
        return rpcClient.request("RegisterControl.setFloatInput", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Double reply for the double-typed input register at the given index.
     */
    public Double getDoubleInput(Long index) throws IOException, WsonrpcException {
        Object[] params = { index };
        return rpcClient.request("RegisterControl.getDoubleInput", params, Double.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setDoubleInput(Long index, Double value) throws IOException, WsonrpcException {
        Object[] params = { index, value };
        return rpcClient.request("RegisterControl.setDoubleInput", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Output registers mirror the input family above, with identical parameter order and reply
     * types.
     */
    public Boolean getBoolOutput(Long index) throws IOException, WsonrpcException {
        Object[] params = { index };
        return rpcClient.request("RegisterControl.getBoolOutput", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setBoolOutput(Long index, Boolean value) throws IOException, WsonrpcException {
        Object[] params = { index, value };
        return rpcClient.request("RegisterControl.setBoolOutput", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer getInt32Output(Long index) throws IOException, WsonrpcException {
        Object[] params = { index };
        return rpcClient.request("RegisterControl.getInt32Output", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setInt32Output(Long index, Integer value) throws IOException, WsonrpcException {
        Object[] params = { index, value };
        return rpcClient.request("RegisterControl.setInt32Output", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Float getFloatOutput(Long index) throws IOException, WsonrpcException {
        Object[] params = { index };
        return rpcClient.request("RegisterControl.getFloatOutput", params, Float.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setFloatOutput(Long index, Float value) throws IOException, WsonrpcException {
        Object[] params = { index, value };
        return rpcClient.request("RegisterControl.setFloatOutput", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Double getDoubleOutput(Long index) throws IOException, WsonrpcException {
        Object[] params = { index };
        return rpcClient.request("RegisterControl.getDoubleOutput", params, Double.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setDoubleOutput(Long index, Double value) throws IOException, WsonrpcException {
        Object[] params = { index, value };
        return rpcClient.request("RegisterControl.setDoubleOutput", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The 16-bit register value travels as an Integer in both directions; nothing here narrows it
     * to 16 bits, so a value such as 70000 is sent as is and the server decides how to handle it.
     */
    public Integer getInt16Register(Long index) throws IOException, WsonrpcException {
        Object[] params = { index };
        return rpcClient.request("RegisterControl.getInt16Register", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Writes a 16-bit register; the Integer value goes out unchecked, as described for
     * getInt16Register.
     */
    public Integer setInt16Register(Long index, Integer value) throws IOException, WsonrpcException {
        Object[] params = { index, value };
        return rpcClient.request("RegisterControl.setInt16Register", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    // Variable-related functions
    public Boolean variableUpdated(String addr, Long index) throws IOException, WsonrpcException {
        // Named variables are addressed by a String addr instead of a numeric index; addr and
        // index are sent in that order.
        Object[] params = { addr, index };
        return rpcClient.request("RegisterControl.variableUpdated", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Sends only the name and returns the server's Boolean answer unchanged.
     */
    public Boolean hasNamedVariable(String name) throws IOException, WsonrpcException {
        Object[] params = { name };
        return rpcClient.request("RegisterControl.hasNamedVariable", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The type comes back as a String exactly as the server reports it; no mapping to Java types
     * is done here.
     */
    public String getNamedVariableType(String name) throws IOException, WsonrpcException {
        Object[] params = { name };
        return rpcClient.request("RegisterControl.getNamedVariableType", params, String.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The value argument is sent as the second parameter and is not used locally; the method
     * returns the server's reply, not the argument.
     */
    public Boolean getBool(String addr, Boolean value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.getBool", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Same two-parameter shape as getBool; the Integer reply is returned without interpretation.
     */
    public Integer setBool(String addr, Boolean value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.setBool", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Character> getVecChar(String addr, List<Character> value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        // Only the raw List class is given to the client, so element types are whatever the JSON
        // decoding produced and are not checked against Character here.
        return rpcClient.request("RegisterControl.getVecChar", params, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setVecChar(String addr, List<Character> value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        // The list is passed as a single parameter; how it is serialized, including an empty or
        // null list, is decided by the client.
        return rpcClient.request("RegisterControl.setVecChar", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer getInt32(String addr, Integer value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        // As with getBool, the value argument is sent to the server and the reply is returned.
        return rpcClient.request("RegisterControl.getInt32", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setInt32(String addr, Integer value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.setInt32", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Elements are typed Long here although the name says 32-bit; with the raw List class, their
     * actual runtime type depends on the client's decoding.
     */
    public List<Long> getVecInt32(String addr, List<Long> value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.getVecInt32", params, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setVecInt32(String addr, List<Long> value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.setVecInt32", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Same get pattern as getBool, with Float as the declared reply type.
     */
    public Float getFloat(String addr, Float value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.getFloat", params, Float.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setFloat(String addr, Float value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.setFloat", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Same raw-List decoding as getVecChar, declared as List of Float.
     */
    public List<Float> getVecFloat(String addr, List<Float> value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.getVecFloat", params, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setVecFloat(String addr, List<Float> value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.setVecFloat", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Same get pattern as getBool, with Double as the declared reply type.
     */
    public Double getDouble(String addr, Double value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.getDouble", params, Double.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setDouble(String addr, Double value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.setDouble", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Same raw-List decoding as getVecChar, declared as List of Double.
     */
    public List<Double> getVecDouble(String addr, List<Double> value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.getVecDouble", params, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setVecDouble(String addr, List<Double> value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.setVecDouble", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Strings use the same pattern: the passed value is sent along and the server's String is
     * returned.
     */
    public String getString(String addr, String value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.getString", params, String.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setString(String addr, String value) throws IOException, WsonrpcException {
        Object[] params = { addr, value };
        return rpcClient.request("RegisterControl.setString", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Sends only the address; the Integer reply is returned without interpretation.
     */
    public Integer clearNamedVariable(String addr) throws IOException, WsonrpcException {
        Object[] params = { addr };
        return rpcClient.request("RegisterControl.clearNamedVariable", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    // Modbus-related functions
    public Integer modbusAddSignal(String signal, Integer type, Integer address, Integer slaveId, String storagePolicy, Boolean storageFrequency) throws IOException, WsonrpcException {
        // Six positional parameters; swapping any two, for example address and slaveId, still
        // compiles but sends different meanings to the server.
        Object[] params = { signal, type, address, slaveId, storagePolicy, storageFrequency };
        return rpcClient.request("RegisterControl.modbusAddSignal", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer modbusDeleteSignal(String signal) throws IOException, WsonrpcException {
        // Removes one Modbus signal by name; the name is sent as the only parameter.
        Object[] params = { signal };
        return rpcClient.request("RegisterControl.modbusDeleteSignal", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer modbusDeleteAllSignals() throws IOException, WsonrpcException {
        // Calls without arguments pass null instead of an empty array, so the request carries no
        // parameter list.
        return rpcClient.request("RegisterControl.modbusDeleteAllSignals", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer modbusGetSignalStatus(String signal) throws IOException, WsonrpcException {
        Object[] params = { signal };
        return rpcClient.request("RegisterControl.modbusGetSignalStatus", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<String> modbusGetSignalNames() throws IOException, WsonrpcException {
        // Signal names are decoded into a raw List, like the other list readers.
        return rpcClient.request("RegisterControl.modbusGetSignalNames", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Types, values and errors are fetched by three separate requests, so nothing here ties the
     * three lists to one moment or guarantees matching order.
     */
    public List<Integer> modbusGetSignalTypes() throws IOException, WsonrpcException {
        return rpcClient.request("RegisterControl.modbusGetSignalTypes", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Integer> modbusGetSignalValues() throws IOException, WsonrpcException {
        return rpcClient.request("RegisterControl.modbusGetSignalValues", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Integer> modbusGetSignalErrors() throws IOException, WsonrpcException {
        return rpcClient.request("RegisterControl.modbusGetSignalErrors", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer modbusSendCustomCommand(String cmd, Integer slaveId, Integer timeout, List<Short> data) throws IOException, WsonrpcException {
        // The timeout argument is only sent as data to the server; the client still waits
        // CommonDef.RPC_TIMEOUT, so a timeout longer than that can leave the call failing on the
        // client before the server answers.
        Object[] params = { cmd, slaveId, timeout, data };
        return rpcClient.request("RegisterControl.modbusSendCustomCommand", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer modbusSetDigitalInputAction(String signal, String target, StandardInputAction action) throws IOException, WsonrpcException {
        // The enum value is placed in the parameters as an object; its JSON form, name or ordinal,
        // is decided by the client's serializer.
        Object[] params = { signal, target, action };
        return rpcClient.request("RegisterControl.modbusSetDigitalInputAction", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer modbusSetOutputRunstate(String signal, String target, StandardOutputRunState runstate) throws IOException, WsonrpcException {
        // Same three-parameter shape as modbusSetDigitalInputAction, with the run-state enum in
        // the last position.
        Object[] params = { signal, target, runstate };
        return rpcClient.request("RegisterControl.modbusSetOutputRunstate", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer modbusSetOutputSignal(String signal, Integer value) throws IOException, WsonrpcException {
        // Sends the signal name and the output value; the reply is returned as is.
        Object[] params = { signal, value };
        return rpcClient.request("RegisterControl.modbusSetOutputSignal", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer modbusSetOutputSignalPulse(String signal, Integer value, Double pulse) throws IOException, WsonrpcException {
        // The pulse length is sent as a Double after the value; its unit is defined by the server.
        Object[] params = { signal, value, pulse };
        return rpcClient.request("RegisterControl.modbusSetOutputSignalPulse", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer modbusSetSignalUpdateFrequency(String signal, Integer value) throws IOException, WsonrpcException {
        // Despite the method name, the update frequency is passed as a plain Integer value
        // alongside the signal name.
        Object[] params = { signal, value };
        return rpcClient.request("RegisterControl.modbusSetSignalUpdateFrequency", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }
}
