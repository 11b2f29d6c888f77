/*
 * Swing shapes, each with a numeric type code and a display name; the single constant ZIGZAG has
 * code 4.
 */
package cn.galritra.weld.network.bean;

import java.util.ArrayList;

public enum SwingShape {
    ZIGZAG(4, "锯齿");

    private int type;
    private String name;

    SwingShape(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Names come in declaration order, so position i here matches values()[i] and getTypeByIdx(i).
     */
    public static ArrayList<String> getNames() {
        SwingShape[] values = SwingShape.values();
        ArrayList<String> list = new ArrayList<>();
        for (SwingShape value : values) {
            list.add(value.getName());
        }
        return list;
    }

    /**
     * Maps a list position back to a type code, for example index 0 gives ZIGZAG and then 4; an
     * index outside the values array throws ArrayIndexOutOfBoundsException.
     */
    public static int getTypeByIdx(int idx) {
        return SwingShape.values()[idx].getType();
    }

    public static String getNameByType(int type) {
        SwingShape[] values = SwingShape.values();
        for (SwingShape value : values) {
            if (type == value.type) {
                return value.getName();
            }
        }
        // Unknown codes fall back to ZIGZAG's name, so type 7 yields the same name as type 4.
        return ZIGZAG.getName();
    }
}
