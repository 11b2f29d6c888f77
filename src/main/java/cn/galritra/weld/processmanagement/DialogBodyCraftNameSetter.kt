/*
 * Function object that writes each string it receives into the shared craft-name state, replacing
 * the previous value.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.runtime.MutableState

class DialogBodyCraftNameSetter(private val craftNameHolder: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        craftNameHolder.value = it
    }
}
