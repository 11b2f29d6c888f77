/*
 * Plain data holder for a procedure id, a craft parameter id and four point groups: front, back,
 * arc start and arc extinguish, each stored as a list of Double lists. The getters hand back the
 * stored lists themselves, so any change a caller makes to them shows up in this bean.
 */
package cn.galritra.weld.network.bean;

import java.util.List;

public class JsonRootBean {

    private int procedureId;
    /**
     * Held as an int here, whereas AddWeldItemParam holds craftParamId as a nullable Long.
     */
    private int craftParamId;
    private List<List<Double>> front;
    private List<List<Double>> back;
    private List<List<Double>> arcStart;
    private List<List<Double>> arcExtinguish;

    public void setProcedureId(int procedureId) {
        this.procedureId = procedureId;
    }

    public int getProcedureId() {
        return procedureId;
    }

    public void setCraftParamId(int craftParamId) {
        this.craftParamId = craftParamId;
    }

    public int getCraftParamId() {
        return craftParamId;
    }

    public void setFront(List<List<Double>> front) {
        this.front = front;
    }

    public List<List<Double>> getFront() {
        return front;
    }

    public void setBack(List<List<Double>> back) {
        this.back = back;
    }

    public List<List<Double>> getBack() {
        return back;
    }

    public void setArcStart(List<List<Double>> arcStart) {
        this.arcStart = arcStart;
    }

    public List<List<Double>> getArcStart() {
        return arcStart;
    }

    public void setArcExtinguish(List<List<Double>> arcExtinguish) {
        this.arcExtinguish = arcExtinguish;
    }

    public List<List<Double>> getArcExtinguish() {
        return arcExtinguish;
    }
}
