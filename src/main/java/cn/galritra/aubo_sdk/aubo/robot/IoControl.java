/*
 * Wraps a robot's IO functions as remote calls made through a shared Remote client. Each public
 * method builds a method name from the stored robot name, the fixed segment ".IoControl." and its
 * own name. It packs its arguments, in the order declared, into an Object array, or passes null
 * when it takes none. It then calls Remote.request with the expected reply class and
 * CommonDef.RPC_TIMEOUT. No state is kept beyond the client and robot name set in the constructor,
 * nothing is cached, and neither exception type is caught here.
 */
package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.enums.StandardInputAction;
import cn.galritra.aubo_sdk.aubo.enums.StandardOutputRunState;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;

/**
 * One instance targets one robot, and every method is a single blocking round trip. The methods
 * fall into families: channel counts, per-signal input actions and output run states, analog and
 * tool-voltage domains, output writes (level, pulse, analog value), input and output reads, and
 * static-link reads. Within each family the standard, tool and configurable variants differ only
 * in the remote method name.
 */
public class IoControl {

    ////////////////////////////////////////////////
    ///////////////////成员变量/////////////////////
    ////////////////////////////////////////////////
    private String robotName;
    /**
     * Both fields are assigned only in the constructor, and every method reads both to form and
     * send its request, so one instance always addresses the same robot over the same connection.
     */
    private Remote rpcClient;



    ////////////////////////////////////////////////
    //////////////////构造函数//////////////////////
    ////////////////////////////////////////////////
    public IoControl(Remote rpcClient, String robotName){
        // The constructor does no null checks. A null client only fails, as a
        // NullPointerException, on the first method call. A null robot name is concatenated by
        // Java as "null", so requests would go to "null.IoControl.…" instead of failing here.
        this.rpcClient = rpcClient;
        // Used as the prefix of every request name. For example, "arm1" turns the next method's
        // call into "arm1.IoControl.getStandardDigitalInputNum".
        this.robotName = robotName;
    }



