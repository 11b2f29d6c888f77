/*
 * Retry action for the connection dialogs: it hides both dialogs and asks the device connect
 * manager to connect again. It launches two independent coroutines that each wait 3000 ms. If the
 * add-weld view was open at call time, one stores the provider's current procedure id in the int
 * holder and requests the current procedure id. The other always refreshes the settings.
 */
package cn.galritra.weld.ui

import androidx.compose.runtime.MutableState
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.weld.settings.SettingsViewModel
import cn.galritra.weld.weldingprocess.WeldProcessViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class WeldMainConnectRetryAction(
    private val showDisConnectDialog: MutableState<Boolean>,
    private val showReconnectDialog: MutableState<Boolean>,
    private val weldProcessViewModel: WeldProcessViewModel,
    private val coroutineScope: CoroutineScope,
    private val weldProcessInfoID: Ref.IntRef,
    private val settingsViewModel: SettingsViewModel,
) : () -> Unit {

    override fun invoke() {
        showDisConnectDialog.value = false
        showReconnectDialog.value = false
        DeviceConnectManager.getInstance().connectAuboSDK()
        if (weldProcessViewModel.showAddWeld) {
            coroutineScope.launch {
                delay(3000)
                // A missing procedure info stores 0, which any real id will fail to match in
                // checkProcedureId.
                weldProcessInfoID.element =
                    weldProcessViewModel.weldProcessProvider.procedureIdInfo?.id ?: 0
                weldProcessViewModel.getweldProcedureCurrentID()
            }
        }

        coroutineScope.launch {
            delay(3000)
            settingsViewModel.refreshSettingInfo()
        }
    }
}
