/*
 * Holds the points reached; the list starts empty rather than null.
 */
package cn.galritra.weld.network.bean;

import java.util.ArrayList;
import java.util.List;

public class StepReachedParams {
    public List<Point> points = new ArrayList<>();
}
