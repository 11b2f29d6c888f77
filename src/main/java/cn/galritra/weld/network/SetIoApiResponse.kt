package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.SetIoParams

/**
 * 设置IO应答
 *
 * @property repository DeviceHttpRepository
 * @property idx Int
 * @property status Boolean
 */
class SetIoApiResponse(
    private val repository: DeviceHttpRepository,
    private val idx: Int,
    private val status: Boolean
) {
    /**
     * Invoke
     *
     * @return ApiResponse<Void>
     */
    suspend operator fun invoke(): ApiResponse<Void> {
        // A fresh SetIoParams is built from idx and status on every call, so nothing is cached.
        return repository.service.setIo(SetIoParams(idx, status))
    }
}
