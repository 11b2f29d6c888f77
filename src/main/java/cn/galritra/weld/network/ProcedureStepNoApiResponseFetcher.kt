/*
 * Fetches the procedure step numbers by awaiting the repository service's weldProcedureStepNo call
 * and returning its ApiResponse unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.ProcedureStepNo

internal class ProcedureStepNoApiResponseFetcher(private val repository: DeviceHttpRepository) {
    suspend operator fun invoke(): ApiResponse<List<ProcedureStepNo>> {
        return repository.service.weldProcedureStepNo()
    }
}
