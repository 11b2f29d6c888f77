/*
 * Wraps the remote program runtime (tasks, program loading, run control, breakpoints, timers,
 * triggers and execution position) as typed Java calls. Every method builds a positional parameter
 * array, or passes null when there are no arguments, and sends it through the shared Remote as a
 * request named "RuntimeMachine." plus the method name, waiting up to CommonDef.RPC_TIMEOUT. The
 * reply is converted to the declared return type, and list replies are turned into javatuples
 * tuples. The only state is the Remote client, so any required call order (for example loading a
 * program before running it) is enforced by the server, not here.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.connect.RuntimeState;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.RemoteException;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;
import java.util.List;

import org.javatuples.Pair;
import org.javatuples.Triplet;

/**
 * 远程调试时的程序状态信息获取
 */
public class RuntimeMachine {
    /**
     * Set once by the constructor and used by every request; this class keeps no other state.
     */
    private Remote rpcClient;

    public RuntimeMachine(Remote rpcClient) {
        this.rpcClient = rpcClient;
    }

    public Integer newTask(Boolean run_entry) throws IOException, WsonrpcException {
        // A null run_entry is sent as false, so the server always gets a boolean: null or FALSE
        // gives {false}, TRUE gives {true}.
        Boolean[] params = {run_entry != null && run_entry};
        return this.rpcClient.request("RuntimeMachine.newTask", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer deleteTask(Integer task_id) throws IOException, WsonrpcException, RemoteException {
        Integer[] params = {task_id};
        return this.rpcClient.request("RuntimeMachine.deleteTask", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer detachTask(Integer task_id) throws IOException, WsonrpcException, RemoteException {
        Integer[] params = {task_id};
        return this.rpcClient.request("RuntimeMachine.detachTask", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * No-op just return current dynamic runtime status
     */
    public Integer nop() throws IOException, WsonrpcException, RemoteException {
        // Passing null sends the request without parameters; the returned integer is whatever
        // status the server reports.
        return this.rpcClient.request("RuntimeMachine.nop", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 设置程序参数，替换程序中指定位置的字符
     */
    public Integer setPlanContext(Integer start, Integer end, String with) throws IOException, WsonrpcException, RemoteException {
        // An Object array is needed because the two Integer bounds and the replacement String
        // share one positional parameter list, in the order start, end, with.
        Object[] params = {start,end,with};
        return this.rpcClient.request("RuntimeMachine.setPlanContext", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 获取主过程执行的程序行和 ipo 行
     */
    public Pair<String, String> getExecutionStatus() throws IOException, WsonrpcException, RemoteException {
        // The reply is read as a raw List, so the element types are not checked at this point;
        // they are treated as strings only when the Pair's values are used.
        List<String> lines = this.rpcClient.request("RuntimeMachine.getExecutionStatus", null, List.class, CommonDef.RPC_TIMEOUT);
        // Pair.fromCollection needs a collection of exactly two elements and throws
        // IllegalArgumentException otherwise; for example ["12", "3"] becomes Pair("12", "3").
        return Pair.fromCollection(lines);
    }

    /**
     * 强制跳到程序指定行，程序和 ipo 缓存的指令全部清空，新的程序从开始行开始执行。
     */
    public Integer gotoLine(Integer line) throws IOException, WsonrpcException, RemoteException {
        Integer[] params = {line};
        return this.rpcClient.request("RuntimeMachine.gotoLine", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 获取主过程执行的程序参数，返回元组 ()
     */
    public Triplet<Integer, Integer, String> getPlanContext(Integer line) throws IOException, WsonrpcException, RemoteException {
        // A missing line is sent as -1 instead of null, so the server always receives an integer.
        if (line == null) {
            line = -1;
        }
        Integer[] params = {line};
        List lines = this.rpcClient.request("RuntimeMachine.getPlanContext", params, List.class, CommonDef.RPC_TIMEOUT);
        // Triplet.fromCollection needs exactly three elements and throws IllegalArgumentException
        // for any other size; the elements are used as start, end and text without a type check.
        return Triplet.fromCollection(lines);
    }

    /**
     * 获取预读过程执行的程序参数，返回元组 ()
     */
    public Triplet<Integer, Integer, String> getAdvancePlanContext(Integer offset) throws IOException, WsonrpcException, RemoteException {
        // Same defaulting as getPlanContext: a null offset is sent as -1.
        if (offset == null) {
            offset = -1;
        }
        Integer[] params = {offset};
        List lines = this.rpcClient.request("RuntimeMachine.getAdvancePlanContext", params, List.class, CommonDef.RPC_TIMEOUT);
        return Triplet.fromCollection(lines);
    }

    /**
     * 获取最近的指令指针。如果没有提供linenum函数返回最近产生的指令指针。否则返回linenum对应的指令指针，当指定linenum的IPO缓存行还未生成指令指针可能会失败
     */
    public Integer getAdvancePtr(Integer linenum) throws IOException, WsonrpcException, RemoteException {
        // Same defaulting as getPlanContext: a null linenum is sent as -1.
        if (linenum == null) {
            linenum = -1;
        }
        Integer[] params = {linenum};
        return this.rpcClient.request("RuntimeMachine.getAdvancePtr", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 获取最近的指令指针。如果没有提供linenum函数返回最近产生的指令指针。否则返回linenum对应的指令指针，当指定linenum的IPO缓存行还未生成指令指针可能会失败
     */
    public Integer getMainPtr(Integer linenum) throws IOException, WsonrpcException, RemoteException {
        // Same -1 default as getAdvancePtr; the two methods differ only in the remote procedure
        // they call.
        if (linenum == null) {
            linenum = -1;
        }
        Integer[] params = {linenum};
        return this.rpcClient.request("RuntimeMachine.getMainPtr", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 装载程序，需给定程序内容的字符串。程序如存在语法错误用交互命令无法处理的就会执行失败。返回行号也是语法检查的结果。
     */
    public Integer loadProgram(String program) throws IOException, WsonrpcException, RemoteException {
        String[] params = {program};
        // The whole program text goes as one string parameter, and the integer result is the
        // server's answer for that text.
        return this.rpcClient.request("RuntimeMachine.loadProgram", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 执行用户程序
     */
    public Integer runProgram() throws IOException, WsonrpcException, RemoteException {
        return this.rpcClient.request("RuntimeMachine.runProgram", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 手动启动程序运行
     */
    public Integer start() throws IOException, WsonrpcException, RemoteException {
        return this.rpcClient.request("RuntimeMachine.start", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 手动停止程序运行
     */
    public Integer stop() throws IOException, WsonrpcException, RemoteException {
        return this.rpcClient.request("RuntimeMachine.stop", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 取消程序运行过程中的移动
     */
    public Integer abort() throws IOException, WsonrpcException, RemoteException {
        return this.rpcClient.request("RuntimeMachine.abort", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 手动暂停程序运行
     */
    public Integer pause() throws IOException, WsonrpcException, RemoteException {
        return this.rpcClient.request("RuntimeMachine.pause", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 单步执行用户程序
     */
    public Integer step() throws IOException, WsonrpcException, RemoteException {
        return this.rpcClient.request("RuntimeMachine.step", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 从暂停状态恢复程序的运行
     */
    public Integer resume() throws IOException, WsonrpcException, RemoteException {
        return this.rpcClient.request("RuntimeMachine.resume", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 设置从暂停状态恢复时，是否需要等待当前移动指令执行完之后再恢复运行。True表示等待移动执行完后继续执行，False表示不等待立即执行
     */
    public Integer setResumeWait(Boolean wait) throws IOException, WsonrpcException, RemoteException {
        // Unlike newTask, a null wait is not mapped to a boolean here; it is placed in the array
        // as it is.
        Object[] params = {wait};
        return this.rpcClient.request("RuntimeMachine.setResumeWait", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 获取用户程序的运行状态信息
     */
    public RuntimeState getStatus() throws IOException, WsonrpcException, RemoteException {
        // The reply is deserialized straight into RuntimeState instead of an integer code.
        return this.rpcClient.request("RuntimeMachine.getStatus", null, RuntimeState.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 设置断点
     */
    public Integer setBreakPoint(Integer line) throws IOException, WsonrpcException, RemoteException {
        // Breakpoints are addressed by program line; removeBreakPoint takes the same line value,
        // and clearBreakPoints needs none.
        Integer[] params = {line};
        return this.rpcClient.request("RuntimeMachine.setBreakPoint", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 移除断点
     */
    public Integer removeBreakPoint(Integer line) throws IOException, WsonrpcException, RemoteException {
        Integer[] params = {line};
        return this.rpcClient.request("RuntimeMachine.removeBreakPoint", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 清除所有断点
     */
    public Integer clearBreakPoints() throws IOException, WsonrpcException, RemoteException {
        return this.rpcClient.request("RuntimeMachine.clearBreakPoints", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 启动计时器
     */
    public Integer timerStart(String timer_name) throws IOException, WsonrpcException, RemoteException {
        // Timers are identified only by this name string, so the same name must be passed to
        // timerStop, timerReset, timerDelete and getTimer to reach the same timer.
        String[] params = {timer_name};
        return this.rpcClient.request("RuntimeMachine.timerStart", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 定时器停止计时
     */
    public Integer timerStop(String timer_name) throws IOException, WsonrpcException, RemoteException {
        String[] params = {timer_name};
        return this.rpcClient.request("RuntimeMachine.timerStop", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 清除指定定时器的参数，并赋值为 0
     */
    public Integer timerReset(String timer_name) throws IOException, WsonrpcException, RemoteException {
        String[] params = {timer_name};
        return this.rpcClient.request("RuntimeMachine.timerReset", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 删除定时器
     */
    public Integer timerDelete(String timer_name) throws IOException, WsonrpcException, RemoteException {
        String[] params = {timer_name};
        return this.rpcClient.request("RuntimeMachine.timerDelete", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 获取指定定时器的参数
     */
    public Double getTimer(String timer_name) throws IOException, WsonrpcException, RemoteException {
        String[] params = {timer_name};
        // This is the one timer call whose reply is read as a Double rather than an integer
        // status.
        return this.rpcClient.request("RuntimeMachine.getTimer", params, Double.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer triggBegin(Integer lineno, Integer scope) throws IOException, WsonrpcException, RemoteException {
        // lineno comes first and scope second; triggInterrupt uses the same order.
        Integer[] params = {lineno, scope};
        return this.rpcClient.request("RuntimeMachine.triggBegin", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer triggEnd() throws IOException, WsonrpcException, RemoteException {
        return this.rpcClient.request("RuntimeMachine.triggEnd", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer triggInterrupt(Integer lineno, Integer scope) throws IOException, WsonrpcException, RemoteException {
        Integer[] params = {lineno, scope};
        return this.rpcClient.request("RuntimeMachine.triggInterrupt", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Integer> getTriggInterrupts() throws IOException, WsonrpcException, RemoteException {
        // The reply is read as a raw List and returned as List<Integer> without checking its
        // elements.
        return this.rpcClient.request("RuntimeMachine.getTriggInterrupts", null, List.class, CommonDef.RPC_TIMEOUT);
    }

}
