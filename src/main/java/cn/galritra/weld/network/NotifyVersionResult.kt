/*
 * Calls the receiving callback with a VersionInfo response exactly as given, without any
 * transformation.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.VersionInfo

fun ((ApiResponse<VersionInfo>) -> Unit).notifyVersionResult(apiResponse: ApiResponse<VersionInfo>) =
    this(apiResponse)
