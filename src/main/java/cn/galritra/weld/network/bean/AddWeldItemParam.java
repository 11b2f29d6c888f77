/*
 * Request payload for adding a weld item: the inherited front, back and middle points, the
 * continuous and interval weld lengths, a procedure id and a craft parameter id. It only holds
 * data through plain getters and setters, and none of the values is validated.
 */
package cn.galritra.weld.network.bean;

public class AddWeldItemParam extends BaseWeldInfo {



    /**
     * 连续焊长度
     */
    protected float continuousWeldLen;
    /**
     * 间断焊长度一个段焊长度
     */
    protected float intervalWeldLen;
    protected int procedureId;
    /**
     * A boxed Long, so it may be null; toString then prints null for it.
     */
    protected Long craftParamId;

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

    public void setProcedureId(int procedureId) {
        this.procedureId = procedureId;
    }

    public int getProcedureId() {
        return procedureId;
    }

    public void setCraftParamId(Long craftParamId) {
        this.craftParamId = craftParamId;
    }

    public Long getCraftParamId() {
        return craftParamId;
    }

    @Override
    public String toString() {
        // Lists procedureId, craftParamId and the inherited point fields; the two weld lengths are
        // not included.
        return "WeldItem{" +
                ", procedureId=" + procedureId +
                ", craftParamId=" + craftParamId +
                ", front=" + front +
                ", back=" + back +
                ", points=" + points +
                '}';
    }
}
