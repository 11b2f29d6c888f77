package cn.galritra.common.lifecycle

/**
 * 采用回调的方式进行数据上报
 */
interface IDataHandler<T> {
    /**
     * 任一Source数据变化后的回调 回调时多个数据请用如下方式:
     *
     * val data1 = dataSet.get<Data1>(Data1::class.java.name)
     * val data2 = dataSet.get<Data2>(Data2::class.java.name)
     */
    fun onDataReady(dataSet: DataSet): T

    /**
     * Keys are the type strings passed to addSource. Returns null both for a null value and for an
     * unknown type.
     */
    interface DataSet {
        fun <D> get(type: String): D?
    }

}
