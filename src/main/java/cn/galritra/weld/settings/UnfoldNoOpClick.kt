/*
 * A click handler of type () -> Unit that does nothing when invoked.
 */
package cn.galritra.weld.settings

val UnfoldNoOpClick = { }
