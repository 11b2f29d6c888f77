/*
 * Wraps network calls so callers always get an ApiResponse back, with any failure both returned in
 * error and broadcast on the bus.
 */
package cn.galritra.network.base

import cn.galritra.common.bus.LiveDataBus
import cn.galritra.network.entity.ApiResponse
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs requests so that a failed request becomes a response carrying the error instead of an
 * exception; the error is also posted on "HTTP_CONNECT_EXCEPTION".
 */
open class BaseRepository {

    suspend fun <T> executeHttp(block: suspend () -> ApiResponse<T>): ApiResponse<T> {
        return try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LiveDataBus.get().with("HTTP_CONNECT_EXCEPTION", Throwable::class.java).postValue(e)
            ApiResponse(error = e)
        }
    }
}
