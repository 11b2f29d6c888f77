/*
 * Loads the craft list through the repository's service as a suspending call.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.CraftItem

/**
 *  <pre>
 *      description： 获取工艺列表的ResponseFetcher
 *  </pre>
 */
data class GetCraftsResponseFetcher(val repository: DeviceHttpRepository) {
    /**
     * Only the first page is requested, so crafts past the page size are never fetched here.
     */
    suspend operator fun invoke(): ApiResponse<List<CraftItem>> {
        // 第1页，每页1000条
        return repository.service.getCrafts(1, 1000)
    }
}
