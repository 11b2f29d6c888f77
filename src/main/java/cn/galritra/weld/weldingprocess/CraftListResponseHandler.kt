package cn.galritra.weld.weldingprocess

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.CraftItem

/**
 * Shared singleton handler for craft-list responses whose invoke leaves the response unused.
 */
internal object CraftListResponseHandler : (ApiResponse<List<CraftItem>>) -> Unit {
    override fun invoke(it: ApiResponse<List<CraftItem>>) {
    }
}
