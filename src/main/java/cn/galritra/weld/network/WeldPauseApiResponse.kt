/*
 * Wraps the repository's weldPause service call as a suspending callable object.
 */
package cn.galritra.weld.network

class WeldPauseApiResponse(private val repository: DeviceHttpRepository) {

    suspend operator fun invoke() = repository.service.weldPause()
}
