package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.SetTimeBean

/**
 * 设置控制时间
 *
 * @property repository DeviceHttpRepository
 * @property bean SetTimeBean
 */
class SetControlTimeApiResponse(
    private val repository: DeviceHttpRepository,
    private val bean: SetTimeBean
) {
    /**
     * Invoke
     *
     * @return ApiResponse<Void>
     */
    suspend operator fun invoke(): ApiResponse<Void> {
        // The bean is sent unchanged, and any exception from the service call reaches the caller
        // uncaught.
        return repository.service.setControlTime(bean)
    }
}
