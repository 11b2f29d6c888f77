/*
 * Suspending repository extension that returns service.weld's WeldItem list response for the
 * integer id.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.WeldItem

suspend fun DeviceHttpRepository.fetchWelds(id: Int): ApiResponse<List<WeldItem>> = service.weld(id)
