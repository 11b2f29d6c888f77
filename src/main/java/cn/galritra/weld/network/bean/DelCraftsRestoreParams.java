/*
 * Carries a list of string ids, created empty by the constructor so callers can add directly.
 */
package cn.galritra.weld.network.bean;

import java.util.ArrayList;

/***
 * 网络请求 - 彻底删除焊接工艺参数的业务 参数类
 */
public class DelCraftsRestoreParams {
    public ArrayList<String> ids;

    public DelCraftsRestoreParams() {
        ids = new ArrayList<>();
    }
}
