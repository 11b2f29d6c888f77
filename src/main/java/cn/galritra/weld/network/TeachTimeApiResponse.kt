package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.TeachTimeParam

/**
 * 通知-示教时间
 *
 * @property repository DeviceHttpRepository
 * @property id Int
 * @property teachTime Long
 */
class TeachTimeApiResponse(
    private val repository: DeviceHttpRepository,
    private val id: Int,
    private val teachTime: Long
) {
    /**
     * Invoke
     *
     * @return ApiResponse<Void>
     */
    suspend operator fun invoke(): ApiResponse<Void> {
        // id and teachTime are sent as given in one TeachTimeParam, built anew on each call.
        return repository.service.teachTime(TeachTimeParam(id, teachTime))
    }
}
