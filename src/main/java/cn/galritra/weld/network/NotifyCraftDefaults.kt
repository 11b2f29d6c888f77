/*
 * Hands a response carrying a CraftDefaultList to the receiving callback by invoking it directly,
 * unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.CraftDefaultList

fun ((ApiResponse<CraftDefaultList>) -> Unit).notifyCraftDefaults(apiResponse: ApiResponse<CraftDefaultList>) =
    this(apiResponse)
