package cn.galritra.weld.network

import cn.galritra.network.base.BaseRetrofitClient

import okhttp3.OkHttpClient

object RetrofitClient : BaseRetrofitClient() {

    var baseUrl = ApiService.BASE_URL

    /**
     * Built when the object is first initialised, using the default BASE_URL.
     */
    var service: ApiService = getService(ApiService::class.java, baseUrl)

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        // 扩展自定义builder的地方
    }

    /**
     * Code still holding the previous service keeps using the old address.
     */
    fun updateService(baseUrl: String) {
        service = getService(ApiService::class.java, baseUrl)
    }
}
