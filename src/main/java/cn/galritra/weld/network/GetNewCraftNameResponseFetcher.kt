/*
 * Gets a default name for a new craft through the repository's service.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

/**
 *  <pre>
 *      description： 获取默认工艺名的的ResponseFetcher
 *  </pre>
 */
data class GetNewCraftNameResponseFetcher(val repository: DeviceHttpRepository) {
    /**
     * It suspends until the service replies, then returns the response as is.
     */
    suspend operator fun invoke(): ApiResponse<String> {
        return repository.service.getNewCraftName()
    }
}
