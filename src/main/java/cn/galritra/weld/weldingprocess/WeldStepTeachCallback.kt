/*
 * Stateless singleton for single-step teach responses that only logs an error on failure and does
 * nothing on success.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.log.Logger
import cn.galritra.network.entity.ApiResponse

/**
 * 单步示教回调
 */
object WeldStepTeachCallback : (ApiResponse<Void>) -> Unit  {
    override fun invoke(it: ApiResponse<Void>) {
        if (!it.isSuccess) {
            Logger.e("weldStepTeach failed")
        }
    }
}
