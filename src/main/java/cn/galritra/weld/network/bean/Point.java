/*
 * A robot point with an index, pose, joint and tcp lists, and a wid string. Equality compares only
 * pose, joint and tcp through shared list comparators, so idx and wid never affect it.
 */
package cn.galritra.weld.network.bean;

import cn.galritra.util.ContainerUtil;
import cn.galritra.weld.settings.PoseListCompareKt;

import java.util.List;
import java.util.Objects;

public class Point {
    public Integer idx;
    public List<Double> pose;
    public List<Double> joint;
    public List<Double> tcp;
    public String wid;

    /**
     * Valid only when both pose and joint are non-empty; tcp is not checked, so a point with no
     * tcp can still be valid.
     */
    public boolean isValidPoint() {
        return !ContainerUtil.isEmpty(pose) && !ContainerUtil.isEmpty(joint);
    }

    public Point(int idx) {
        this.idx = idx;
    }

    public Point() {

    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass()) return false;

        Point point2 = (Point) obj;

        // Pose and tcp use the pose comparator, while joint uses a separate joint comparator.
        return PoseListCompareKt.comparePoseLists(this.pose, point2.pose) && PoseListCompareKt.compareJointLists(this.joint, point2.joint) && PoseListCompareKt.comparePoseLists(this.tcp, point2.tcp);
    }

    @Override
    public int hashCode() {
        // Hashes the same three lists that equals compares, leaving out idx and wid.
        return Objects.hash(pose, joint, tcp);
    }
}
