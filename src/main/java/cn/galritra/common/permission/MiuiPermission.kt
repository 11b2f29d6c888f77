/*
 * Builder-style front end for runtime permission requests that does the work inside a headless
 * PermissionInvisibleFragment. A caller binds an activity or a fragment, sets permissions and
 * their descriptions with permission or permissions, and then calls request. request validates the
 * setup, finds or adds the tagged helper fragment in the host's FragmentManager, and hands itself
 * over through requestNow. The helper reports back through endRequest, which passes the lists to
 * the RequestCallback, removes the helper fragment and clears the in-flight flag so that the next
 * request can start.
 */
package cn.galritra.common.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.galritra.common.log.Logger
import cn.galritra.common.utils.ArrayUtils

import com.permissionx.guolindev.callback.RequestCallback

class MiuiPermission {

    private var activity: FragmentActivity? = null

    private var fragment: Fragment? = null

    private var permissionList: List<String>? = null

    private var descList: List<String>? = null

    private var requestCallback: RequestCallback? = null

    /**
     * Set by request and cleared only in endRequest. While it is true, further request calls
     * return without doing anything.
     */
    private var inRequestFlow = false

    constructor(activity: FragmentActivity) {
        this.activity = activity
    }

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    fun permission(permission: String, description: String) = apply {
        this.permissionList = listOf(permission)
        this.descList = listOf(description)
    }

    /**
     * Descriptions are matched to permissions by index. The helper uses them only when both lists
     * have the same size.
     */
    fun permissions(permissions: List<String>, descriptions: List<String>) = apply {
        this.permissionList = permissions
        this.descList = descriptions
    }

    fun request(callback: RequestCallback?) {
        if (inRequestFlow) {
            return
        }
        val permissionList = this.permissionList
        val descList = this.descList
        Logger.i(TAG, "start request permissionList $permissionList; descList $descList")
        inRequestFlow = true
        this.requestCallback = callback
        checkParamValid()
        // If getInvisibleFragment caught an exception and returned null, nothing is launched and
        // the callback is not called.
        getInvisibleFragment()?.requestNow(this, this.permissionList!!, this.descList)
    }

    internal fun endRequest(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        Logger.i(TAG, "end request grantedList $grantedList; deniedList $deniedList")
        this.requestCallback?.onResult(allGranted, grantedList, deniedList)
        // The helper is removed before the flag is reset, so the next request finds no fragment
        // under the tag and adds a new instance.
        removeInvisibleFragment()
        inRequestFlow = false
    }

    private fun checkParamValid() {
        val pass = this.activity != null || this.fragment != null
        if (!pass) {
            throw IllegalStateException("activity and fragment can not both be null !")
        }
        if (ArrayUtils.isEmpty(this.permissionList)) {
            throw IllegalStateException("permissionList can not be null !")
        }
    }

    private fun removeInvisibleFragment() {
        val existedFragment = getFragmentManager().findFragmentByTag(FRAGMENT_TAG)
        Logger.i(TAG, "removeInvisibleFragment $existedFragment")
        if (existedFragment != null) {
            try {
                // commitNowAllowingStateLoss removes the fragment synchronously and is allowed
                // after the host has saved its state. Any exception is logged and swallowed.
                getFragmentManager().beginTransaction()
                    .remove(existedFragment)
                    .commitNowAllowingStateLoss()
            } catch (e : Exception) {
                Logger.i(TAG, "removeInvisibleFragment exception $e")
            }
        }
    }

    private fun getFragmentManager(): FragmentManager {
        var fragmentManager: FragmentManager? = null
        // The bound fragment's child manager takes priority. The activity's manager is used only
        // when no fragment manager was obtained that way.
        if (this@MiuiPermission.fragment != null) {
            fragmentManager = this@MiuiPermission.fragment?.childFragmentManager
        }
        if (fragmentManager == null) {
            fragmentManager = this@MiuiPermission.activity!!.supportFragmentManager
        }
        return fragmentManager
    }

    private fun getInvisibleFragment(): PermissionInvisibleFragment? {
        var invisibleFragment: PermissionInvisibleFragment? = null
        try {
            val existedFragment = getFragmentManager().findFragmentByTag(FRAGMENT_TAG)
            Logger.i(TAG, "findFragmentByTag existedFragment is $existedFragment")
            // Reusing the fragment found by tag keeps a single helper per FragmentManager. If
            // another type of fragment holds that tag, the cast throws, and the catch turns that
            // into a null result.
            invisibleFragment = if (existedFragment != null) {
                existedFragment as PermissionInvisibleFragment
            } else {
                // Committing now makes the new instance findable by tag straight away. requestNow
                // still checks whether its onCreate has run and retries if it has not.
                PermissionInvisibleFragment().also {
                    getFragmentManager().beginTransaction()
                        // PermissionInvisibleFragment is not an app component (only a helper for permission request)
                        .add(it, FRAGMENT_TAG)
                        .commitNowAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            Logger.i(TAG, "get invisibleFragment exception $e")
        }
        return invisibleFragment
    }

    companion object {
        private const val FRAGMENT_TAG = "PermissionInvisibleFragment"

        const val TAG = "MiuiPermission"
    }
}
