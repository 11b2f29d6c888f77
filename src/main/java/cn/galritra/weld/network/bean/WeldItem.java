/*
 * Holds one row of welding parameters for both requests and table display. Most settings are kept
 * three ways: a typed value, a Text string for display, and a Temp string for raw input. It
 * inherits procedureId, craftParamId, front, back and points from AddWeldItemParam, and toString
 * prints them. deepCopy clones the row through a JSON round trip. isAllDataLegal checks that the
 * Temp inputs are filled in and that the values are in range. The Temp strings must be set before
 * it runs.
 */
package cn.galritra.weld.network.bean;

import cn.galritra.common.utils.NumberExtKt;
import cn.galritra.util.GsonUtil;

/**
 * 焊接参数对象和表格显示对象
 */
public class WeldItem extends AddWeldItemParam {
    private long id;
    /**
     * Each default matches its Text twin, e.g. thickness 6.0 with "6", so a fresh row shows the
     * same numbers it would send.
     */
    private double thickness = 6d;
    public String thicknessText = "6";
    public String thicknessAndNickname;
    public String thicknessAndNicknameText = "";
    private int type; //焊接方式  0: 平焊  1: 立焊
    private Integer speed = 5;
    public String speedText = "5";
    private Integer current = 200;
    private String currentText = "200";
    private Integer voltage = 16;
    private String voltageText = "16";
    private int enableSwing = 1; // 是否摆动  0：不使能摆动 1：使能摆动
    private String enableSwingText = "1";
    private int shape;
    private String shapeText = "";
    private double frequency = 1.0;
    private String frequencyText = "1";
    private double amplitude = 10.0;
    private String amplitudeText = "10";
    private Integer leftStay = 0;
    private String leftStayText = "0";
    private Integer rightStay = 0;
    private String rightStayText = "0";
    /**
     * The arc-off current and voltage are public ints, but getOffCurrent and getOffVoltage return
     * them widened to double.
     */
    public int offCurrent = 200;
    public String offCurrentText = "200";
    public int offVoltage = 16;
    public String offVoltageText = "16";
    /**
     * Defaults to 0.0 and has no default Text, unlike the other settings, so burnBackTimeText is
     * null until set.
     */
    public double burnBackTime;
    public String burnBackTimeText;
    public Integer burnBackAttenuation = 0;// 回烧时间百分率
    public String burnBackAttenuationText = "0";


    /**
     * Raw input strings that isAllDataLegal tests with isEmpty(). All start null except
     * burnBackAttenuationTemp ("0"), so each one that check reads must be assigned first or it
     * throws NullPointerException.
     */
    public String thicknessTemp;
    public String speedTemp;
    public String currentTemp;
    public String voltageTemp;
    public String frequencyTemp;
    public String amplitudeTemp;
    public String leftStayTemp;
    public String rightStayTemp;
    public String offCurrentTemp;
    public String offVoltageTemp;
    public String burnBackTimeTemp;
    public String burnBackAttenuationTemp = "0";

    public String getThicknessText() {
        return thicknessText;
    }

    public void setThicknessText(String thicknessText) {
        this.thicknessText = thicknessText;
    }

    public String getThicknessAndNickname() {
        return thicknessAndNickname;
    }

    public void setThicknessAndNickname(String thicknessAndNickname) {
        this.thicknessAndNickname = thicknessAndNickname;
    }

    public String getThicknessAndNicknameText() {
        return thicknessAndNicknameText;
    }

    public void setThicknessAndNicknameText(String thicknessAndNicknameText) {
        this.thicknessAndNicknameText = thicknessAndNicknameText;
    }

    public String getSpeedText() {
        return speedText;
    }

    public void setSpeedText(String speedText) {
        this.speedText = speedText;
    }

    public String getCurrentText() {
        return currentText;
    }

    public void setCurrentText(String currentText) {
        this.currentText = currentText;
    }

    public String getVoltageText() {
        return voltageText;
    }

    public void setVoltageText(String voltageText) {
        this.voltageText = voltageText;
    }

    public String getEnableSwingText() {
        return enableSwingText;
    }

    public void setEnableSwingText(String enableSwingText) {
        this.enableSwingText = enableSwingText;
    }

    public String getShapeText() {
        return shapeText;
    }

    public void setShapeText(String shapeText) {
        this.shapeText = shapeText;
    }

    public void setFrequency(double frequency) {
        this.frequency = frequency;
    }

