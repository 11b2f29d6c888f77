/*
 * Holds one welding craft parameter set: thickness, speed, current, voltage, swing shape,
 * frequency, amplitude, stay times and arc-off settings, plus an id, flags and timestamps. Most
 * settings have a parallel String field ending in Text, and isAllDataLegal combines non-empty
 * checks on those texts with range checks through NumberExtKt and a duplicate test against
 * CraftListCache. The getters ending in ForCraftList produce list cell text and show a dash for
 * the swing settings when swing is off. equals and hashCode cover only the parameter values, and
 * deepCopy clones the object through a JSON round trip.
 */
package cn.galritra.weld.network.bean;

import cn.galritra.common.utils.NumberExtKt;
import cn.galritra.util.GsonUtil;
import cn.galritra.weld.processmanagement.CraftListCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CraftItem {


    private long id;

    /**
     * Starts empty rather than null because equals and isAllDataLegal call methods on it; setting
     * it to null can make both throw NullPointerException.
     */
    private String nickname = "";
    /**
     * The field initializers give a new craft its starting values, for example speed 5, current
     * 200, voltage 16, frequency 1.0 and amplitude 10.0.
     */
    private double thickness = 6.0d;
    private int type;
    private int speed = 5;
    private int current = 200;
    private int voltage = 16;
    /**
     * Holds a SwingShape type code and starts at the ZIGZAG code; getShapeName turns the code back
     * into a name.
     */
    private int shape = SwingShape.ZIGZAG.getType();
    private double frequency = 1.0d;
    /**
     * Public, like enableSwing and the arc-off fields, so code can write it directly without the
     * setter.
     */
    public double amplitude = 10.0d;
    private int leftStay;
    private int rightStay;
    /**
     * isEnableSwing treats only 1 as swing on; any other value, such as 0 or 2, counts as off and
     * makes the list getters show a dash.
     */
    public int enableSwing = 1;

    /**
     * hasDel, hasDefault, createTime and updateTime are bookkeeping fields and take no part in
     * equals or hashCode.
     */
    private int hasDel;
    // 创建时间
    private String createTime;
    // 上次更新时间
    private String updateTime;

    /**
     * 熄弧电流
     */
    public int offCurrent = 200;
    /**
     * 熄弧电压
     */
    public int offVoltage = 16;
    /**
     * 熄弧时间
     */
    public double burnBackTime = 0d;
    /**
     * 熄弧衰减率
     */
    public int burnBackAttenuation = 100;

    private int hasDefault;

    public double getFrequency() {
        return frequency;
    }

    public int getHasDefault() {
        return hasDefault;
    }

    public void setHasDefault(int hasDefault) {
        this.hasDefault = hasDefault;
    }

    public String getThicknessText() {
        return thicknessText;
    }

    public void setThicknessText(String thicknessText) {
        this.thicknessText = thicknessText;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getNicknameText() {
        return nicknameText;
    }

    public void setNicknameText(String nicknameText) {
        this.nicknameText = nicknameText;
    }

    /**
     * Text counterparts of the numeric fields. isAllDataLegal calls isEmpty on every one of them
     * except typeText and nicknameText, so each checked text must be set, even to an empty string,
     * or validation throws NullPointerException.
     */
    private String thicknessText;
    private String typeText;
    private String nicknameText;
    private String speedText;
    private String currentText;
    private String voltageText;
    private String frequencyText;
    private String amplitudeText;
    private String leftStayText;
    private String rightStayText;

    public void setId(long id) {
        this.id = id;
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

    public String getFrequencyText() {
        return frequencyText;
    }

    public void setFrequencyText(String frequencyText) {
        this.frequencyText = frequencyText;
    }


    public void setAmplitude(double amplitude) {
        this.amplitude = amplitude;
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

    public int getHasDel() {
        return hasDel;
    }

    public void setHasDel(int hasDel) {
        this.hasDel = hasDel;
    }

    public void setEnableSwing(int enableSwing) {
        this.enableSwing = enableSwing;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the int field widened to double, so 200 becomes 200.0, while the setter takes an
     * int.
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

    /**
     * Widened to double in the same way as getOffCurrent.
     */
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

    public int getBurnBackAttenuation() {
        return burnBackAttenuation;
    }

    public void setBurnBackAttenuation(int burnBackAttenuation) {
        this.burnBackAttenuation = burnBackAttenuation;
    }

    public String getBurnBackAttenuationText() {
        return burnBackAttenuationText;
    }

    public void setBurnBackAttenuationText(String burnBackAttenuationText) {
        this.burnBackAttenuationText = burnBackAttenuationText;
    }

    /**
     * These are declared further down, but isAllDataLegal also requires each of them to be
     * non-empty.
     */
    private String offCurrentText;
    private String offVoltageText;
    private String burnBackTimeText;
    private String burnBackAttenuationText;

    public String getShapeText() {
        return shapeText;
    }

    public void setShapeText(String shapeText) {
        this.shapeText = shapeText;
    }

    private String shapeText;

    /**
     * An int overload that widens the value to the long id, so 7 and 7L store the same id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSpeed() {
        return speed;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getCurrent() {
        return current;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getShape() {
        return shape;
    }

    public void setFrequency(double frequency) {
        this.frequency = frequency;
    }

    /**
     * Returns a dash when swing is off; otherwise it returns Double.toString, so 1.0 gives "1.0".
     */
    public String getFrequencyForCraftList() {
        if(!isEnableSwing()) {
            return "-";
        }
        return Double.toString(frequency);
    }

    /**
     * Returns the stored double unchanged, the same value as getFrequency.
     */
    public double getIntFrequency() {
        return frequency;
    }

    public String getAmplitudeForCraftList() {
        if(!isEnableSwing()) {
            return "-";
        }
        return getAmplitude();
    }

    /**
     * Returns text, not a number, so 10.0 gives "10.0"; code that needs the double reads the
     * public amplitude field.
     */
    public String getAmplitude(){
        return Double.toString(amplitude);
    }

    /**
     * Returns a dash when swing is off, otherwise the integer text, so 0 gives "0";
     * getRightStayForCraftList follows the same rule.
     */
    public String getLeftStayForCraftList() {
        if(!isEnableSwing()) {
            return "-";
        }
        return getLeftStayStr();
    }

    public String getLeftStayStr() {
        return Integer.toString(leftStay);
    }

    public void setLeftStay(int leftStay) {
        this.leftStay = leftStay;
    }

    public int getLeftStay() {
        return leftStay;
    }

    public void setRightStay(int rightStay) {
        this.rightStay = rightStay;
    }

    public int getRightStay() {
        return rightStay;
    }

    public String getRightStayForCraftList() {
        if(!isEnableSwing()) {
            return "-";
        }
        return getRightStayStr();
    }

    public String getRightStayStr() {
        return Integer.toString(rightStay);
    }

    public String getOffVoltageStr() {
        return offVoltage == Double.MAX_VALUE ? "" : String.valueOf(offVoltage);
    }

    public String getOffCurrentStr() {
        return offCurrent == Double.MAX_VALUE ? "" : String.valueOf(offCurrent);
    }

    /**
     * Returns an empty string when burnBackTime is Double.MAX_VALUE; otherwise it returns
     * String.valueOf, so 0.0 gives "0.0".
     */
    public String getBurnBackTimeStr() {
        return burnBackTime == Double.MAX_VALUE ? "" : String.valueOf(burnBackTime);
    }

    @Override
    public String toString() {
        return "CraftItem{" +
                "id=" + id +
                ", nickname=" + nickname +
                ", thickness=" + thickness +
                ", type=" + type +
                ", speed=" + speed +
                ", current=" + current +
                ", voltage=" + voltage +
                ", shape=" + shape +
                ", frequency=" + frequency +
                ", amplitude=" + amplitude +
                ", leftStay=" + leftStay +
                ", rightStay=" + rightStay +
                ", offCurrent=" + offCurrent +
                ", offVoltage=" + offVoltage +
                ", burnBackTime=" + burnBackTime +
                ", burnBackAttenuation=" + burnBackAttenuation +
                ", hasDel=" + hasDel +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }

    /**
     * Clones the craft by a JSON round trip through GsonUtil, which yields a separate CraftItem
     * whose later changes do not reach this one.
     */
    public CraftItem deepCopy() {
        String jsonStr = GsonUtil.toJson(this);
        return GsonUtil.fromJson(jsonStr, CraftItem.class);
    }

    /**
     * When swing is off, a fixed no-swing label takes the place of the shape name; otherwise
     * SwingShape.getNameByType looks up the name for the stored code.
     */
    public String getShapeName() {
        if(!isEnableSwing()) {
            return "不摆动";
        }
        return SwingShape.getNameByType(shape);
    }

    public int getEnableSwing() {
        return enableSwing;
    }

    public boolean isEnableSwing() {
        return enableSwing == 1;
    }

    public String getTypeName() {
        return WeldDirection.getNameByType(type);
    }

    /**
     * 校验当前焊接工艺数据是否合法
     * burnBackType 1: 有回烧 0: 无回烧
     */
    public boolean isAllDataLegal(int burnBackType){
        // Thirteen texts must all be non-empty, and the && chain stops at the first empty one.
        boolean isAllText = !thicknessText.isEmpty() && !speedText.isEmpty() && !currentText.isEmpty()
                && !voltageText.isEmpty() && !shapeText.isEmpty() && !frequencyText.isEmpty()
                && !amplitudeText.isEmpty() && !offCurrentText.isEmpty() && !offVoltageText.isEmpty()
                && !burnBackTimeText.isEmpty() && !burnBackAttenuationText.isEmpty() && !leftStayText.isEmpty()
                && !rightStayText.isEmpty();

        // Any burnBackType other than 1, not only 0, takes the second branch, which range-checks
        // the arc-off current, voltage and time; type 1 checks only the arc-off time and the
        // attenuation.
        boolean isBurnDataLegal = burnBackType == 1
                ? NumberExtKt.isExtinguishArcTimeLegal(burnBackTime) && NumberExtKt.isBurnBackAttenuationLegal(burnBackAttenuation)
                : NumberExtKt.isCurrentLegal(offCurrent) && NumberExtKt.isVoltageLegal(offVoltage) && NumberExtKt.isExtinguishArcTimeLegal(burnBackTime);

        // Beyond the ranges, the nickname must be non-empty, CraftListCache.containCraft(this)
        // must be false, and containsInvalidCharacters(nickname) must return true. The last clause
        // parses as (offCurrent != 0 && offVoltage != 0) || (burnBackTime >= 0 &&
        // burnBackAttenuation != 0) because && binds tighter than ||, so the defaults 200 and 16
        // satisfy it through the first pair alone.
        boolean isLegal = isAllText && isBurnDataLegal
                && NumberExtKt.isThicknessLegal(thickness) && NumberExtKt.isSpeedLegal(speed)
                && NumberExtKt.isAmplitudeLegal(amplitude) && NumberExtKt.isFrequencyLegal(frequency)
                && NumberExtKt.isLeftStayLegal(leftStay) && NumberExtKt.isRightStayLegal(rightStay)
                && NumberExtKt.isVoltageLegal(voltage) && NumberExtKt.isCurrentLegal(current)
                && !nickname.isEmpty()
                && !CraftListCache.INSTANCE.containCraft(this)
                && CraftListCache.INSTANCE.containsInvalidCharacters(nickname)
                && (offCurrent != 0 && offVoltage != 0 || (burnBackTime >= 0 && burnBackAttenuation != 0));
        return isLegal;
    }

    /**
     * Holds the ids of crafts to delete; the list starts empty, so callers can add ids without a
     * null check.
     */
    public static class DeleteCraftParam {
        public List<Long> ids = new ArrayList<>();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CraftItem craftItem = (CraftItem) o;
        // Compares only the parameter values, so two crafts that differ in id, enableSwing, flags,
        // timestamps or texts but share every setting, for example thickness 6.0 and current 200,
        // are equal. Doubles are compared with ==.
        return  thickness == craftItem.thickness && nickname.equals(craftItem.nickname)
                && type == craftItem.type && speed == craftItem.speed && current == craftItem.current
                && voltage == craftItem.voltage && shape == craftItem.shape && frequency == craftItem.frequency
                && amplitude == craftItem.amplitude && leftStay == craftItem.leftStay
                && offCurrent == craftItem.offCurrent && offVoltage == craftItem.offVoltage
                && burnBackTime == craftItem.burnBackTime && burnBackAttenuation == craftItem.burnBackAttenuation
                && rightStay == craftItem.rightStay;
    }

    @Override
    public int hashCode() {
        // Hashes the same fifteen fields that equals compares.
        return Objects.hash(nickname, thickness, type, speed, current, voltage, shape,
                frequency, amplitude, leftStay, rightStay,
                offCurrent, offVoltage, burnBackTime, burnBackAttenuation);
    }
}
