/*
 * Program runtime states; each constant's string value equals its name, so getValue() returns the
 * same text as name().
 */
package cn.galritra.connect;

public enum RuntimeState {
    Idle("Idle"),
    Running("Running"),
    Retracting("Retracting"),
    Pausing("Pausing"),
    Paused("Paused"),
    Stepping("Stepping"),
    Stopping("Stopping"),
    Stopped("Stopped"),
    Aborting("Aborting");

    private final String value;

    RuntimeState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
