/*
 * Wraps the repository's weldCraftThickness service call as a suspending callable object.
 */
package cn.galritra.weld.network

class WeldCraftThicknessApiResponse(private val repository: DeviceHttpRepository) {

    suspend operator fun invoke() = repository.service.weldCraftThickness()
}
