/*
 * Handles the version-check response. On failure it shows a toast and resets the button to the
 * installed version name. On success it stores the view model's version info in the shared
 * reference and compares versions. It then either shows the up-to-date look or starts an APK
 * download whose listener keeps updating the same button.
 */
package cn.galritra.weld.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.JSONUtil
import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse
import cn.galritra.ui.theme.color1CA3FF
import cn.galritra.weld.R
import cn.galritra.weld.models.VersionInfo
import kotlin.jvm.internal.Ref
import cn.galritra.weld.network.bean.VersionInfo as VersionInfoBean

internal class VersionCheckHandler(
    private val btnText: MutableState<String>,
    private val versionState: Ref.ObjectRef<VersionInfo>,
    private val settingsViewModel: SettingsViewModel,
    private val textColor: MutableState<ULong>,
    private val iconResId: MutableState<Int>,
    private val current: Context,
    private val isLatest: MutableState<Boolean>,
) : (ApiResponse<VersionInfoBean>) -> Unit {

    override fun invoke(ret: ApiResponse<VersionInfoBean>) {
        if (!ret.isSuccess) {
            // Uses message_cn and falls back to message when message_cn is null or empty.
            val errMsg = if (ret.message_cn.isNullOrEmpty()) ret.message else ret.message_cn
            ToastUtil.showToast("检查更新失败，$errMsg")
            btnText.value = AppUtil.getVersionName()
            return
        }
        // Filling the shared reference lets the caller's holder see the fetched info; the response
        // body itself is not read.
        versionState.element = settingsViewModel.versionState
        Logger.d(JSONUtil.beanToJson(versionState.element))
        // A true result from compareVersionName leads to a download, so isLatest holds its
        // negation.
        isLatest.value = !CompareVersionNameUtil.compareVersionName(AppUtil.getVersionName(), versionState.element.latestVersion)
        if (isLatest.value) {
            btnText.value = "已是最新版本"
            textColor.value = Color(0xFF00CD3F).value
            iconResId.value = R.mipmap.tips_icon
        }
        if (!isLatest.value) {
            textColor.value = color1CA3FF.value
            iconResId.value = R.mipmap.refresh_icon
            settingsViewModel.downloadApk(current, versionState.element, ApkDownloadListener(btnText, textColor))
        }
    }
}
