/*
 * Looks up default sensors through SensorManager, answering false when the sensor service is
 * unavailable.
 */
package cn.galritra.common.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

object SensorCompat {

    /**
     * Tries the requested wake-up variant first, then the other, so null means neither variant of
     * the type exists.
     */
    fun getDefaultSensor(sensorManager: SensorManager, type: Int, wakeUpFirst: Boolean): Sensor? {
        return sensorManager.getDefaultSensor(type, wakeUpFirst) ?: sensorManager.getDefaultSensor(type, !wakeUpFirst)
    }

    fun hasNonWakeUpSensor(context: Context, type: Int): Boolean {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return false
        return sensorManager.getDefaultSensor(type, false) != null
    }

    /**
     * Uses the one-argument lookup, so it takes whichever default sensor the platform reports for
     * the type.
     */
    fun hasSensor(context: Context, type: Int): Boolean {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        return sensorManager?.getDefaultSensor(type) != null
    }

}
