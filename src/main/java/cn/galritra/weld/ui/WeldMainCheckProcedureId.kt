/*
 * Compares a fetched procedure id against the id held in a shared int holder. On a mismatch while
 * the add-weld view is open, it closes that view, clears the view model's data and shows an expiry
 * toast.
 */
package cn.galritra.weld.ui

import cn.galritra.common.log.Logger
import cn.galritra.common.utils.ToastUtil
import cn.galritra.weld.network.bean.ProcedureIdInfo
import cn.galritra.weld.weldingprocess.WeldProcessViewModel
import kotlin.jvm.internal.Ref

fun checkProcedureId(
    it: ProcedureIdInfo?,
    weldProcessInfoID: Ref.IntRef,
    weldProcessViewModel: WeldProcessViewModel,
) {
    Logger.i("WeldMain", "=======it?.id : ${it?.id} weldProcessInfoID ${weldProcessInfoID.element}")
    // A null info counts as a mismatch. Because showAddWeld is cleared first, repeated mismatches
    // toast only once until the flag is set again.
    if (it == null || it.id != weldProcessInfoID.element) {
        if (weldProcessViewModel.showAddWeld) {
            weldProcessViewModel.showAddWeld = false
            weldProcessViewModel.clearData()
            ToastUtil.showToast("数据已过期，请在刷新后重试")
        }
    }
}
