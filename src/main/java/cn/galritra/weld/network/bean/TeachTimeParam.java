/*
 * Request body pairing an int id with a long teachTime value.
 */
package cn.galritra.weld.network.bean;

public class TeachTimeParam {
    public int id;
    public long teachTime;

    public TeachTimeParam(int id, long teachTime) {
        this.id = id;
        this.teachTime = teachTime;
    }
}
