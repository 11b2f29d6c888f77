/*
 * Retrofit suspend endpoints for probing a device's health and fetching its info, both wrapped in
 * ApiResponse.
 */
package cn.galritra.search

import cn.galritra.network.entity.ApiResponse
import cn.galritra.search.bean.DeviceInfo
import retrofit2.http.GET
import retrofit2.http.OPTIONS

interface ApiService {

    companion object {
        const val BASE_URL: String = "http://192.168.40.163:8090"
    }

    @OPTIONS("health")
    suspend fun health(): ApiResponse<Void>

    /**
     * The leading slash resolves from the host root, while health resolves under the base URL
     * path.
     */
    @GET("/api/settings/robot-name/info")
    suspend fun getInfo(): ApiResponse<DeviceInfo>
}
