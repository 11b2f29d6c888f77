/*
 * Request body pairing a craftParamId with a row id.
 */
package cn.galritra.weld.network.bean;

public class WeldToggleParams {
    public long craftParamId;
    public long id;
}
