/*
 * Request body pairing a password with the string code of a verify type.
 */
package cn.galritra.weld.network.bean;

public class PermissionVerifyParam {
    protected String password;
    protected String type;

    public PermissionVerifyParam(String password, PermissionVerifyType type) {
        this.password = password;
        // Stores the enum's string code rather than the enum itself; a null type throws
        // NullPointerException.
        this.type = type.getType();
    }
}
