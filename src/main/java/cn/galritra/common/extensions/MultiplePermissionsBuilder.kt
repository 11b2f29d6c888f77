/*
 * Stores the callbacks for a request of several permissions, one run when all are granted and one
 * given the denied names; both start as no-ops.
 */
package cn.galritra.common.extensions

class MultiplePermissionsBuilder {
    var allGranted: () -> Unit = {}
    var denied: (List<String>) -> Unit = {}

    fun allGranted(callback: () -> Unit) {
        allGranted = callback
    }

    fun denied(callback: (List<String>) -> Unit) {
        denied = callback
    }
}
