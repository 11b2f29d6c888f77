/*
 * Path buffer fitting methods, each with a fixed code: TOPPRA, cubic spline, or per-joint spline
 * fitting.
 */
package cn.galritra.aubo_sdk.aubo.enums;

public enum PathBufferType {
    /**
     * topp 算法
     */
    PathBuffer_TOPPRA(1),
    /**
     * 三次样条插值拟合路径
     */
    PathBuffer_CubicSpline(2),
    /**
     * 独立关节样条拟合路径
     */
    PathBuffer_JointSpline(3),
    ;

    private int code;

    PathBufferType(int code) {
        this.code = code;
    }
}
