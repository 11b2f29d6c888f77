package cn.galritra.weld.weldingprocess

import cn.galritra.common.log.Logger

/**
 * Logs when the welding-state polling flow finishes, ignoring any cause.
 */
internal object LoopWeldingStateOnCompletion : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        Logger.i("DeviceManager", "loopWeldingState onCompletion")
    }

}
