/*
 * Two permission levels, each carrying the string code sent as its verify type.
 */
package cn.galritra.weld.network.bean;

public enum PermissionVerifyType {

    OPERATOR("OPERATOR"),
    ADMIN("ADMIN");

    private String type;

    PermissionVerifyType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
