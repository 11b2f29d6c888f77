/*
 * Callback that does nothing, for calls that require an action.
 */
package cn.galritra.weld.settings

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
