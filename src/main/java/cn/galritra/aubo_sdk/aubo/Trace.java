package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.enums.TraceLevel;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class Trace {
    private Remote rpcClient;
    private String robotName;
    public Trace(Remote rpcClient,String robotName) {
        this.rpcClient = rpcClient;
        // robotName prefixes every method name, giving "<robotName>.Trace.alarm". A null robotName
        // becomes the text "null" through string concatenation.
        this.robotName = robotName;
    }

    /**
     * 设置系统报警警告信息
     * mode - 警告模式
     * 0: 信息, 任务不会暂停
     * 1: 警告, 任务会被暂停并弹窗
     * 2: 警报, 程序被终止并弹窗
     * code - 错误代码
     * data - 包含可以打印的字符对象的元组。
     */
    public Integer alarm(TraceLevel mode, Integer code,List<String> data) throws IOException, WsonrpcException {
        // mode is passed as the TraceLevel enum, so its form on the wire depends on how the
        // serializer writes that enum.
        Object[] params = {mode,code,data};
        return this.rpcClient.request(robotName + ".Trace.alarm", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 设置机器人控制系统的一般信息
     */
    public Integer textmsg(String text) throws IOException, WsonrpcException {
        Object[] params = {text};
        return this.rpcClient.request(robotName + ".Trace.textmsg", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * 在控制盒上弹出一个交互式对话框
     * mode - 对话框按钮
     * 0 - 显示OK按钮，等待直到用户按下OK
     * 1 - 显示OK/CANCEL按钮，用户可以选择控制程序流程，如果按CANCEL，该函数将以status=2中止
     * 2 - 显示YES/NO按钮，用户可以选择控制工作流程
     * 3 - 显示RETRY/IGNORE/ABORT按钮，用户可以选择控制程序流程，如果按 ABORT，拋出异常。
     * 如果用户没有在 timeout 毫秒内按下任何键，函数将返回默认值异常。
     * 如果 timeout==0，该函数将永远等待（程序将无限期停止）。
     *
     * title - 标题
     * msg - 包含对话框文字的字符串
     * timeout - 设置超时时间
     */
    public Integer popup(TraceLevel mode, String title, String msg, Integer timeout) throws IOException, WsonrpcException {
        Object[] params = {mode,title,msg,timeout};
        // The server replies only after the dialog closes, so the request waits as long as the
        // dialog can, plus CommonDef.RPC_TIMEOUT: without end when timeout is 0.
        int requestTimeout = Objects.isNull(timeout) ? CommonDef.RPC_TIMEOUT
                : timeout == 0 ? Integer.MAX_VALUE : timeout + CommonDef.RPC_TIMEOUT;
        return this.rpcClient.request(robotName + ".Trace.popup", params, Integer.class, requestTimeout);
    }

    /**
     * 从内存中读取数据，它是一个调试函数；timeout 为空时使用 0
     */
    public Integer peek(Long address, Long timeout) throws IOException, WsonrpcException {
        // A null timeout is sent as 0L, while address is passed unchanged, including null.
        Object[] params = {address, Objects.isNull(timeout) ? 0L : timeout};
        return this.rpcClient.request(robotName + ".Trace.peek", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

}
