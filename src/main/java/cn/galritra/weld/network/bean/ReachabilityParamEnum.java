/*
 * Two constants, STARTED and RESUMED; their declaration order fixes their ordinal values.
 */
package cn.galritra.weld.network.bean;

public enum ReachabilityParamEnum {
    STARTED,
    RESUMED
}
