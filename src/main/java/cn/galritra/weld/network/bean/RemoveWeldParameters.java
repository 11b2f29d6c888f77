/*
 * Request body naming, by its long id, the weld entry to remove.
 */
package cn.galritra.weld.network.bean;

public class RemoveWeldParameters {
    public long id;

    public RemoveWeldParameters(long id) {
        this.id = id;
    }
}
