/*
 * Suspending repository extension that passes a SetTimeBean to service.getTimeDiff and returns its
 * Long response.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.SetTimeBean

suspend fun DeviceHttpRepository.fetchTimeDiff(bean: SetTimeBean): ApiResponse<Long> = service.getTimeDiff(bean)
