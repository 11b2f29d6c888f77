/*
 * Wraps ClickableLimitWithDialogFactory in a composed modifier so that each use site gets its own
 * composition-scoped state. On invoke it reads the current LocalIndication and remembers a
 * MutableInteractionSource. It then builds the factory from these together with the caller's
 * duration, view model, weld item and dialog flag. The factory runs inside composed, where it
 * remembers the last click time and attaches the throttled clickable.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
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
 * [ClickableLimitWithDialogFactory] 的修饰器
 */
class ClickableLimitWithDialogModifier(
    private val minDuration: Long,
    private val weldProcessViewModel: WeldProcessViewModel,
    private val weldItem: WeldItem,
    private val showSetWeldProcessDialog: MutableState<Boolean>
) : (Modifier, Composer, Int) -> Modifier {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composedModifier: Modifier, composer: Composer, index: Int): Modifier {
        composer.startReplaceableGroup(-1898322591)
        if (isTraceInProgress()) {
            traceEventStart(
                -1898322591,
                index,
                -1,
                "cn.galritra.ui.clickableLimit.<anonymous> (ModifierExt.kt:24)"
            )
        }
        sourceInformationMarkerStart(composer, 2023513938, "C:CompositionLocal.kt#9igjgp")
        // Because the composition local is read here, the indication follows whatever
        // LocalIndication is provided around this call site.
        val indication: Indication = composer.consume(LocalIndication)
        sourceInformationMarkerEnd(composer)
        composer.startReplaceableGroup(-492369756)
        sourceInformation(composer, "C(remember):Composables.kt#9igjgp")
        var value = composer.rememberedValue()
        // The interaction source is created once per slot and reused on recomposition, so press
        // and indication state stay tied to one object.
        if (value === Composer.Empty) {
            value = MutableInteractionSource()
            composer.updateRememberedValue(value)
        }
        composer.endReplaceableGroup()
        val interactionSource = value as MutableInteractionSource
        val factory = ClickableLimitWithDialogFactory(
            interactionSource,
            indication,
            minDuration,
            weldProcessViewModel,
            weldItem,
            showSetWeldProcessDialog
        )
        // The factory is called from within composed, using that block's currentComposer and index
        // 0, so its remembered timestamp belongs to the composed modifier's own composition.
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
