/*
 * Procedure record with an id, a current flag, a length, two time counters and create and update
 * time strings. Some getters and setters convert types, so the accessors do not match the field
 * types.
 */
package cn.galritra.weld.network.bean;

import com.google.gson.annotations.SerializedName;

public class ProcedureIdInfo {
    private int id;
    /**
     * Stored as an int flag, but getIsCurrent returns true only for exactly 1, so 0, 2 or -1 all
     * read as false.
     */
    private int isCurrent;
    private double len;
    private long consumeTime;
    private long teachTime;
    private String createTime;
    @SerializedName("updateTime") // the controller sends updateTime
    private String updateTime;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    public boolean getIsCurrent() {
        return isCurrent == 1;
    }

    /**
     * Takes a boxed Double that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setLen(Double len) {
        this.len = len;
    }

    /**
     * Always returns a non-null boxed value, 0.0 if never set.
     */
    public Double getLen() {
        return len;
    }

    /**
     * Setter accepts an int that widens into the long field, so values above the int range can't
     * be set through it.
     */
    public void setConsumeTime(int consumeTime) {
        this.consumeTime = consumeTime;
    }

    public long getConsumeTime() {
        return consumeTime;
    }

    /**
     * Same int-to-long widening as setConsumeTime.
     */
    public void setTeachTime(int teachTime) {
        this.teachTime = teachTime;
    }

    public long getTeachTime() {
        return teachTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Prints the raw isCurrent int, not the boolean that getIsCurrent returns.
     */
    @Override
    public String toString() {
        return "ProcedureIdInfo{" +
                "id=" + id +
                ", isCurrent=" + isCurrent +
                ", len=" + len +
                ", consumeTime=" + consumeTime +
                ", teachTime=" + teachTime +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
