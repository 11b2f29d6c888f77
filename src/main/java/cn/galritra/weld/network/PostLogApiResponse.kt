/*
 * Builds an empty log parameter, sets the caller's list as its logs, and posts it through the
 * service.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.PostLogParam

suspend fun DeviceHttpRepository.postLogApiResponse(
    logs: MutableList<String>
):ApiResponse<Void> = this.service
        .postLog(PostLogParam().apply { this.logs = logs })
