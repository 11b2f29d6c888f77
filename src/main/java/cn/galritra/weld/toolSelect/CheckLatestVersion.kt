/*
 * Looks up the newest published app version and its download link, then tells the user whether an
 * update exists. The base URL comes from the build flag and a user preference, unless a system
 * property overrides it. Both results are written into the VersionInfo held by the shared Ref, so
 * the caller can read the link later. A null or blank version shows a failure toast and stops
 * early. Otherwise isLatest is set, and UI work moves to Dispatchers.Main, where a toast appears
 * or showVersionDialog is raised.
 */
package cn.galritra.weld.toolSelect

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import cn.galritra.common.Constant
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.util.PreferenceUtils
import cn.galritra.weld.BuildConfig
import cn.galritra.weld.R
import cn.galritra.weld.models.VersionInfo
import cn.galritra.weld.settings.CompareVersionNameUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkLatestVersion(
    versionState: Ref.ObjectRef<VersionInfo>,
    isLatest: MutableState<Boolean>,
    showVersionDialog: MutableState<Boolean>
) {
    val app = AppUtil.getApp()
    // The preference defaults to true, so release URLs are used until the setting is switched off.
    val isUserReleaseUrl = PreferenceUtils.getSettingBoolean(
        app,
        Constant.IS_USE_RELEASE_URL,
        true
    )
    val baseUrl: String
    // IS_HONGLU picks which pair of URLs applies, and the preference picks release or pre-release
    // within that pair.
    if (BuildConfig.IS_HONGLU) {
        baseUrl =
            if (isUserReleaseUrl) "https://download.partner.example/oem/welding_oem_apk/" else "https://download.vendor.example/pre-release/android/oem/"
    } else {
        baseUrl =
            if (isUserReleaseUrl) "https://download.vendor.example/android/dexweld/" else "https://download.vendor.example/pre-release/android/dexweld/"
    }
    // System property "weld.version.check" (runs point it at the stand-in) replaces the four addresses.
    val (version, link) = VersionUpdateUtils.getLatestVersionInfo(System.getProperty("weld.version.check") ?: baseUrl)
    // These fields are written before the blank check below, so a failed lookup still overwrites
    // them, falling back to empty strings when null.
    versionState.element.latestVersion = extractVersion(version ?: "") ?: ""
    versionState.element.latestLink = link ?: ""

                    Logger.i("Latest Version: $version")
                    Logger.i("Download URL: $link")
                    // A null or blank version counts as a failed request, so isLatest and
                    // showVersionDialog stay untouched.
                    if (version.isNullOrBlank()) {
                        withContext(Dispatchers.Main) {
                            CustomToastMessage.showToast(
                                ToastConfig(
                                    "请求超时，请稍后重试",
                                    Color(0xFFFFECE8),
                                    Color(0xFFF53F3F),
                                    textSize = 11,
                                    iconId = R.mipmap.ic_toast_failed
                                )
                            )
                        }
                        return
                    }
                    // The raw version string is compared here, not the extracted value stored in
                    // latestVersion.
                    isLatest.value = !CompareVersionNameUtil.compareVersionName(
                        AppUtil.getVersionName(),
                        version
                    )

                    withContext(Dispatchers.Main) {
                        if (isLatest.value) {
                            CustomToastMessage.showToast(
                                ToastConfig(
                                    "已是最新版本",
                                    Color(0xFFE8FFEA),
                                    Color(0xFF00B42A),
                                    textSize = 11,
                                    iconId = R.mipmap.ic_toast_success
                                )
                            )
                        }
                        // showVersionDialog is only ever set to true here, so closing the dialog
                        // is left to the caller.
                        if (!isLatest.value) {
                            Logger.i("versionState.latestLink = ${versionState.element.latestLink}")
                            showVersionDialog.value = true
                        }
                    }
}
