/*
 * Bundles joint, tcp and tcpOffset number lists, each empty by default.
 */
package cn.galritra.weld.models

data class JointAndTcpPoints(
    val joint: List<Double> = emptyList(),
    val tcp: List<Double> = emptyList(),
    val tcpOffset: List<Double> = emptyList()
)
