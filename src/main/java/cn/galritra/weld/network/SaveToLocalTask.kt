/*
 * Runs one save-to-local call against a given device address: it points the shared client at that
 * address, runs the request through the repository's executeHttp, then passes the response to the
 * callback inside main.
 */
package cn.galritra.weld.network

import cn.galritra.common.extensions.main
import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.CraftItem

internal class SaveToLocalTask(
    private val ip: String,
    private val repository: DeviceHttpRepository,
    private val tableName: String,
    private val callback: (ApiResponse<List<CraftItem>>) -> Unit
) {
    suspend operator fun invoke() {
        // The base URL is shared client state, so it must be set before the request runs.
        RetrofitClient.baseUrl = ip
        val response = repository.executeHttp {
            SaveToLocalRequest(tableName, repository)()
        }
        // Deliver the result on the main thread
        main {
            SaveToLocalCallback(callback, response)()
        }
    }
}
