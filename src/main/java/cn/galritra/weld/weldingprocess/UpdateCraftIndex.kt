/*
 * Passes the picked index straight to the view model's index-based weldStepModifyCraft.
 */
package cn.galritra.weld.weldingprocess

internal class UpdateCraftIndex(
    private val weldProcessViewModel: WeldProcessViewModel
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        weldProcessViewModel.weldStepModifyCraft(p1)
    }
}
