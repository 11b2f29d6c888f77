/*
 * Supplies the API service as a function value, reading RetrofitClient.service anew on each call.
 */
package cn.galritra.weld.network

internal object ServiceGetter : () -> ApiService {
    override fun invoke(): ApiService {
        return RetrofitClient.service
    }
}
