package cn.galritra.weld.weldingprocess

import cn.galritra.common.log.Logger

/**
 * Logs any exception raised by the welding-state polling flow at error level.
 */
internal object LoopWeldingStateOnCatch : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Logger.e("DeviceManager", "loopWeldingState catch", e)
    }

}
