/*
 * Suspends while it animates the scroll to the end of the transition points.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.ScrollState

import cn.galritra.common.utils.UIUtils
import cn.galritra.weld.models.AddWeldPointList

internal suspend fun scrollToLastTransitionPoint(
    scrollState: ScrollState,
    addWeldState: AddWeldPointList
) {
    // Each point counts as 123dp, so three points give a target of dip2px(123f) * 3 pixels.
    scrollState.animateScrollTo(
        value = UIUtils.dip2px(123f) * addWeldState.transitionPoints.size
    )
}
