/*
 * Hides the view through the shared visible state. It then passes the model's cached joint point
 * list of doubles to the optional positive callback.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

class UnfoldPositiveClickAction(
    private val visible: MutableState<Boolean>,
    private val onPositiveClick: ((List<Double>) -> Unit)?,
    private val model: SetUnfoldOrExpandViewModel
) : () -> Unit{
    override fun invoke() {
        visible.value = false
        onPositiveClick?.invoke(model.cachedJointPoint.jointPoint)
    }
}
