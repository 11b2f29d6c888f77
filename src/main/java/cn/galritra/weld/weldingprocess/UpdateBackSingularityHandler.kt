package cn.galritra.weld.weldingprocess

import cn.galritra.weld.network.bean.Point

internal class UpdateBackSingularityHandler(
    private val onSingularityAppears: (Boolean?, Boolean) -> Unit,
    private val model: WeldProcessViewModel,
    private val point: Point,
) : (
    Boolean?, Boolean
) -> Unit { // disableBack, isSingularity
    override fun invoke(
        disableBack: Boolean?,
        isSingularity: Boolean,
    ) { // disableBack, isSingularity
        // The callback always runs first. The point becomes back only when it is reached,
        // and nothing changes otherwise.
        onSingularityAppears(disableBack, isSingularity)
        if (isSingularity) {
            model.addWeldState =
                model.addWeldState.copy(
                    back = point,
                )
        }
    }
}
