/*
 * Object callback that calls the top-level stopWeld function when invoked.
 */
package cn.galritra.weld.ui

object StopWeldAction : () -> Unit {
    override fun invoke() {
        stopWeld()
    }
}
