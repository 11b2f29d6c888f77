/*
 * Singleton client that provides an ApiService for baseUrl and leaves the OkHttp builder
 * unchanged.
 */
package cn.galritra.search

import cn.galritra.network.base.BaseRetrofitClient
import okhttp3.OkHttpClient

object RetrofitClient : BaseRetrofitClient() {

    var baseUrl: String = "http://192.168.40.163:8090"

    /**
     * Built on first access, so later baseUrl changes don't affect it.
     */
    val service by lazy {
        getService(
            service = ApiService::class.java,
            url = baseUrl,
        )
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {

    }
}
