/*
 * Supplies the value that ComputableLiveData computes on demand, possibly null.
 */
package cn.galritra.common.lifecycle

interface OnCompute<T> {
    fun onCompute(): T?
}
