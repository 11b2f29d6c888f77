/*
 * Carries joint position and velocity limits, normal and reduced bounds and speed limits as lists,
 * plus a flag that disables reduced mode, as a plain value holder.
 */
package cn.galritra.weld.network.bean

data class JointLimitBean(
    val jointMaxPositions: MutableList<Double>,
    val jointMaxVelocity: MutableList<Double>,
    val jointMinPositions: MutableList<Double>,
    val normalMax: MutableList<Double>,
    val normalMin: MutableList<Double>,
    val reducedMax: MutableList<Double>,
    val reducedMin: MutableList<Double>,
    val reducedModeDisable: Boolean,
    val speedlimitNormal: MutableList<Double>,
    val speedlimitReduced: MutableList<Double>
)
