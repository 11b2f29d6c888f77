/*
 * Request body setting one IO index to an on or off status.
 */
package cn.galritra.weld.network.bean;

public class SetIoParams {
    public int index;
    public boolean status;

    public SetIoParams(int index, boolean status) {
        this.index = index;
        this.status = status;
    }
}
