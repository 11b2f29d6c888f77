/*
 * Pairs a resume response that carries no body value with its callback; each invocation passes
 * that same response to it.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

internal class ResumeCallbackInvoker(
    private val callback: ((ApiResponse<Void>) -> Unit),
    private val apiResponse: ApiResponse<Void>
) {
    operator fun invoke() {
        callback(apiResponse)
    }
}
