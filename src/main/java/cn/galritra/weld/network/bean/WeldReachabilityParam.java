/*
 * Request body that carries one string in the type field.
 */
package cn.galritra.weld.network.bean;

public class WeldReachabilityParam {

    public WeldReachabilityParam(String schemeId) {
        this.type = schemeId;
    }

    public String type;

}
