/*
 * Creates a Retrofit service bound to one base URL. The subclass's handleBuilder runs before the
 * OkHttp client is built, so its interceptors and timeouts apply.
 */
package cn.galritra.network.base

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services with the Gson converter; subclasses adjust the OkHttp builder.
 */
abstract class BaseRetrofitClient {

    fun <S> getService(service: Class<S>, url: String): S {
        // A new OkHttp client for every service created.
        val builder = OkHttpClient.Builder()
        handleBuilder(builder)
        return Retrofit.Builder()
            .baseUrl(url)
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)
}
