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
            // baseUrl is one shared field, so concurrent calls overwrite each other's value.
            RetrofitClient.baseUrl = ip
            val res = executeHttp { service.health() }
            callback(res)
        }
    }

    fun getInfo(ip: String, callback: (res: ApiResponse<DeviceInfo>) -> Unit) {
        io {
            RetrofitClient.baseUrl = ip
            val res = executeHttp { service.getInfo() }
            callback(res)
        }
    }
}
