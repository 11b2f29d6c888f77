/*
 * Reply carrying an id, a length and two time values, all as ints. createTime and updateTime are
 * stored but have no accessors, so nothing here reads or sets them.
 */
package cn.galritra.weld.network.bean;

public class WeldClearCmdResponse {
    private int id;
    /**
     * len and the time fields are ints here, unlike the double length and long times in
     * ProcedureIdInfo.
     */
    private int len;
    private int consumeTime;
    private int teachTime;
    private String createTime;
    private String updateTime;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getLen() {
        return len;
    }

    public void setConsumeTime(int consumeTime) {
        this.consumeTime = consumeTime;
    }

    public int getConsumeTime() {
        return consumeTime;
    }

    public void setTeachTime(int teachTime) {
        this.teachTime = teachTime;
    }

    public int getTeachTime() {
        return teachTime;
    }
}
