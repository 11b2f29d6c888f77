/*
 * Production statistics for one device: an id, a data time string, several double time and length
 * figures, a supplier code and a remark. Each field is reached only through its plain getter and
 * setter pair.
 */
package cn.galritra.weld.network.bean;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so the runtime derives one from the class shape;
 * adding, removing or retyping fields changes it, and older serialized copies then fail to load.
 */
public class ProductionData implements Serializable {
    private String deviceId;
    private String dataTime;
    /**
     * The double fields default to 0.0 when never set, so an unset value reads the same as a real
     * zero.
     */
    private double workTime;
    private double phTime;
    private double lhTime;
    private double phLength;
    private double lhLength;
    private double hfLength;
    /**
     * supplierCode and remark stay null unless set.
     */
    private String supplierCode;
    private String remark;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setWorkTime(double workTime) {
        this.workTime = workTime;
    }

    public double getWorkTime() {
        return workTime;
    }

    public void setPhTime(double phTime) {
        this.phTime = phTime;
    }

    public double getPhTime() {
        return phTime;
    }

    public void setLhTime(double lhTime) {
        this.lhTime = lhTime;
    }

    public double getLhTime() {
        return lhTime;
    }

    public void setPhLength(double phLength) {
        this.phLength = phLength;
    }

    public double getPhLength() {
        return phLength;
    }

    public void setLhLength(double lhLength) {
        this.lhLength = lhLength;
    }

    public double getLhLength() {
        return lhLength;
    }

    public void setHfLength(double hfLength) {
        this.hfLength = hfLength;
    }

    public double getHfLength() {
        return hfLength;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

}
