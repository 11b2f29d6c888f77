/*
 * Headless fragment that shows the permission dialogs for MiuiPermission through two Activity
 * Result launchers. requestNow waits until the fragment is created, resets its per-request state,
 * holds ACCESS_BACKGROUND_LOCATION back from the other permissions, and launches the rest first.
 * When that first result has no denials and background location was asked for, the granted and
 * denied lists are kept in the temp fields and a second launch asks for background location alone.
 * Otherwise the first result ends the request, and both paths finish with
 * MiuiPermission.endRequest.
 */
package cn.galritra.common.permission

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import cn.galritra.common.extensions.add
import cn.galritra.common.extensions.supportMiuiPermissionEnable
import cn.galritra.common.log.Logger

class PermissionInvisibleFragment : Fragment() {

    private var miuiPermission: MiuiPermission? = null

    /**
     * True when ACCESS_BACKGROUND_LOCATION was in the requested list. That permission is never put
     * into the first batch.
     */
    private var needSingleRequestBackgroundLocation = false

    /**
     * Set only on the path where descriptions are used, from the entry paired with background
     * location.
     */
    private var backGroundLocationDesc: String? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Both launchers are registered while the fragment is being constructed, because
     * registerForActivityResult must be called before the fragment is created.
     */
    private val requestBackgroundLocationLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onRequestBackgroundLocationPermissionResult(it)
        }

    private val requestMultiplePermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onRequestMultiplePermissionsResult(it)
        }

    /**
     * Results of the first batch, kept until the background location result arrives and then
     * extended with it.
     */
    private var tempGrantedList: MutableList<String> = ArrayList()

    private var tempDeniedList: MutableList<String> = ArrayList()

    /**
     * These flags gate requestNow. If neither is set, the fragment is not yet created; once
     * onDestroy is set, requests are dropped.
     */
    private var onCreate = false

    private var onDestroy = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i(TAG, "onCreate")
        onCreate = true
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i(TAG, "onDestroy")
        onCreate = false
        onDestroy = true
    }

    private fun onRequestBackgroundLocationPermissionResult(grantResultMap: Map<String, Boolean>?) {
        val tempGrantedList = this.tempGrantedList
        val tempDeniedList = this.tempDeniedList
        Logger.i(TAG, "onRequestBackgroundLocationPermissionResult granted: $grantResultMap " +
                "temp granted $tempGrantedList tempDenied $tempDeniedList")
        // the result of the last entry decides
        var grantResult = false
        // A null or empty map leaves grantResult false, so background location is then counted as
        // denied.
        grantResultMap?.entries?.forEach {
            grantResult = it.value
        }
        if (grantResult) {
            tempGrantedList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            tempDeniedList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        // This path is reached only after a first batch with no denials, so the flag passed here
        // equals the background location result.
        this.miuiPermission?.endRequest(tempDeniedList.isEmpty(), tempGrantedList, tempDeniedList)
    }

    private fun onRequestMultiplePermissionsResult(grantResultMap: Map<String, Boolean>?) {
        val grantedList: List<String> = ArrayList()
        val deniedList: List<String> = ArrayList()
        // A null map gives two empty lists, which counts as all granted.
        grantResultMap?.entries?.forEach {
            val key = it.key
            val value = it.value
            if (value) {
                grantedList.add(key)
            } else {
                deniedList.add(key)
            }
        }
        val allGranted = deniedList.isEmpty()
        if (!allGranted) {
            if (this.needSingleRequestBackgroundLocation) {
                // On API 30 and above, the skipped background location request is reported as
                // denied. For example, CAMERA denied with background location requested gives the
                // denied list [CAMERA, ACCESS_BACKGROUND_LOCATION] and false. Below API 30 it
                // appears in neither list.
                if (Build.VERSION.SDK_INT >= 30) {
                    deniedList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
            }
            this.miuiPermission?.endRequest(deniedList.isEmpty(), grantedList, deniedList)
            return
        }
        if (!this.needSingleRequestBackgroundLocation) {
            this.miuiPermission?.endRequest(deniedList.isEmpty(), grantedList, deniedList)
            return
        }
        // need request background permission
        this.tempGrantedList.addAll(grantedList)
        this.tempDeniedList.addAll(deniedList)
        val backGroundLocationDesc = this.backGroundLocationDesc
        val noBackgroundLocationDesc = backGroundLocationDesc.isNullOrEmpty()
        if (noBackgroundLocationDesc ) {
            this.requestBackgroundLocationLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            )
        } else {
            // The description goes right after the permission in the same array, the same
            // permission-then-description layout that requestNow builds.
            this.requestBackgroundLocationLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    this.backGroundLocationDesc!!
                )
            )
        }
    }

    private fun postForResult(callback: () -> Unit) {
        this.handler.post {
            callback()
        }
    }

    fun requestNow(
        permission: MiuiPermission,
        permissionList: List<String>,
        descList: List<String>?
    ) {
        // Neither flag being set means onCreate has not run, so the call is posted again on the
        // main looper every 300 ms until the fragment is created or destroyed.
        if (!this.onCreate && !this.onDestroy) {
            Logger.i(TAG, "onCreate false post task delay")
            this.handler.postDelayed({
                requestNow(permission, permissionList, descList)
            }, 300)
            return
        }
        if (this.onDestroy) {
            // has destroy
            return
        }
        // Per-request state is reset here because one fragment instance can serve several requests
        // in a row.
        this.needSingleRequestBackgroundLocation = false
        this.tempGrantedList.clear()
        this.tempDeniedList.clear()
        this.backGroundLocationDesc = null
        this.miuiPermission = permission
        val descSize = descList?.size ?: 0
        // Descriptions are used only when there is exactly one per permission and
        // supportMiuiPermissionEnable returns true. For example, [CAMERA,
        // ACCESS_BACKGROUND_LOCATION] with [d1, d2] gives requestList [CAMERA, d1] and stores d2
        // as the background description.
        val valid = (descSize == permissionList.size) && supportMiuiPermissionEnable()
        val requestList: List<String> = ArrayList()
        if (valid) {
            for (i in 0 until descSize) {
                val requestPermission = permissionList[i]
                if (requestPermission != Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
                    requestList.add(requestPermission)
                    requestList.add(descList!![i])
                } else {
                    this.backGroundLocationDesc = descList!![i]
                    this.needSingleRequestBackgroundLocation = true
                }
            }
        } else {
            // Without usable descriptions, only permission names go into requestList.
            for (requestPermission in permissionList) {
                if (requestPermission == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
                    this.needSingleRequestBackgroundLocation = true
                } else {
                    requestList.add(requestPermission)
                }
            }
        }
        val bgPermission = this.needSingleRequestBackgroundLocation
        val bgPermissionDesc = this.backGroundLocationDesc
        Logger.i(
            TAG,
            "requestNow requestList:$requestList;bgPermission:${bgPermission};" +
                    "bgPermissionDesc:${bgPermissionDesc}"
        )
        // If only background location was asked for, requestList is empty. An empty result map
        // counts as all granted, so the background request follows.
        this.requestMultiplePermissionLauncher.launch(requestList.toTypedArray())
    }

    companion object {
        const val TAG = "MiuiPermissionFragment"
    }
}
