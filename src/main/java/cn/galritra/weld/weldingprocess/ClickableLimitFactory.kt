/*
 * Produces a clickable modifier whose onClick is a ModifyWeldClickAction, which drops clicks that
 * arrive within minDuration of the last accepted one. The last accepted click time is a
 * MutableState remembered by the composer, so it persists across recompositions, and the action
 * reads and rewrites that state on each click. The caller supplies the interaction source and
 * indication, and invoke needs a live Composer.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import cn.galritra.weld.network.bean.WeldItem

/**
 * 记住上次点击时间，并以 [ModifyWeldClickAction] 作为点击事件的 clickable 修饰
 */
class ClickableLimitFactory(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val minDuration: Long,
    private val weldProcessViewModel: WeldProcessViewModel,
    private val weldItem: WeldItem
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(composedModifier: Modifier, composer: Composer, index: Int): Modifier {
        // Every group opened here is closed before returning: the inner one right after the
        // remember, and this one just before the result is returned.
        composer.startReplaceableGroup(294685132)
        if (isTraceInProgress()) {
            traceEventStart(
                294685132,
                index,
                -1,
                "cn.galritra.ui.clickableLimit.<anonymous> (ModifierExt.kt:38)"
            )
        }
        composer.startReplaceableGroup(-492369756)
        sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
        var value = composer.rememberedValue()
        // Empty means the slot holds nothing yet, so the timestamp starts at 0L only on first
        // composition; later passes reuse the same state object.
        if (value === Composer.Empty) {
            value = mutableStateOf(0L)
            composer.updateRememberedValue(value)
        }
        composer.endReplaceableGroup()
        val lastClickTime = value as MutableState<Long>
        val modifier: Modifier = composedModifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = ModifyWeldClickAction(minDuration, lastClickTime, weldProcessViewModel, weldItem)
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return modifier
    }
}
