/*
 * Builds a weld item's modify-click modifier by driving the composer it is given by hand. It reads
 * the current indication and keeps one interaction source in a remembered slot. It then wraps the
 * input in composed with a ClickableLimitFactory built from those two values plus minDuration, the
 * view model and the item. All per-element click state therefore lives in the factory's own
 * composition.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import cn.galritra.weld.network.bean.WeldItem

/**
 * [ClickableLimitFactory] 的修饰器
 */
class ModifyWeldClickableLimitModifier(
    private val minDuration: Long,
    private val weldProcessViewModel: WeldProcessViewModel,
    private val weldItem: WeldItem
) : (Modifier, Composer, Int) -> Modifier {
    /**
     * The result is wrapped in composed so that the interaction source and click time are per
     * element, not shared by all users of one instance.
     */
    @OptIn(InternalComposeApi::class)
    override fun invoke(composedModifier: Modifier, composer: Composer, index: Int): Modifier {
        // This group is closed just before the return, so the body must not return early or the
        // composer's groups would be unbalanced.
        composer.startReplaceableGroup(-1898322591)
        // Tracing is opt-in; the matching end call below is guarded by the same check.
        if (isTraceInProgress()) {
            traceEventStart(
                -1898322591,
                index,
                -1,
                "cn.galritra.ui.clickableLimit.<anonymous> (ModifierExt.kt:24)"
            )
        }
        // The marker calls must stay paired around the consume call.
        sourceInformationMarkerStart(composer, 2023513938, "C:CompositionLocal.kt#9igjgp")
        // The current LocalIndication is read so press feedback follows the surrounding default.
        val indication: Indication = composer.consume(LocalIndication)
        sourceInformationMarkerEnd(composer)
        // The inner group holds only the remembered slot and closes right after it, which keeps
        // the slot at a fixed place.
        composer.startReplaceableGroup(-492369756)
        sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
        // On first composition the slot is Composer.Empty, so the source is created and stored;
        // later passes get that same object back.
        var value = composer.rememberedValue()
        // The source is created once per composition position and kept across recompositions. The
        // inner clickable reuses it.
        if (value === Composer.Empty) {
            value = MutableInteractionSource()
            composer.updateRememberedValue(value)
        }
        composer.endReplaceableGroup()
        // Only a MutableInteractionSource is ever stored in this slot, so the cast holds.
        val interactionSource = value as MutableInteractionSource
        val factory = ClickableLimitFactory(interactionSource, indication, minDuration, weldProcessViewModel, weldItem)
        // The factory runs later in the element's own composition. The index 0 is used only for
        // tracing.
        val modifier: Modifier = composedModifier.composed(
            factory = { factory(this, currentComposer, 0) }
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return modifier
    }
}
