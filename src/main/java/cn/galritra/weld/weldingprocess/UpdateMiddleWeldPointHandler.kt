/*
 * Callback for a singularity check on the transition points. It always forwards both flags to
 * onSingularityAppears first. Only when isSingularity is true does it rewrite addWeldState's
 * transitionPoints with a copy of the given list.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.weld.network.bean.Point

internal class UpdateMiddleWeldPointHandler(
    private val onSingularityAppears: (Boolean?, Boolean) -> Unit,
    private val transitionPoints: List<Point>,
    private val model: WeldProcessViewModel,
) : (
    Boolean?, Boolean
) -> Unit { // disableBack, isSingularity
    override fun invoke(
        disableBack: Boolean?,
        isSingularity: Boolean,
    ) { // disableBack, isSingularity
        onSingularityAppears(disableBack, isSingularity)
        if (isSingularity) {
            // The list is emptied first, so the final assignment differs from the state before it
            // even when the lists are equal.
            val weldPointsCopy = ArrayList(transitionPoints)
            // clear
            model.addWeldState =
                model.addWeldState.copy(
                    transitionPoints = emptyList(),
                )
            model.addWeldState =
                model.addWeldState.copy(
                    transitionPoints = weldPointsCopy,
                )
        }
    }
}
