/*
 * Binds a listener to a captured ProcedureStepNo list response, and each invoke call passes that
 * same response to it.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.ProcedureStepNo

class WeldProcedureStepNoCallback(
    private val callback: (ApiResponse<List<ProcedureStepNo>>) -> Unit,
    private val apiResponse: ApiResponse<List<ProcedureStepNo>>
) {

    operator fun invoke() = callback(apiResponse)
}
