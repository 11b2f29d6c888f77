/*
 * Holds a repository and a SetCraftDefaultBean, and each suspending invoke sends that same bean
 * through the repository's service.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.SetCraftDefaultBean

/**
 * 设置默认工艺应答
 *
 * @property repository DeviceHttpRepository
 * @property bean SetCraftDefaultBean
 */
class SetCraftDefaultApiResponse(
    private val repository: DeviceHttpRepository,
    private val bean: SetCraftDefaultBean
) {
    /**
     * Invoke
     *
     * @return ApiResponse<Void>
     */
    suspend operator fun invoke(): ApiResponse<Void> {
        // The service's ApiResponse is returned unchanged, with no success check here.
        return repository.service.setCraftDefault(bean)
    }
}
