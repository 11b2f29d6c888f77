/*
 * Suspending request that wraps the table name in a TableInfo body, sends it to the service's
 * saveToLocal, and returns the response holding the craft list.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.CraftItem
import cn.galritra.weld.network.bean.TableInfo

internal class SaveToLocalRequest(
    private val tableName: String,
    private val repository: DeviceHttpRepository
) {
    suspend operator fun invoke(): ApiResponse<List<CraftItem>> {
        return repository.service.saveToLocal(TableInfo(tableName))
    }
}
