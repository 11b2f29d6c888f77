package cn.galritra.weld.network

import cn.galritra.network.base.BaseRetrofitClient

import okhttp3.OkHttpClient

object RetrofitClient : BaseRetrofitClient() {

    /**
     * A changed address drops the built service, so the next use builds one for the new address.
     */
    var baseUrl = ApiService.BASE_URL
        set(value) {
            field = value
            builtService = null
        }

    private var builtService: ApiService? = null

    /**
     * Built on first use, not when the object is initialised: before connect no IP is known.
     */
    val service: ApiService
        get() = builtService ?: getService(ApiService::class.java, baseUrl).also { builtService = it }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        // 扩展自定义builder的地方
    }

    /**
     * Code still holding the previous service keeps using the old address.
     */
    fun updateService(baseUrl: String) {
        this.baseUrl = baseUrl
        builtService = getService(ApiService::class.java, baseUrl)
    }
}
