/*
 * Reports failed wire-feed requests by toast, naming the action from status, where true means
 * start and false means stop. Successful responses show nothing, and message_cn is preferred over
 * message.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse

/**
 * 送丝回调
 */
class WireFeedCallback (
    private val status: Boolean
) : (ApiResponse<Void>) -> Unit  {
    override fun invoke(it: ApiResponse<Void>) {
        if (!it.isSuccess) {
            if (it.message_cn.isNullOrEmpty()) {
                ToastUtil.showToast("${if (!status) "停止" else "开始"}送丝失败," + it.message)
            } else {
                ToastUtil.showToast("${if (!status) "停止" else "开始"}送丝失败," + it.message_cn)
            }
        }
    }
}
