package cn.galritra.weld;

public class BuildConfig {

    /** 鸿陆定制版（启动图与升级地址） */
    public static boolean IS_HONGLU = false;

    /** 区分管理员与操作员（切换管理员需密码） */
    public static boolean adminAndOperator = true;

    /** 统一处理安全异常（急停、保护性停止等） */
    public static boolean handleCommonException = true;
}
