package cn.galritra.connect.bean;

/**
 * Codes are grouped by hundreds: 91xx for search and connection, 93xx for kinematics parameters,
 * 94xx for modbus signal logs, 23 to 28 for inverse kinematics failures. Nothing checks that codes are unique, so a new entry needs an
 * unused number.
 */
public enum ErrCode {
    // Errors during device search and connection
    NETWORK_ERROR(9101, "网络连接错误", ""),                 //网络连接错误
    CONTROL_RECONNECT(9102, "control重连", "连接服务器失败（错误9102），请点击‘确认’返回搜索设备页重新连接"),               //9102错误 control重连
    BACKEND_RECONNECT(9103, "backend重连", "连接服务器失败（错误9103），请点击‘确认’返回搜索设备页重新连接"),              //9103错误 backend重连
    CONTROL_CRASH(9104, "control崩溃", "连接服务器失败（错误9104），请返回搜索设备页重新连接"),                       //9104错误 control崩溃
    BACKEND_CRASH_DIRECTLY(9105, "backend直接崩溃", "网络故障或连接服务器失败（错误：9105），请返回搜索设备页重新连接"),    //9105错误 backend直接崩溃
    BACKEND_CRASH_AFTER_RECONNECT(9106, "backend重连后崩溃", ""),  //9106错误 backend重连后崩溃
    CONTROL_EXIT_CONNECTION(9111, "连接过程中control导致的退出链接", ""), //9111错误 连接过程中control导致的退出链接
    BACKEND_EXIT_CONNECTION(9112, "连接过程中后端导致的退出链接", ""),  //9112错误 连接过程中后端导致的退出链接
    OTHER_EXIT_CONNECTION(9113, "连接过程中其他原因导致的的退出链接", ""), //9113错误 连接过程中其他原因导致的的退出链接
    NINE_THOUSAND_ONE_HUNDRED_TWENTY_ONE(9121, "判断control是否正常连接时失败", ""),
    NINE_THOUSAND_ONE_HUNDRED_TWENTY_TWO(9122, "断开control时失败", ""),
    NINE_THOUSAND_ONE_HUNDRED_TWENTY_THREE(9123, "判断后端Ws是否正常连接时失败败", ""),
    NINE_THOUSAND_ONE_HUNDRED_TWENTY_FOUR(9124, "断开后端Ws时失败", ""),
    // Kinematics parameter acquisition失败
    GET_KINEMATICS_PARAMS_FAIL(9301, "通过rpc方法获取运动学参数失败", ""),       //通过rpc方法获取运动学参数失败
    // modbus信号相关日志
    RECORD_MODBUS_SIGNAL_SUCCESS(9401, "记录通过RPC和RTDE方式获取的modbus信号成功后的相关值", ""), //通过RPC和RTDE方式获取的modbus信号成功后的相关值
    GET_MODBUS_SIGNAL_NAME_FAIL(9402, "通过RPC方式获取的modbus信号名称失败", ""), //通过RPC方式获取modbus信号名称失败
    // 逆解
    TWENTY_THREE(23, "逆解计算不收敛，计算出错", ""),
    TWENTY_FOUR(24, "I逆解计算超出机器人最大限制", ""),
    TWENTY_FIVE(25, "逆解输入配置存在错误", ""),
    TWENTY_SIX(26, "逆解雅可比矩阵计算失败", ""),
    TWENTY_SEVEN(27, "目标点存在解析解，但均不满足选解条件", ""),
    TWENTY_EIGHT(28, "逆解返回未知类型错误", "");


    private final int code;//错误码
    private final String meaning;//错误含义信息
    /**
     * hintMsg is the text for the UI prompt, while meaning describes the error itself.
     */
    private final String hintMsg;//UI操作提示

    ErrCode(int code, String meaning, String hintMsg) {
        this.code = code;
        this.meaning = meaning;
        this.hintMsg = hintMsg;
    }

    public int getCode() {
        return code;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getHintMsg() {
        return hintMsg;
    }
}
