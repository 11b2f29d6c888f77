/*
 * Suspending repository extension that returns whatever service.getCraftDefault yields, with no
 * arguments passed.
 */
package cn.galritra.weld.network

suspend fun DeviceHttpRepository.requestCraftDefaults() = service.getCraftDefault()
