/*
 * For each emitted Unit, logs and requests a production report from PDUpload, using the connect
 * manager's current IP and the held activity.
 */
package cn.galritra.weld.ui

import android.app.Activity
import cn.galritra.common.log.Logger
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.weld.productiondata.PDUpload
import kotlinx.coroutines.flow.FlowCollector

internal class WeldMainFlowCollector(
    private val current: Activity,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        Logger.i("WeldMain", "PDUpload.onlyGetProductionReport")
        // If no IP is set, the non-null assertion throws inside the collecting coroutine.
        val ip = DeviceConnectManager.getInstance().ip!!
        PDUpload.onlyGetProductionReport(ip, current)
    }
}
