/*
 * Bundles a joint limit handler with its fetched response, so the two travel together until
 * delivery.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.JointLimitBean

/**
 *  <pre>
 *      description： 查询机器人限位的回调
 *  </pre>
 */
data class GetJointLimitCallback(
    val callback: (ApiResponse<JointLimitBean>) -> Unit,
    val apiResponse: ApiResponse<JointLimitBean>
) {

    /**
     * Gives the stored response to the handler, and repeats it on every invoke.
     */
    operator fun invoke() {
        callback.invoke(apiResponse)
    }
}
