package cn.galritra.weld.weldingprocess

import cn.galritra.common.log.Logger

/**
 * Logs at info level when welding-state polling starts collecting.
 */
internal object LoopWeldingStateOnStart : () -> Unit {

    override fun invoke() {
        Logger.i("DeviceManager", "loopWeldingState onStart")
    }

}
