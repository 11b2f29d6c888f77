/*
 * Holds a weld path as a front point, a back point and a list of points between them, and can be
 * serialized and printed.
 */
package cn.galritra.weld.network.bean;

import java.io.Serializable;
import java.util.List;

public class BaseWeldInfo implements Serializable {
    /**
     * 前一点
     */
    public Point front;
    /**
     * 后一点
     */
    public Point back;
    /**
     * 中间点
     */
    public List<Point> points;

    public void setFront(Point front) {
        this.front = front;
    }

    public Point getFront() {
        return this.front;
    }

    public void setBack(Point back) {
        this.back = back;
    }

    public Point getBack() {
        return back;
    }

    @Override
    public String toString() {
        return "WeldItem{" +
                ", front=" + front +
                ", back=" + back +
                ", points=" + points +
                '}';
    }

    /**
     * 构建焊道单次模拟点位信息
     */
    public static BaseWeldInfo buildWeldSingleSimulation(WeldItem item) {
        // Copies the three references from item, so the result shares the same Point objects and
        // points list, and a change to that list through either object shows in both; a null item
        // throws NullPointerException.
        BaseWeldInfo weldInfo = new BaseWeldInfo();
        weldInfo.front = item.front;
        weldInfo.back = item.back;
        weldInfo.points = item.points;
        return weldInfo;
    }
}
