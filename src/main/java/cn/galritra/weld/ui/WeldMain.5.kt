package cn.galritra.weld.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

private fun compareAngles(
    colorsRobotStatus: SnapshotStateList<Color>,
    normal: Color,
    mainPageViewModel: MainPageViewModel,
    lightRed: Color,
    right: Color,
    agentSituation: MutableState<String>,
    actualAngles: List<Double>,
    jointLimitSoftMaxList: List<Double>,
    jointLimitSoftMinList: List<Double>
) {
    // Grows the list until it is one longer than the soft-minimum list, so every index written
    // below exists; it never shrinks, and entries past minSize keep their earlier colour.
    while (colorsRobotStatus.size <= jointLimitSoftMinList.size) {
        // 动态扩充数组长度
        colorsRobotStatus.add(normal)
    }
    var rbSituation = ""
    var fbSituation = ""
    var lbSituation = ""
    val minSize = minOf(
        actualAngles.size,
        jointLimitSoftMaxList.size,
        jointLimitSoftMinList.size
    )
    for (i in 0 until minSize) {
        val minAngles = jointLimitSoftMinList[i]
        val actualAngle = actualAngles[i]
        val differencePositive = Math.abs(minAngles - jointLimitSoftMaxList[i])
        val differenceNegative = Math.abs(minAngles - actualAngle)
        // 任一差距小于10度时
        if (differencePositive < 10.0 || differenceNegative < 10.0) {
            // The strongest warning wins: once any joint sets this text, later joints cannot
            // replace it with the milder one or clear it.
            rbSituation = "关节即将到达极限角度"
        } else if (differencePositive < 30.0 || differenceNegative < 30.0) {
            // 任一差距小于30度时
            rbSituation = if (rbSituation != "关节即将到达极限角度") {
                "关节接近极限角度"
            } else {
                rbSituation
            }
        } else {
            // A joint in the normal band leaves a warning from an earlier joint in place.
            if (rbSituation != "关节即将到达极限角度" && rbSituation != "关节接近极限角度") {
                rbSituation = ""
            }
        }
        val yDistance = mainPageViewModel.xyDistance
        // Recomputed on every pass from the same xyDistance, so only its final value matters:
        // below 0.12 is the stronger warning, below 0.2 the milder one. With no joints it stays
        // empty.
        lbSituation = when {
            yDistance < 0.12 -> "末端即将到达底座防护区"
            yDistance < 0.2 -> "末端接近底座防护区"
            else -> ""
        }
        // Only index 2 sets this text, so with fewer than three joints it stays empty.
        if (i == 2) {
            val fbDistance = minAngles - 0
            fbSituation = if (Math.abs(fbDistance) < 10.0) "即将到达臂展极限" else
                if (Math.abs(fbDistance) < 20.0) "接近臂展极限" else ""
        }
    }
    // Empty parts still leave their separators, e.g. only the milder base warning gives "
    // 末端接近底座防护区  ".
    agentSituation.value = "$rbSituation $lbSituation $fbSituation "
    val minSizeColor = minOf(
        actualAngles.size,
        jointLimitSoftMaxList.size,
        jointLimitSoftMinList.size
    )
    // Same 10/30 degree bands as above; in the 30 band, indexes 0 and 2 can turn lightRed or right
    // but never normal.
    for (i in 0 until minSizeColor) {
        val minAngles = jointLimitSoftMinList[i]
        val actualAngle = actualAngles[i]
        val differencePositive = Math.abs(minAngles - jointLimitSoftMaxList[i])
        val differenceNegative = Math.abs(minAngles - actualAngle)
        // 任一差距小于10度时
        if (differencePositive < 10.0 || differenceNegative < 10.0) {
            colorsRobotStatus[i] = lightRed
        } else if (differencePositive < 30.0 || differenceNegative < 30.0) {
            // 任一差距小于30度时
            when (i) {
                0 -> {
                    if (mainPageViewModel.xyDistance < 0.12) {
                        colorsRobotStatus[i] = lightRed
                    } else if (mainPageViewModel.xyDistance < 0.20) {
                        colorsRobotStatus[i] = right
                    } else {
                        colorsRobotStatus[i] = right
                    }
                }

                2 -> {
                    val fbDistance = minAngles - 0
                    when {
                        Math.abs(fbDistance) < 10.0 -> colorsRobotStatus[i] = lightRed
                        Math.abs(fbDistance) < 20.0 -> colorsRobotStatus[i] = right
                        else -> colorsRobotStatus[i] = right
                    }
                }

                else -> {
                    colorsRobotStatus[i] = right
                }
            }
        } else {
            // 正常情况
            when (i) {
                0 -> {
                    if (mainPageViewModel.xyDistance < 0.12) {
                        colorsRobotStatus[i] = lightRed
                    } else if (mainPageViewModel.xyDistance < 0.20) {
                        colorsRobotStatus[i] = right
                    } else {
                        colorsRobotStatus[i] = normal
                    }
                }
                2 -> {
                    val fbDistance = minAngles - 0
                    when {
                        Math.abs(fbDistance) < 10.0 -> colorsRobotStatus[i] = lightRed
                        Math.abs(fbDistance) < 20.0 -> colorsRobotStatus[i] = right
                        else -> colorsRobotStatus[i] = normal
                    }
                }
                else -> {
                    colorsRobotStatus[i] = normal
                }
            }
        }
    }
}

/**
 * Composable because it reads LocalDensity, e.g. 300 px at density 2.0 gives 150 dp.
 */
@Composable
fun convertPxToDp(px: Float): Dp {
    val density = LocalDensity.current
    val dpValue = with(density) { px.toDp() }
    return dpValue
}
