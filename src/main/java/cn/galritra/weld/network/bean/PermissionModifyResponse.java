/*
 * Read-only holder for the reply to a permission change, exposing generatedMaps, raw and affected
 * through getters.
 */
package cn.galritra.weld.network.bean;

import java.util.List;

public class PermissionModifyResponse {
    private List<Object> generatedMaps;
    private List<Object> raw;
    /**
     * Nothing here assigns the fields, so they stay null or zero until filled from outside.
     */
    private int affected;

    public List<Object> getGeneratedMaps() {
        return generatedMaps;
    }

    public List<Object> getRaw() {
        return raw;
    }

    public int getAffected() {
        return affected;
    }
}
