/*
 * Extends the permission verification parameters with a PermissonDefault scope, which only the
 * three-argument constructor sets.
 */
package cn.galritra.weld.network.bean;

/**
 * 网络请求 - 创建权限的业务 参数信息
 */
public class PermissionCreateParam extends PermissionVerifyParam {

    public PermissonDefault scope;

    public PermissionCreateParam(String permission, PermissionVerifyType type, PermissonDefault scope) {
        super(permission, type);
        this.scope = scope;
    }

    /**
     * This constructor leaves scope null.
     */
    public PermissionCreateParam(String permission, PermissionVerifyType type) {
        super(permission, type);
    }
}
