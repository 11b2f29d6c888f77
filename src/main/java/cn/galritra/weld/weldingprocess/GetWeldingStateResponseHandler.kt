package cn.galritra.weld.weldingprocess

import cn.galritra.network.entity.ApiResponse

/**
 * Turns a welding-state response into a plain string for the callback: the data, with null mapped
 * to an empty string, or a fixed error text on failure.
 */
internal class GetWeldingStateResponseHandler(
    private val callback: (String) -> Unit,
) : (ApiResponse<String>) -> Unit {
    override fun invoke(result: ApiResponse<String>) {
        if (result.isSuccess) {
            callback(result.data ?: "")
        } else {
            callback("Error: Unable to get welding state")
        }
    }
}