    public String getFrequencyText() {
        return frequencyText;
    }

    public void setFrequencyText(String frequencyText) {
        this.frequencyText = frequencyText;
    }

    public String getAmplitudeText() {
        return amplitudeText;
    }

    public void setAmplitudeText(String amplitudeText) {
        this.amplitudeText = amplitudeText;
    }

    public String getLeftStayText() {
        return leftStayText;
    }

    public void setLeftStayText(String leftStayText) {
        this.leftStayText = leftStayText;
    }

    public String getRightStayText() {
        return rightStayText;
    }

    public void setRightStayText(String rightStayText) {
        this.rightStayText = rightStayText;
    }

    /**
     * Returns the int offCurrent as a double, e.g. 200 becomes 200.0.
     */
    public double getOffCurrent() {
        return offCurrent;
    }

    public void setOffCurrent(int offCurrent) {
        this.offCurrent = offCurrent;
    }

    public String getOffCurrentText() {
        return offCurrentText;
    }

    public void setOffCurrentText(String offCurrentText) {
        this.offCurrentText = offCurrentText;
    }

    public double getOffVoltage() {
        return offVoltage;
    }

    public void setOffVoltage(int offVoltage) {
        this.offVoltage = offVoltage;
    }

    public String getOffVoltageText() {
        return offVoltageText;
    }

    public void setOffVoltageText(String offVoltageText) {
        this.offVoltageText = offVoltageText;
    }

    public double getBurnBackTime() {
        return burnBackTime;
    }

    public void setBurnBackTime(double burnBackTime) {
        this.burnBackTime = burnBackTime;
    }

    public String getBurnBackTimeText() {
        return burnBackTimeText;
    }

    public void setBurnBackTimeText(String burnBackTimeText) {
        this.burnBackTimeText = burnBackTimeText;
    }


    public Integer getBurnBackAttenuation() {
        return burnBackAttenuation;
    }

    public void setBurnBackAttenuation(Integer burnBackAttenuation) {
        this.burnBackAttenuation = burnBackAttenuation;
    }

    public String getBurnBackAttenuationText() {
        return burnBackAttenuationText;
    }

    public void setBurnBackAttenuationText(String burnBackAttenuationText) {
        this.burnBackAttenuationText = burnBackAttenuationText;
    }

