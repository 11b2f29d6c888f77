/*
 * A shared do-nothing () -> Unit, visible only in this file.
 */
package cn.galritra.weld.processmanagement

private object DeletedCraftViewNoOp : () -> Unit {
    override fun invoke() = Unit
}
