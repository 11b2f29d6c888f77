/*
 * Enveloping-surface shapes, each paired with a fixed integer code from 1 to 3.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 包络面形状
 */
public enum EnvelopingShape {
    Cube(1),
    Column(2),
    Stl(3),;

    private int code;

    EnvelopingShape(int code) {
        this.code = code;
    }
}