    ////////////////////////////////////////////////
    //////////////////公有方法//////////////////////
    ////////////////////////////////////////////////
    ///获取标准数字IO输入数量
    public Integer getStandardDigitalInputNum() throws IOException, WsonrpcException {
        // The count queries send null params rather than an empty array. Each call is a fresh
        // round trip, so code that loops over signals should read the count once rather than once
        // per signal.
        return rpcClient.request(robotName + ".IoControl.getStandardDigitalInputNum", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取工具数字IO输入数量
    public Integer getToolDigitalInputNum() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".IoControl.getToolDigitalInputNum", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取可配置数字IO输入数量
    public Integer getConfigurableDigitalInputNum() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".IoControl.getConfigurableDigitalInputNum", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取标准数字IO输出数量
    public Integer getStandardDigitalOutputNum() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".IoControl.getStandardDigitalOutputNum", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取工具数字IO输出数量
    public Integer getToolDigitalOutputNum() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".IoControl.getToolDigitalOutputNum", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置工具IO输入的状态
    public Integer setToolIoInput(Integer signalType, Boolean mode) throws IOException, WsonrpcException {
        // The array is positional, so signalType must stay first and mode second to line up with
        // the remote method's parameters. The Integer reply is returned as-is; this class never
        // inspects it, so callers must check it themselves.
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setToolIoInput", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询工具IO目前的配置状态
    public Boolean isToolIoInput(Integer signalType) throws IOException, WsonrpcException {
        // Reads back, as a Boolean, the per-signal setting written by setToolIoInput for the same
        // signalType.
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.isToolIoInput", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取可配置数字IO输出数量
    public Integer getConfigurableDigitalOutputNum() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".IoControl.getConfigurableDigitalOutputNum", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取标准模拟IO输入数量
    public Integer getStandardAnalogInputNum() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".IoControl.getStandardAnalogInputNum", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取工具模拟IO输入数量
    public Integer getToolAnalogInputNum() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".IoControl.getToolAnalogInputNum", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取标准模拟IO输出数量
    public Integer getStandardAnalogOutputNum() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".IoControl.getStandardAnalogOutputNum", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取工具模拟IO输出数量
    public Integer getToolAnalogOutputNum() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".IoControl.getToolAnalogOutputNum", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置数字IO输入属性为默认值
    public Integer setDigitalInputActionDefault() throws IOException, WsonrpcException {
        // Takes no signal index, so this call is not limited to one signal by anything in this
        // code, unlike the per-signal setters below.
        return rpcClient.request(robotName + ".IoControl.setDigitalInputActionDefault", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置标准数字IO输入某个信号的属性
    public Integer setStandardDigitalInputAction(Integer signalType, StandardInputAction mode) throws IOException, WsonrpcException {
        // The StandardInputAction constant is placed into the array unchanged, and Remote's
        // serializer decides its form on the wire. The same enum type is shared by the standard,
        // tool and configurable setters, so all three families accept the same set of actions.
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setStandardDigitalInputAction", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置工具数字IO输入某个信号的属性
    public Integer setToolDigitalInputAction(Integer signalType, StandardInputAction mode) throws IOException, WsonrpcException {
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setToolDigitalInputAction", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置可配置数字IO输入某个信号的属性
    public Integer setConfigurableDigitalInputAction(Integer signalType, StandardInputAction mode) throws IOException, WsonrpcException {
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setConfigurableDigitalInputAction", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询标准数字IO输入某个信号的属性
    public StandardInputAction getStandardDigitalInputAction(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        // The reply is decoded straight into StandardInputAction by Remote. Nothing here maps or
        // checks the value, so a reply that matches no constant is left to the decoder to handle.
        return rpcClient.request(robotName + ".IoControl.getStandardDigitalInputAction", params, StandardInputAction.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询工具数字IO输入某个信号的属性
    public StandardInputAction getToolDigitalInputAction(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getToolDigitalInputAction", params, StandardInputAction.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询可配置数字IO输入某个信号的属性
    public StandardInputAction getConfigurableDigitalInputAction(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getConfigurableDigitalInputAction", params, StandardInputAction.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置数字IO输出为默认状态
    public Integer setDigitalOutputRunstateDefault() throws IOException, WsonrpcException {
        // The no-argument default-reset counterpart for digital output run states. Like
        // setDigitalInputActionDefault, it sends null params.
        return rpcClient.request(robotName + ".IoControl.setDigitalOutputRunstateDefault", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置标准数字IO输出某个信号的属性
    public Integer setStandardDigitalOutputRunstate(Integer signalType, StandardOutputRunState mode) throws IOException, WsonrpcException {
        // Digital output run states use StandardOutputRunState instead of the input action enum.
        // The argument order {signalType, mode} matches the input-action setters.
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setStandardDigitalOutputRunstate", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置工具数字IO输出某个信号的属性
    public Integer setToolDigitalOutputRunstate(Integer signalType, StandardOutputRunState mode) throws IOException, WsonrpcException {
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setToolDigitalOutputRunstate", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置可配置数字IO输出某个信号的属性
    public Integer setConfigurableDigitalOutputRunstate(Integer signalType, StandardOutputRunState mode) throws IOException, WsonrpcException {
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setConfigurableDigitalOutputRunstate", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询标准数字IO输出某个信号的属性
    public StandardOutputRunState getStandardDigitalOutputRunstate(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        // The reply is decoded into StandardOutputRunState, mirroring the setter above for the
        // same signalType.
        return rpcClient.request(robotName + ".IoControl.getStandardDigitalOutputRunstate", params, StandardOutputRunState.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询工具数字IO输出某个信号的属性
    public StandardOutputRunState getToolDigitalOutputRunstate(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getToolDigitalOutputRunstate", params, StandardOutputRunState.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询可配置数字IO输出某个信号的属性
    public StandardOutputRunState getConfigurableDigitalOutputRunstate(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getConfigurableDigitalOutputRunstate", params, StandardOutputRunState.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置标准模拟IO输出某个信号的属性
    public Integer setStandardAnalogOutputRunstate(Integer signalType, StandardOutputRunState mode) throws IOException, WsonrpcException {
        // Analog outputs reuse the StandardOutputRunState enum that the digital outputs use, so
        // the same constants configure both kinds of output.
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setStandardAnalogOutputRunstate", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置工具模拟IO输出某个信号的属性
    public Integer setToolAnalogOutputRunstate(Integer signalType, StandardOutputRunState mode) throws IOException, WsonrpcException {
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setToolAnalogOutputRunstate", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询标准模拟IO输出某个信号的属性
    public StandardOutputRunState getStandardAnalogOutputRunstate(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        // Same decoding as the digital run-state getters; only the remote method name differs.
        return rpcClient.request(robotName + ".IoControl.getStandardAnalogOutputRunstate", params, StandardOutputRunState.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询工具模拟IO输出某个信号的属性
    public StandardOutputRunState getToolAnalogOutputRunstate(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getToolAnalogOutputRunstate", params, StandardOutputRunState.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置标准模拟IO输入的类型
    public Integer setStandardAnalogInputDomain(Integer signalType, Integer mode) throws IOException, WsonrpcException {
        // The domain mode is a plain Integer, not an enum, so no range or value check happens
        // here. Any Integer, including null, is forwarded, and only the remote side can reject it.
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setStandardAnalogInputDomain", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置工具模拟IO输入的类型
    public Integer setToolAnalogInputDomain(Integer signalType, Integer mode) throws IOException, WsonrpcException {
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setToolAnalogInputDomain", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询标准模拟IO输入的类型
    public Integer getStandardAnalogInputDomain(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        // Returns the same Integer encoding that setStandardAnalogInputDomain sends. The class
        // does not translate it in either direction.
        return rpcClient.request(robotName + ".IoControl.getStandardAnalogInputDomain", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询工具模拟IO输入的类型
    public Integer getToolAnalogInputDomain(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getToolAnalogInputDomain", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置标准模拟IO输出的类型
    public Integer setStandardAnalogOutputDomain(Integer signalType, Integer mode) throws IOException, WsonrpcException {
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setStandardAnalogOutputDomain", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置工具模拟IO输出的类型
    public Integer setToolAnalogOutputDomain(Integer signalType, Integer mode) throws IOException, WsonrpcException {
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setToolAnalogOutputDomain", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置工具输出电压
    public Integer setToolVoltageOutputDomain(Integer mode) throws IOException, WsonrpcException {
        // The tool voltage setting takes only a mode and no signalType, so the one-element array
        // applies to the tool as a whole and not to a single channel.
        Object params[] = {mode};
        return rpcClient.request(robotName + ".IoControl.setToolVoltageOutputDomain", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询工具输出电压
    public Integer getToolVoltageOutputDomain() throws IOException, WsonrpcException {
        // A no-argument read of the value written by setToolVoltageOutputDomain.
        return rpcClient.request(robotName + ".IoControl.getToolVoltageOutputDomain", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询标准模拟IO输出的类型
    public Integer getStandardAnalogOutputDomain(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getStandardAnalogOutputDomain", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询工具模拟IO输出的类型
    public Integer getToolAnalogOutputDomain(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getToolAnalogOutputDomain", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置标准数字IO输出状态
    public Integer setStandardDigitalOutput(Integer signalType, Boolean mode) throws IOException, WsonrpcException {
        // Writes a level: the Boolean mode is the target state of the signal named by signalType.
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setStandardDigitalOutput", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置标准数字IO输出脉冲状态
    public Integer setStandardDigitalOutputPulse(Integer signalType, Boolean mode, Double time) throws IOException, WsonrpcException {
        // The pulse variant appends a Double time as the third array element after signal and
        // level. Its unit and limits are not defined in this class.
        Object params[] = {signalType, mode, time};
        return rpcClient.request(robotName + ".IoControl.setStandardDigitalOutputPulse", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置工具数字IO输出状态
    public Integer setToolDigitalOutput(Integer signalType, Boolean mode) throws IOException, WsonrpcException {
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setToolDigitalOutput", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置工具数字IO输出脉冲状态
    public Integer setToolDigitalOutputPulse(Integer signalType, Boolean mode, Double time) throws IOException, WsonrpcException {
        Object params[] = {signalType, mode, time};
        return rpcClient.request(robotName + ".IoControl.setToolDigitalOutputPulse", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置可配置数字IO输出状态
    public Integer setConfigurableDigitalOutput(Integer signalType, Boolean mode) throws IOException, WsonrpcException {
        // The configurable-output write has the same shape as the standard and tool writes above,
        // so the three can be swapped by changing only the method called.
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setConfigurableDigitalOutput", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置可配置数字IO输出脉冲状态
    public Integer setConfigurableDigitalOutputPulse(Integer signalType, Boolean mode, Double time) throws IOException, WsonrpcException {
        Object params[] = {signalType, mode, time};
        return rpcClient.request(robotName + ".IoControl.setConfigurableDigitalOutputPulse", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置标准模拟IO输出状态
    public Integer setStandardAnalogOutput(Integer signalType, Double mode) throws IOException, WsonrpcException {
        // For analog outputs, the Double mode carries the output value and not a run-state enum.
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setStandardAnalogOutput", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///设置工具模拟IO输出状态
    public Integer setToolAnalogOutput(Integer signalType, Double mode) throws IOException, WsonrpcException {
        Object params[] = {signalType, mode};
        return rpcClient.request(robotName + ".IoControl.setToolAnalogOutput", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取标准数字IO输入状态
    public Boolean getStandardDigitalInput(Integer signalType) throws IOException, WsonrpcException {
        // Per-signal reads return a Boolean for one signalType. The plural forms that follow, such
        // as getStandardDigitalInputs, take no index and return a single Integer for the whole
        // group, whose encoding is set by the remote side.
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getStandardDigitalInput", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取所有标准数字IO输入状态
    public Integer getStandardDigitalInputs() throws IOException, WsonrpcException {
        // Reads the whole standard input group in one round trip, which is cheaper than calling
        // getStandardDigitalInput once per signal.
        return rpcClient.request(robotName + ".IoControl.getStandardDigitalInputs", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询工具某一路数字IO输入状态
    public Boolean getToolDigitalInput(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getToolDigitalInput", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取所有工具数字IO输入状态
    public Integer getToolDigitalInputs() throws IOException, WsonrpcException {
        // Group read for tool digital inputs; it follows the same single-Integer pattern as the
        // standard group read.
        return rpcClient.request(robotName + ".IoControl.getToolDigitalInputs", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取可配置数字IO输入状态
    public Boolean getConfigurableDigitalInput(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getConfigurableDigitalInput", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    ///查询全部可配置数字IO输入状态
    public Integer getConfigurableDigitalInputs() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".IoControl.getConfigurableDigitalInputs", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取标准模拟IO输入状态
    public Double getStandardAnalogInput(Integer signalType) throws IOException, WsonrpcException {
        // Analog inputs come back as Double values. Unlike the Integer domain getters, nothing
        // here converts or scales them.
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getStandardAnalogInput", params, Double.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取某一路工具模拟IO输入状态
    public Double getToolAnalogInput(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getToolAnalogInput", params, Double.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取标准数字IO输出状态
    public Boolean getStandardDigitalOutput(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        // Reads back the output level set by setStandardDigitalOutput for one signal, as a
        // Boolean.
        return rpcClient.request(robotName + ".IoControl.getStandardDigitalOutput", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取所有标准数字IO输出状态
    public Integer getStandardDigitalOutputs() throws IOException, WsonrpcException {
        // Group read of all standard digital outputs, returned as one Integer like the input group
        // reads.
        return rpcClient.request(robotName + ".IoControl.getStandardDigitalOutputs", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取工具数字IO输出某一个信号的状态
    public Boolean getToolDigitalOutput(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getToolDigitalOutput", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取全部工具数字IO输出状态
    public Integer getToolDigitalOutputs() throws IOException, WsonrpcException {
        // Group read of all tool digital outputs, returned as one Integer in the same way as the
        // standard group.
        return rpcClient.request(robotName + ".IoControl.getToolDigitalOutputs", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取某一可配置数字IO输出信号状态
    public Boolean getConfigurableDigitalOutput(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getConfigurableDigitalOutput", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取全部可配置数字IO输出状态
    public Integer getConfigurableDigitalOutputs() throws IOException, WsonrpcException {
        // Group read of all configurable digital outputs, returned as one Integer in the same way
        // as the other group reads.
        return rpcClient.request(robotName + ".IoControl.getConfigurableDigitalOutputs", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取标准模拟IO输出的状态
    public Double getStandardAnalogOutput(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        // The reply is decoded as Double here and in the tool counterpart below. Each class literal
        // must match what that remote method returns.
        return rpcClient.request(robotName + ".IoControl.getStandardAnalogOutput", params, Double.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取某一路工具模拟IO输出的状态
    public Double getToolAnalogOutput(Integer signalType) throws IOException, WsonrpcException {
        Object params[] = {signalType};
        return rpcClient.request(robotName + ".IoControl.getToolAnalogOutput", params, Double.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取Static输入数量
    public Integer getStaticLinkInputNum() throws IOException, WsonrpcException {
        // The static-link count queries follow the same no-argument pattern as the other counts
        // and are not cached.
        return rpcClient.request(robotName + ".IoControl.getStaticLinkInputNum", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取Static输出数量
    public Integer getStaticLinkOutputNum() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".IoControl.getStaticLinkOutputNum", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取静态模式下的数字IO输入的状态
    public Integer getStaticLinkInputs() throws IOException, WsonrpcException {
        // Returns every static-link input as one Integer, like the other group reads. No
        // per-signal static-link getter exists in this class, so any single signal must be read
        // through this value.
        return rpcClient.request(robotName + ".IoControl.getStaticLinkInputs", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    ///获取静态模式下的数字IO输出的状态
    public Integer getStaticLinkOutputs() throws IOException, WsonrpcException {
        // Output counterpart of getStaticLinkInputs. It sends null params and returns one Integer
        // for the whole group.
        return rpcClient.request(robotName + ".IoControl.getStaticLinkOutputs", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }
}
