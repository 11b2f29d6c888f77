/*
 * Gson fills this from the reply body; error is transient, so Gson neither reads nor writes it.
 */
package cn.galritra.network.entity

/**
 * Envelope of every controller reply: {"code","message","message_cn","data"}. Code "0" is success.
 * error is set on the client side when the request itself failed.
 */
data class ApiResponse<out T>(
    val code: String? = null,
    val message: String? = null,
    val message_cn: String? = null,
    val data: T? = null,
    @Transient val error: Throwable? = null
) {
    /**
     * A null code, which includes every client-side failure, counts as failure, as does any code
     * other than "0".
     */
    val isSuccess: Boolean
        get() = code == "0"
}
