/*
 * Drives the standard digital output at cmdIdx.value as a pulse train: each run of the repeating
 * task flips currentLevel and sends it through DeviceConnectManager. stop() ends the repetition
 * only while the level is low; otherwise it sets stopSendCmd so the task calls stop() again after
 * its next flip.
 */
package cn.galritra.connect

import cn.galritra.common.log.Logger
import cn.galritra.connect.bean.JsonRpcCmdIdxEnum

class JsonRpcCmdHelper(
    val cmdIdx: JsonRpcCmdIdxEnum
) {
    companion object {
        const val TAG = "JsonRpcCmdHelper"
    }
    internal var currentLevel = false
    private var continueSendCmdHelper: ContinueSendCmdHelper? = ContinueSendCmdHelper(
        task = {
            currentLevel = !currentLevel
            DeviceConnectManager.getInstance().setStandardDigitalOutput(cmdIdx.value, currentLevel) {
                // When sending the low level fails, the level is flipped back to high so the next
                // run retries low.
                if (!currentLevel && !it) {
                    Logger.e(TAG, "setStandardDigitalOutput failed, retry in next task")
                    currentLevel = !currentLevel
                }
            }
            Logger.d(TAG, "send cmd: ${cmdIdx.name}, level: $currentLevel")
            if (stopSendCmd) {
                // stop() is retried after each flip until it finds the level low.
                stop()
            }
        }
    )
    private var stopSendCmd = false
    fun start() {
        Logger.d(TAG, "start, cmd: ${cmdIdx.name}, level: $currentLevel")
        continueSendCmdHelper?.start()
    }

    fun stop() {
        Logger.d(TAG, "stop, cmd: ${cmdIdx.name}, level: $currentLevel")
        stopSendCmd = true
        // Stopping only when low keeps the output from being left high.
        if(!currentLevel) {
            continueSendCmdHelper?.stop()
            // Once dropped, later start() calls do nothing.
            continueSendCmdHelper = null
            Logger.d(TAG, "real stop, cmd: ${cmdIdx.name}, level: $currentLevel")
        }
    }
}
