/*
 * Builds a fixed failure-styled ToastConfig and hands it to CustomToastMessage.showToast,
 * suspending until that call returns.
 */
package cn.galritra.weld.toolSelect

import androidx.compose.ui.graphics.Color
import cn.galritra.weld.R

internal suspend fun showDownloadFailedToast() {
	CustomToastMessage.showToast(
		ToastConfig(
			"下载失败",
			textColor = Color(0xFFFFECE8),
			bgColor = Color(0xFFF53F3F),
			iconId = R.mipmap.ic_toast_failed
		)
	)
}
