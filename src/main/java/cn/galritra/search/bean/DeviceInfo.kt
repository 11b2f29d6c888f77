package cn.galritra.search.bean

/**
 * A controller found by the scan: the data of its settings reply plus the address it answered on.
 */
data class DeviceInfo(var ip: String = "", var name: String = "") {
    /** The bare address, without scheme and port. */
    val rawIp: String
        get() = ip.substringAfter("://").substringBefore(":")
}
