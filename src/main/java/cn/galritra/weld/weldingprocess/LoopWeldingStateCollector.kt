package cn.galritra.weld.weldingprocess

import kotlinx.coroutines.flow.FlowCollector

/**
 * Asks the provider for the current welding state on every emitted tick and ignores the tick's
 * integer value.
 */
internal class LoopWeldingStateCollector(
    private val model: WeldProcessViewModel,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        model.weldProcessProvider.getWeldingState(LoopWeldingStateResponseHandler(model))
    }

}
