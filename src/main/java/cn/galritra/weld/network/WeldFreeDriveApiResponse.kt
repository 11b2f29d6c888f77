/*
 * Wraps the repository's weldFreeDrive service call as a suspending callable object.
 */
package cn.galritra.weld.network

class WeldFreeDriveApiResponse(private val repository: DeviceHttpRepository) {

    suspend operator fun invoke() = repository.service.weldFreeDrive()
}
