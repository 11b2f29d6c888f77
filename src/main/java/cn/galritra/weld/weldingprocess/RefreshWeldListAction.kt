/*
 * Suspend wrapper that delegates to WeldProcessViewModel.refreshWeldList so that a refresh can be
 * run from a coroutine.
 */
package cn.galritra.weld.weldingprocess

import kotlinx.coroutines.CoroutineScope

/**
 * 在协程中刷新焊缝列表
 */
class RefreshWeldListAction(
    private val weldProcessViewModel: WeldProcessViewModel
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        weldProcessViewModel.refreshWeldList()
    }
}
