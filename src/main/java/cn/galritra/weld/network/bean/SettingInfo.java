/*
 * Device setting record holding an id, name, host, expand and retract pose lists, timing floats, a
 * speed fraction, and control, feedback and arc-detection integers. Several fields are public yet
 * also have accessors, so both routes read and write the same value. clone gives a shallow copy.
 */
package cn.galritra.weld.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a serialVersionUID, so the runtime derives one from the class shape;
 * adding, removing or retyping fields changes it, and older serialized copies stop loading.
 */
public class SettingInfo implements Serializable, Cloneable {

    private int id;
    /**
     * Pose lists are held by reference: the setters keep the caller's list and the getters return
     * that same list, so edits made outside show up here.
     */
    private List<Double> expandPose;
    private List<Double> retractPose;
    private String host;
    private float stayTime;
    private float pauseBack;
    private String name;
    /**
     * mounting is public with no accessors, so it is read and written directly.
     */
    public int mounting;
    private String updateTime;
    private int speedFraction;
    /**
     * The control and feedback range fields are public and also have getters and setters; either
     * route changes the same value.
     */
    public int controlMode;
    public int controlCurrentRange;
    public int controlVoltageRange;
    public int feedbackCurrentRange;
    public int feedbackVoltageRange;

    public int arcDetectionStatus;

    /**
     * arcsVersion has no getter or setter; callers use the field itself.
     */
    public String arcsVersion;

    public int getArcDetectionStatus() {
        return arcDetectionStatus;
    }

    public void setArcDetectionStatus(int arcDetectionStatus) {
        this.arcDetectionStatus = arcDetectionStatus;
    }

    public int getControlMode() {
        return controlMode;
    }

    public void setControlMode(int controlMode) {
        this.controlMode = controlMode;
    }

    public int getControlCurrentRange() {
        return controlCurrentRange;
    }

    public void setControlCurrentRange(int controlCurrentRange) {
        this.controlCurrentRange = controlCurrentRange;
    }

    public int getControlVoltageRange() {
        return controlVoltageRange;
    }

    public void setControlVoltageRange(int controlVoltageRange) {
        this.controlVoltageRange = controlVoltageRange;
    }

    public int getFeedbackCurrentRange() {
        return feedbackCurrentRange;
    }

    public void setFeedbackCurrentRange(int feedbackCurrentRange) {
        this.feedbackCurrentRange = feedbackCurrentRange;
    }

    public int getFeedbackVoltageRange() {
        return feedbackVoltageRange;
    }

    public void setFeedbackVoltageRange(int feedbackVoltageRange) {
        this.feedbackVoltageRange = feedbackVoltageRange;
    }

    public int getId() {
        return id;
    }

    public float getPauseBack() {
        return pauseBack;
    }

    public float getStayTime() {
        return stayTime;
    }

    public List<Double> getExpandPose() {
        return expandPose;
    }

    public List<Double> getRetractPose() {
        return retractPose;
    }

    public String getHost() {
        return host;
    }

    public String getName() {
        return name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setExpandPose(List<Double> pose) {
        this.expandPose = pose;
    }

    public void setHost(String value) {
        this.host = value;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPauseBack(float srpDistance) {
        this.pauseBack = srpDistance;
    }

    public void setRetractPose(List<Double> pose) {
        this.retractPose = pose;
    }

    public void setStayTime(float srpStayTime) {
        this.stayTime = srpStayTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setSpeedFraction(int speedFraction) {
        this.speedFraction = speedFraction;
    }

    public int getSpeedFraction() {
        return speedFraction;
    }

    /**
     * Shallow copy: super.clone copies each field value, so primitives and strings are
     * independent, but both pose lists are shared with the original. If the copy must differ,
     * replace a list rather than editing it in place.
     */
    @Override
    public Object clone() {

        Object o = null;

        try {

            // The class implements Cloneable, so Object.clone does not throw here. If the catch
            // ever ran, it would only print a trace and the method would return null.
            o = super.clone();

        } catch (CloneNotSupportedException e) {

            e.printStackTrace();

        }

        return o;

    }

}
