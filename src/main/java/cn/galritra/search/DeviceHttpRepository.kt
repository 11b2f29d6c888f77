package cn.galritra.search

import cn.galritra.common.extensions.io
import cn.galritra.network.base.BaseRepository
import cn.galritra.network.entity.ApiResponse
import cn.galritra.search.bean.DeviceInfo

class DeviceHttpRepository : BaseRepository() {

    private val service by lazy { RetrofitClient.service }

    /**
     * Returns at once; the callback runs inside the io block after the request finishes.
     */
    fun callHealth(ip: String, callback: (res: ApiResponse<Void>) -> Unit) {
        io {
            // Each call builds its own service for ip, so concurrent checks of other addresses
            // can't redirect it.
            val res = executeHttp { RetrofitClient.getService(ApiService::class.java, ip).health() }
            callback(res)
        }
    }

    fun getInfo(ip: String, callback: (res: ApiResponse<DeviceInfo>) -> Unit) {
        io {
            val res = executeHttp { RetrofitClient.getService(ApiService::class.java, ip).getInfo() }
            callback(res)
        }
    }
}
