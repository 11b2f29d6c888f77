/*
 * Gives each bridge action a fixed string, which getMethod returns, so the posted action and the
 * callback name always use the same text.
 */
package cn.galritra.jsbridge;

/**
 * Actions of the H5 bridge. Each value is both the action the page posts and the name of the page's
 * global function the result is sent back to.
 */
public enum BridgeMethod {
    SAVE_LOG("saveLog"),
    DOWNLOAD_FILE("downloadFile"),
    FINISH_CURRENT_ACTIVITY("finishCurrentActivity"),
    TO_SEARCH_DEVICE_PAGE("toSearchDevicePage"),
    REFRESH_WEB_ARCS_PARAM("refreshWebArcsParam"),
    FINISH_LOAD("finishLoad"),
    CURRENT_CONNECTED_DEVICE("currentConnectedDevice"),
    UPDATE_ARCS_VERSION("updateArcsVersion"),
    UPDATE_WELD_REPORT("updateWeldReport"),
    SOURCE_INFO("sourceInfo"),
    DEVICE_MANUFACTURER("deviceManufacturer"),
    KEYBOARD_ADAPTATION("keyboardAdaptation");

    /**
     * The exact string exchanged with the page; two actions must never share one, or replies would
     * reach the wrong callback.
     */
    private final String method;

    BridgeMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
