/*
 * Outcome of a tooltip request; Dismissed is its only value.
 */
package cn.galritra.ui.tooltips

enum class TooltipResult {
    Dismissed,
}