    public void setAmplitude(double amplitude) {
        this.amplitude = amplitude;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setThickness(double thickness) {
        this.thickness = thickness;
    }

    public double getThickness() {
        return thickness;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Only 0 gives the flat-weld label; any other value, e.g. 2, gives the vertical-weld label.
     */
    public String getTypeStr() {
        return type == 0 ? "平焊" : "立焊";
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public double getFrequency() {
        return frequency;
    }

    public Integer getCurrent() {
        return current;
    }

    public void setVoltage(Integer voltage) {
        this.voltage = voltage;
    }

    public Integer getVoltage() {
        return voltage;
    }

    /**
     * Stores the flag as 1 for true and 0 for false, the same encoding isEnableSwing reads back.
     */
    public void setEnableSwing(boolean enableSwing) {
        this.enableSwing = enableSwing ? 1 : 0;
    }

    public int getEnableSwing() {
        return enableSwing;
    }

    public void setEnableSwing(int enableSwing) {
        this.enableSwing = enableSwing;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getShape() {
        return shape;
    }

    /**
     * The boxed overload unboxes into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setAmplitude(Double amplitude) {
        this.amplitude = amplitude;
    }

    public Double getAmplitude() {
        return amplitude;
    }

    public void setLeftStay(Integer leftStay) {
        this.leftStay = leftStay;
    }

    public Integer getLeftStay() {
        return leftStay;
    }

    public void setRightStay(Integer rightStay) {
        this.rightStay = rightStay;
    }

    public Integer getRightStay() {
        return rightStay;
    }

    /**
     * Formats the int offCurrent as text, e.g. 200 gives "200".
     */
    public String getOffCurrentStr() {
        return offCurrent == Double.MAX_VALUE ? "" : String.valueOf(offCurrent);
    }

    /**
     * Double.MAX_VALUE marks an unset time and gives an empty string; any other value prints as
     * is, e.g. 0.5 gives "0.5".
     */
    public String getBurnBackTimeStr() {
        return burnBackTime == Double.MAX_VALUE ? "" : String.valueOf(burnBackTime);
    }

    @Override
    public String toString() {
        return "WeldItem{" +
                "id=" + id +
                ", procedureId=" + procedureId +
                ", craftParamId=" + craftParamId +
                ", thickness='" + thickness + '\'' +
                ", type=" + type +
                ", speed=" + speed +
                ", current=" + current +
                ", voltage=" + voltage +
                ", enableSwing=" + enableSwing +
                ", shape=" + shape +
                ", frequency=" + frequency +
                ", amplitude=" + amplitude +
                ", leftStay=" + leftStay +
                ", rightStay=" + rightStay +
                ", offCurrent=" + offCurrent +
                ", offVoltage=" + offVoltage +
                ", burnBackTime=" + burnBackTime +
                ", burnBackAttenuation=" + burnBackAttenuation +
                ", front=" + front +
                ", back=" + back +
                ", points=" + points +
                '}';
    }

    /**
     * Writes this object to JSON with GsonUtil and parses it into a new WeldItem, so the copy
     * holds only what that serialization carries.
     */
    public WeldItem deepCopy() {
        return GsonUtil.fromJson(GsonUtil.toJson(this), WeldItem.class);
    }

    /**
     * The type parameter hides the type field, so the branch follows the caller's argument, not
     * the row's stored type. Thickness and thicknessTemp are never checked.
     */
    public boolean isAllDataLegal(int type) {
        boolean isDataInputIntegrity;
        boolean isDataValueLegal;

        // A vertical weld checks burn-back time and attenuation, and requires
        // burnBackAttenuationTemp. The off current and voltage and their Temp strings play no part
        // here.
        if (type == 1) {  //立焊
            isDataValueLegal = NumberExtKt.isExtinguishArcTimeLegal(burnBackTime) && NumberExtKt.isBurnBackAttenuationLegal(burnBackAttenuation);
            // 判断如果有数据输入项为空将isDataInputIntegrity改成false
            isDataInputIntegrity = !(speedTemp.isEmpty() || currentTemp.isEmpty() || voltageTemp.isEmpty()
                    || frequencyTemp.isEmpty() || amplitudeTemp.isEmpty()
                    || burnBackTimeTemp.isEmpty() || burnBackAttenuationTemp.isEmpty() || leftStayTemp.isEmpty() || rightStayTemp.isEmpty());
        } else {  // 平焊
            // Any other type is treated as a flat weld: the off current, off voltage and burn-back
            // time are range-checked, and their Temp strings are required instead of the
            // attenuation.
            isDataValueLegal = NumberExtKt.isCurrentLegal(offCurrent) && NumberExtKt.isVoltageLegal(offVoltage) && NumberExtKt.isExtinguishArcTimeLegal(burnBackTime);
            // 判断如果有数据输入项为空将isDataInputIntegrity改成false
            isDataInputIntegrity = !(speedTemp.isEmpty() || currentTemp.isEmpty() || voltageTemp.isEmpty()
                    || frequencyTemp.isEmpty() || amplitudeTemp.isEmpty() || offCurrentTemp.isEmpty()
                    || offVoltageTemp.isEmpty() || burnBackTimeTemp.isEmpty() || leftStayTemp.isEmpty() || rightStayTemp.isEmpty());
        }

        // The last clause groups as (offCurrent != 0 && offVoltage != 0) || (burnBackTime >= 0 &&
        // burnBackAttenuation != 0). With the defaults 200 and 16 it passes whatever the burn-back
        // values are; with offCurrent 0 and attenuation 0 it fails. A null burnBackAttenuation
        // throws when unboxed.
        return isDataInputIntegrity && isDataValueLegal
                && NumberExtKt.isSpeedLegal(speed)
                && NumberExtKt.isAmplitudeLegal(amplitude)
                && NumberExtKt.isFrequencyLegal(frequency)
                && NumberExtKt.isLeftStayLegal(leftStay)
                && NumberExtKt.isRightStayLegal(rightStay)
                && NumberExtKt.isVoltageLegal(voltage)
                && NumberExtKt.isCurrentLegal(current)
                && (offCurrent != 0 && offVoltage != 0 || burnBackTime >= 0 && burnBackAttenuation != 0);
    }


    /**
     * Only exactly 1 counts as enabled; 0 or any other stored int, e.g. 2, returns false.
     */
    public boolean isEnableSwing() {
        return enableSwing == 1;
    }
}
