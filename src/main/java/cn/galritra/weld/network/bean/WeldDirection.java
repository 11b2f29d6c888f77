/*
 * Weld directions, each with an int type code (HORIZONTAL 0, VERTICAL 1) and a display name; the
 * static helpers map a code to its name and list every name.
 */
package cn.galritra.weld.network.bean;

import java.util.ArrayList;

public enum WeldDirection {
    HORIZONTAL(0, "平焊"),
    VERTICAL(1, "立焊");

    private int type;
    private String name;

    WeldDirection(int type, String name) {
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
     * Codes other than 0 and 1 fall back to HORIZONTAL's name, so type 5 yields the same name as
     * type 0.
     */
    public static String getNameByType(int type) {
        WeldDirection[] values = WeldDirection.values();
        for (WeldDirection value : values) {
            if (type == value.type) {
                return value.getName();
            }
        }
        return HORIZONTAL.getName();
    }

    /**
     * Names come back in declaration order, so position 0 holds HORIZONTAL and position 1
     * VERTICAL, and here each position equals the type code.
     */
    public static ArrayList<String> getNames() {
        WeldDirection[] values = WeldDirection.values();
        ArrayList<String> list = new ArrayList<>();
        for (WeldDirection value : values) {
            list.add(value.getName());
        }
        return list;
    }
}
