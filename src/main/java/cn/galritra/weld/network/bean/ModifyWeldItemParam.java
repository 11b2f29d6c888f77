/*
 * Request payload for changing an existing weld item: the inherited points plus the item id, a
 * procedure id and the continuous and interval weld lengths. Unlike AddWeldItemParam it carries no
 * craft parameter id, and procedureId has only a setter.
 */
package cn.galritra.weld.network.bean;

public class ModifyWeldItemParam extends BaseWeldInfo {

    private long id;

    /**
     * 连续焊长度
     */
    protected float continuousWeldLen;
    /**
     * 间断焊长度一个段焊长度
     */
    protected float intervalWeldLen;
    protected int procedureId;

    public void setId(long id) {
        this.id = id;
    }

    public void setProcedureId(int procedureId) {
        this.procedureId = procedureId;
    }

    public long getId() {
        return id;
    }

    public float getContinuousWeldLen() {
        return continuousWeldLen;
    }

    public void setContinuousWeldLen(float continuousWeldLen) {
        this.continuousWeldLen = continuousWeldLen;
    }

    public float getIntervalWeldLen() {
        return intervalWeldLen;
    }

    public void setIntervalWeldLen(float intervalWeldLen) {
        this.intervalWeldLen = intervalWeldLen;
    }

    @Override
    public String toString() {
        // Prints id, procedureId and the point fields; the weld lengths are left out.
        return "WeldItem{" +
                "id=" + id +
                ", procedureId=" + procedureId +
                ", front=" + front +
                ", back=" + back +
                ", points=" + points +
                '}';
    }
}
