/*
 * Starts a version check by first giving the button a checking label, the accent colour and the
 * refresh icon. It then calls refreshVersionInfo with a VersionCheckHandler that shares the same
 * state holders.
 */
package cn.galritra.weld.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.weld.R
import cn.galritra.weld.models.VersionInfo
import kotlin.jvm.internal.Ref

internal class RefreshVersionAction(
    private val btnText: MutableState<String>,
    private val textColor: MutableState<ULong>,
    private val iconResId: MutableState<Int>,
    private val settingsViewModel: SettingsViewModel,
    private val versionState: Ref.ObjectRef<VersionInfo>,
    private val current: Context,
    private val isLatest: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        btnText.value = "正在检查更新！"
        textColor.value = color1CA3FF.value
        iconResId.value = R.mipmap.refresh_icon
        // The handler receives every holder so it can replace this interim look with the outcome.
        settingsViewModel.refreshVersionInfo(
            VersionCheckHandler(btnText, versionState, settingsViewModel, textColor, iconResId, current, isLatest)
        )
    }
}
