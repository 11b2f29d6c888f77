/*
 * Supplies the default composable, which shows a tooltip by passing its data to Tooltip.
 */
package cn.galritra.ui.tooltips

import androidx.compose.runtime.Composable

internal val defaultTooltipHolder: @Composable (TooltipData) -> Unit = { Tooltip(it) }
