/*
 * Lists three welding states, each with a fixed English display string that getValue returns.
 */
package cn.galritra.weld.models;

public enum WeldingState {
    RUNNING("Running"),
    STOPPED("Stopped"),
    PAUSED("Paused");

    private final String value;

    WeldingState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
