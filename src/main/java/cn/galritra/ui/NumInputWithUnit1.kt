/*
 * Supplies a fresh text state starting at "0" on each call.
 */
package cn.galritra.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object NumInputWithUnit1 : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("0")
}
