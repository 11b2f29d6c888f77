package cn.galritra.ui.tooltips

import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Provides access to a shown tooltip: the element it points at, its text and a way to dismiss it.
 */
interface TooltipData {
    /**
     * Coordinates of the element the tooltip is placed directly below.
     */
    var target: LayoutCoordinates
    fun dismiss()
    var message: String
}
