/*
 * Loads the recycled craft list through the repository's service, with no paging arguments, unlike
 * the craft list fetcher.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.CraftRecycleItem

/**
 *  <pre>
 *      description： 获取废弃的工艺列表的ResponseFetcher
 *  </pre>
 */
data class GetRecycleCraftListResponseFetcher(
    val repository: DeviceHttpRepository
) {
    /**
     * It must run inside a coroutine, and it returns the service's response unchanged.
     */
    suspend operator fun invoke(): ApiResponse<List<CraftRecycleItem>> {
        return repository.service.getRecycleCraftList()
    }
}
