/*
 * Wraps the repository's weldClear service call as a suspending callable object.
 */
package cn.galritra.weld.network

class WeldClearApiResponse(private val repository: DeviceHttpRepository) {

    suspend operator fun invoke() = repository.service.weldClear()
}
