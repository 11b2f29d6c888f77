package cn.galritra.weld.network

import cn.galritra.common.utils.AppUtil
import cn.galritra.weld.BuildConfig
import kotlin.jvm.internal.Ref

// Sends 2 for Honglu builds (else 1), and 1 for the release URL (else 2).
suspend fun DeviceHttpRepository.requestVersionInfo(isUseReleaseUrl: Ref.BooleanRef) =
    service.checkVersion(
        AppUtil.getVersionName(),
        if (BuildConfig.IS_HONGLU) 2 else 1,
        if (isUseReleaseUrl.element) 1 else 2
    )
