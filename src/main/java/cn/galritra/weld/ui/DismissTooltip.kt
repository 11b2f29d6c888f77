/*
 * Dismisses the tooltip shown by the given host; callers must run it inside a coroutine.
 */
package cn.galritra.weld.ui

import cn.galritra.ui.tooltips.TooltipHostState

internal suspend fun dismissTooltip(
    tooltipHostState: TooltipHostState
) {
    tooltipHostState.dismiss()
}
