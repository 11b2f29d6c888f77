/*
 * Request body naming one weld by a boxed Long id, which may be null.
 */
package cn.galritra.weld.network.bean;

public class SingleWeldSimulationParameters {
    public Long id;

    public SingleWeldSimulationParameters(Long id) {
        this.id = id;
    }
}
