/*
 * Declares single-bit int masks at bits 6, 7 and 13, with values 64, 128 and 8192.
 */
package cn.galritra.common.capability

// Device capability bit flags
object DeviceCapability {
    const val DEVICE_CAPABILITY_SUPPORT_MIUI_SOS = 1 shl 6

    const val DEVICE_CAPABILITY_SUPPORT_COURSE_SCHEDULE = 1 shl 7

    const val DEVICE_CAPABILITY_SUPPORT_GOAL_REACH_NOTIFY = 1 shl 13
}
