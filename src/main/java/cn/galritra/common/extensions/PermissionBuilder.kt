/*
 * Stores the callbacks for a single permission request, one on grant and one on denial; each is
 * given the permission name and starts as a no-op.
 */
package cn.galritra.common.extensions

class PermissionBuilder {
    var granted: (String) -> Unit = {}
    var denied: (String) -> Unit = {}

    fun granted(callback: (permission: String) -> Unit) {
        granted = callback
    }

    fun denied(callback: (permission: String) -> Unit) {
        denied = callback
    }
}
