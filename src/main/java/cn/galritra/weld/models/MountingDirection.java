/*
 * Maps the integer mounting codes 1 to 3 to their display labels and back again.
 * getMountingStateStr turns a code into its label, getMountingDirectionNames lists every label in
 * declaration order, and getMountingDirectionByName turns a label back into its code; each of them
 * scans values() from start to end.
 */
package cn.galritra.weld.models;

import cn.galritra.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public enum MountingDirection {
    UPRIGHT_OR_HANDSTAND(1, "正装或倒装"), // 对应 1
    SIDEWAYS_LINE_UP_DOWN(2, "侧装（上下出线）"), // 对应 2
    SIDEWAYS_LINE_LEFT_RIGHT(3, "侧装（左右出线）"); // 对应 3

    private final int value;
    private final String comment;

    MountingDirection(int value, String comment) {
        this.value = value;
        this.comment = comment;
    }

    public int getValue() {
        return value;
    }

    public String getComment() {
        return comment;
    }

    /**
     * An unknown code, such as 0 or 4, is logged as an error and yields an empty string rather
     * than null.
     */
    public static String getMountingStateStr(int state) {
        for (MountingDirection md : MountingDirection.values()) {
            if (md.getValue() == state) {
                return md.getComment();
            }
        }

        Logger.e("MountingDirection#getMountingStateStr no find enum, state:" + state);
        return "";
    }

    public static List<String> getMountingDirectionNames() {
        List<String> res = new ArrayList<>(MountingDirection.values().length);
        for (MountingDirection md : MountingDirection.values()) {
            res.add(md.comment);
        }
        return res;
    }

    /**
     * A label that matches no constant, including null (equals(null) is false), falls back to 1,
     * the UPRIGHT_OR_HANDSTAND code, instead of failing.
     */
    public static int getMountingDirectionByName(String name) {
        for (MountingDirection md : MountingDirection.values()) {
            if (md.comment.equals(name)) {
                return md.value;
            }
        }
        return UPRIGHT_OR_HANDSTAND.getValue();
    }
}
