/*
 * Wraps the repository's weldProcedureCurrent service call as a suspending callable object.
 */
package cn.galritra.weld.network

class WeldProcedureCurrentApiResponse(private val repository: DeviceHttpRepository) {

    suspend operator fun invoke() = repository.service.weldProcedureCurrent()
}
