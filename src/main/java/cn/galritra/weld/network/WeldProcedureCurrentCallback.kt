/*
 * Binds a listener to a captured ProcedureIdInfo response, and each invoke call passes that same
 * response to it.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.ProcedureIdInfo

class WeldProcedureCurrentCallback(
    private val callback: (ApiResponse<ProcedureIdInfo>) -> Unit,
    private val apiResponse: ApiResponse<ProcedureIdInfo>
) {

    operator fun invoke() = callback(apiResponse)
}
