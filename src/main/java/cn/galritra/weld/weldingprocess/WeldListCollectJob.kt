package cn.galritra.weld.weldingprocess

/**
 * Feeds every weld list the provider's flow emits into WeldListCollector.
 */
internal class WeldListCollectJob(
    private val model: WeldProcessViewModel,
) {

    suspend fun collect() {
        model.weldProcessProvider.weldListFlow.collect(WeldListCollector(model))
    }

}
