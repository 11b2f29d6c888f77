/*
 * Pairs the device settings response with the handler that should receive it later.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.SettingInfo

/**
 *  <pre>
 *      description： 查询设备参数的回调
 *  </pre>
 */
data class GetSettingCallback(
    val callback: (ApiResponse<SettingInfo>) -> Unit,
    val apiResponse: ApiResponse<SettingInfo>
) {

    /**
     * Gives the stored response to the handler, and repeats it on every call.
     */
    operator fun invoke() {
        callback.invoke(apiResponse)
    }
}
