/*
 * Reads joint limits through the repository's service.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.JointLimitBean

/**
 *  <pre>
 *      description： 获取机器人限位的ResponseFetcher
 *  </pre>
 */
data class GetJointLimitResponseFetcher(val repository: DeviceHttpRepository) {
    /**
     * It is a suspend function, so it must be called from a coroutine, and it returns the
     * service's response unchanged.
     */
    suspend operator fun invoke(): ApiResponse<JointLimitBean> {
        return repository.service.getJointLimit()
    }
}
