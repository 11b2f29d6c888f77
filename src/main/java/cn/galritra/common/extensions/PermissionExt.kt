/*
 * Requests Android runtime permissions for activities and fragments, sending each request either
 * through MiuiPermission, which also takes descriptions for the user, or through PermissionX, and
 * reporting the result to callbacks. The public permission and permissions functions first run the
 * caller's builder lambda to collect callbacks. They then choose a path by calling
 * supportMiuiPermissionEnable and checking whether usable descriptions were given. The private
 * request functions take the same callbacks as plain parameters instead. The remaining helpers
 * read the current grant state and rationale flags at once, without showing any dialog.
 */
package cn.galritra.common.extensions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.galritra.common.log.Logger
import cn.galritra.common.permission.MiuiPermission
import cn.galritra.common.utils.RomUtils
import cn.galritra.common.utils.SystemProperties
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback

// request permission
fun FragmentActivity.permission(
    permission: String,
    description: String? = null,
    extension: PermissionBuilder.() -> Unit
) {
    // A fresh builder is made for each call, so callbacks set up for one request never carry over
    // into another.
    val builder = PermissionBuilder()
    builder.extension()
    // The callbacks are read once, right after the lambda has run. The result handlers below use
    // these captured values rather than reading the builder again.
    val granted = builder.granted
    val denied = builder.denied

    // The MIUI path needs the device check to pass and a description that is not empty. A null or
    // empty description always falls back to PermissionX, which does not use the description at
    // all. Example: a description of "" on a qualifying device still goes to PermissionX.
    if (supportMiuiPermissionEnable() && description != null && description.isNotEmpty()) {
        // Only the one requested permission is passed, so the granted and denied callbacks receive
        // that same permission string instead of the library's lists.
        MiuiPermission(this).permission(permission, description)
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    // With a single permission, the all-granted flag alone decides the outcome,
                    // and grantedList and deniedList are ignored.
                    if (allGranted) {
                        granted.invoke(permission)
                    } else {
                        denied.invoke(permission)
                    }
                }
            })
    } else {
        // PermissionX.init receives the activity itself. The result arrives later through the
        // callback, not as a return value of this function.
        PermissionX.init(this)
            .permissions(permission)
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (allGranted) {
                        granted.invoke(permission)
                    } else {
                        denied.invoke(permission)
                    }
                }
            })
    }

}

// request permission
fun FragmentActivity.permissions(
    permissions: Array<out String>,
    descriptions: Array<String>? = null,
    extension: MultiplePermissionsBuilder.() -> Unit
) {
    // As in the single-permission form, the lambda fills the builder first. Its allGranted and
    // denied callbacks are then captured for the result, which arrives later.
    val builder = MultiplePermissionsBuilder()
    builder.extension()
    val allGranted = builder.allGranted
    val denied = builder.denied
    // For the MIUI path, the descriptions must match the permissions one to one by count. Unlike
    // the single form, empty description strings are not rejected here. Example: three permissions
    // with two descriptions go to PermissionX, which ignores the descriptions.
    if (supportMiuiPermissionEnable() && descriptions != null
        && permissions.size == descriptions.size
    ) {
        // Both arrays are turned into lists, so the MIUI request pairs each permission with the
        // description at the same position.
        MiuiPermission(this)
            .permissions(permissions.toList(), descriptions.toList())
            .request(object : RequestCallback {
                override fun onResult(
                    isAllGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    // The success callback takes no arguments. On any denial only the library's
                    // denied list is passed on, so in a mixed result the granted entries are not
                    // reported.
                    if (isAllGranted) {
                        allGranted.invoke()
                    } else {
                        denied.invoke(deniedList)
                    }
                }
            })
    } else {
        // The spread operator hands the array to PermissionX as varargs.
        PermissionX.init(this)
            .permissions(*permissions)
            .request(object : RequestCallback {
                override fun onResult(
                    isAllGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (isAllGranted) {
                        allGranted.invoke()
                    } else {
                        denied.invoke(deniedList)
                    }
                }
            })
    }
}

// request permission
fun Fragment.permission(
    permission: String,
    description: String? = null,
    extension: PermissionBuilder.() -> Unit
) {
    // Same flow as the FragmentActivity version, except that MiuiPermission and PermissionX are
    // created from the fragment instead of an activity.
    val builder = PermissionBuilder()
    builder.extension()
    val granted = builder.granted
    val denied = builder.denied

    if (supportMiuiPermissionEnable() && description != null && description.isNotEmpty()) {
        MiuiPermission(this).permission(permission, description)
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (allGranted) {
                        granted.invoke(permission)
                    } else {
                        denied.invoke(permission)
                    }
                }
            })
    } else {
        PermissionX.init(this)
            .permissions(permission)
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (allGranted) {
                        granted.invoke(permission)
                    } else {
                        denied.invoke(permission)
                    }
                }
            })
    }
}

// request permission
fun Fragment.permissions(
    permissions: Array<out String>,
    descriptions: Array<String>? = null,
    extension: MultiplePermissionsBuilder.() -> Unit
) {
    // Mirrors the activity version, with the same description-count check and the same mapping of
    // the result onto allGranted or denied(deniedList).
    val builder = MultiplePermissionsBuilder()
    builder.extension()
    val allGranted = builder.allGranted
    val denied = builder.denied
    if (supportMiuiPermissionEnable() && descriptions != null
        && permissions.size == descriptions.size
    ) {
        MiuiPermission(this)
            .permissions(permissions.toList(), descriptions.toList())
            .request(object : RequestCallback {
                override fun onResult(
                    isAllGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (isAllGranted) {
                        allGranted.invoke()
                    } else {
                        denied.invoke(deniedList)
                    }
                }
            })
    } else {
        PermissionX.init(this)
            .permissions(*permissions)
            .request(object : RequestCallback {
                override fun onResult(
                    isAllGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (isAllGranted) {
                        allGranted.invoke()
                    } else {
                        denied.invoke(deniedList)
                    }
                }
            })
    }
}

/**
 * Takes the callbacks directly as parameters, each a no-op by default, instead of filling a
 * builder. The path choice and the result mapping match the public permission function.
 */
private fun FragmentActivity.requestPermission(
    permission: String,
    description: String? = null,
    granted: (String) -> Unit = {},
    denied: (String) -> Unit = {}
) {
    if (supportMiuiPermissionEnable() && description != null && description.isNotEmpty()) {
        MiuiPermission(this).permission(permission, description)
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (allGranted) {
                        granted.invoke(permission)
                    } else {
                        denied.invoke(permission)
                    }
                }
            })
    } else {
        PermissionX.init(this)
            .permissions(permission)
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (allGranted) {
                        granted.invoke(permission)
                    } else {
                        denied.invoke(permission)
                    }
                }
            })
    }
}

// 在意图权限时使用 推荐使用 permission
private fun FragmentActivity.requestMultiplePermissions(
    permissions: Array<out String>,
    descriptions: Array<String>? = null,
    allGranted: () -> Unit = {},
    denied: (List<String>) -> Unit = {}
) {
    // Because of the no-op defaults, an outcome with no supplied handler is dropped. The choice
    // between MIUI and PermissionX uses the same count match as the public permissions function.
    if (supportMiuiPermissionEnable() && descriptions != null
        && permissions.size == descriptions.size
    ) {
        MiuiPermission(this)
            .permissions(permissions.toList(), descriptions.toList())
            .request(object : RequestCallback {
                override fun onResult(
                    isAllGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (isAllGranted) {
                        allGranted.invoke()
                    } else {
                        denied.invoke(deniedList)
                    }
                }
            })
    } else {
        PermissionX.init(this)
            .permissions(*permissions)
            .request(object : RequestCallback {
                override fun onResult(
                    isAllGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (isAllGranted) {
                        allGranted.invoke()
                    } else {
                        denied.invoke(deniedList)
                    }
                }
            })
    }
}

/**
 * Fragment counterpart of the parameter-based single request, passing the fragment to both
 * MiuiPermission and PermissionX.init.
 */
private fun Fragment.requestPermission(
    permission: String,
    description: String? = null,
    granted: (String) -> Unit = {},
    denied: (String) -> Unit = {}
) {
    if (supportMiuiPermissionEnable() && description != null && description.isNotEmpty()) {
        MiuiPermission(this).permission(permission, description)
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (allGranted) {
                        granted.invoke(permission)
                    } else {
                        denied.invoke(permission)
                    }
                }
            })
    } else {
        PermissionX.init(this)
            .permissions(permission)
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (allGranted) {
                        granted.invoke(permission)
                    } else {
                        denied.invoke(permission)
                    }
                }
            })
    }
}
//在意图权限时使用 推荐使用 permission
private fun Fragment.requestMultiplePermissions(
    permissions: Array<out String>,
    descriptions: Array<String>? = null,
    allGranted: () -> Unit = {},
    denied: (List<String>) -> Unit = {}
) {
    // Descriptions are used only when their count equals the permission count and the device check
    // passes. Otherwise PermissionX is used and the descriptions are ignored.
    if (supportMiuiPermissionEnable() && descriptions != null
            && permissions.size == descriptions.size
    ) {
        MiuiPermission(this)
                .permissions(permissions.toList(), descriptions.toList())
                .request(object : RequestCallback {
                    override fun onResult(
                            isAllGranted: Boolean,
                            grantedList: MutableList<String>,
                            deniedList: MutableList<String>
                    ) {
                        if (isAllGranted) {
                            allGranted.invoke()
                        } else {
                            denied.invoke(deniedList)
                        }
                    }
                })
    } else {
        PermissionX.init(this)
                .permissions(*permissions)
                .request(object : RequestCallback {
                    override fun onResult(
                            isAllGranted: Boolean,
                            grantedList: MutableList<String>,
                            deniedList: MutableList<String>
                    ) {
                        if (isAllGranted) {
                            allGranted.invoke()
                        } else {
                            denied.invoke(deniedList)
                        }
                    }
                })
    }
}


// 检查权限是否全部已授予
fun Context.isPermissionGranted(vararg permissions: String): Boolean {
    // Stops at the first permission that is not granted. With no arguments the loop never runs and
    // the result is true.
    for (it in permissions) {
        // checkSelfPermission only reads the current grant state and never prompts the user.
        val has = ContextCompat.checkSelfPermission(this, it)
        if (has != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

// 检查是否拒绝 且勾选不再请求
fun Fragment.isPermissionDeniedForever(vararg permissions: String): Boolean {
    // Returns true as soon as any permission reports shouldShowRequestPermissionRationale as false.
    // With no arguments it returns false.
    for (it in permissions) {
        // The platform reports this flag as false also for a permission that has never been
        // requested, so the result is meaningful only after a request has been denied.
        val has = shouldShowRequestPermissionRationale(it)
        if (!has) {
            // 返回具体信息 false 代表勾选了不再提醒
            return true
        }
    }
    return false
}

// 检查是否拒绝 且勾选不再请求
fun Fragment.checkPermissionDeniedForever(vararg permissions: String): List<String> {
    // Collects every permission whose rationale flag is false, in input order. Empty input gives an
    // empty list.
    val deniedList = mutableListOf<String>()
    permissions.forEach {
        val has = shouldShowRequestPermissionRationale(it)
        if (!has) {
            // 返回具体信息 false 代表勾选了不再提醒
            deniedList.add(it)
        }
    }
    return deniedList
}

// 检查是否拒绝 且勾选不再请求
fun Activity.isPermissionDeniedForever(vararg permissions: String): Boolean {
    // Returns true at the first permission whose rationale flag is false. Empty input gives false.
    for (it in permissions) {
        // Uses ActivityCompat, so the same call works on every API level. As with the fragment
        // version, the flag is false before any request too, so call this after a denial.
        val has = ActivityCompat.shouldShowRequestPermissionRationale(this, it)
        if (!has) {
            // 返回具体信息 false 代表勾选了不再提醒
            return true
        }
    }
    return false
}

// 检查是否拒绝 且勾选不再请求
fun Activity.checkPermissionDeniedForever(vararg permissions: String): List<String> {
    // Unlike isPermissionDeniedForever, this checks every permission and returns all whose
    // rationale flag is false, in input order. An empty input gives an empty list.
    val deniedList = mutableListOf<String>()
    permissions.forEach {
        val has = ActivityCompat.shouldShowRequestPermissionRationale(this, it)
        if (!has) {
            // 返回具体信息 false 代表勾选了不再提醒
            deniedList.add(it)
        }
    }
    return deniedList
}

// 检查权限 返回未允许的权限
fun Context.checkPermissions(vararg permissions: String): List<String> {
    // Collects the permissions that are not granted, in input order, and keeps any duplicates from
    // the input. An empty result matches isPermissionGranted returning true for the same
    // arguments.
    val deniedList = arrayListOf<String>()
    permissions.forEach {
        val has = ContextCompat.checkSelfPermission(this, it)
        if (has != PackageManager.PERMISSION_GRANTED) {
            deniedList.add(it)
        }
    }
    return deniedList
}

/**
 * Decides whether the MIUI permission flow may be used. All five conditions below must hold at
 * once, and any one of them failing sends the request to PermissionX.
 */
fun supportMiuiPermissionEnable(): Boolean {
    // Compares the application package name with a fixed value, so any other package makes the
    // result false.
    val teachPad = TextUtils.equals(application.packageName, "cn.galritra")
    val isXiaomi = RomUtils.isXiaomi()
    // Global MIUI ROMs are excluded, so only ROMs that are not global qualify.
    val globalMiuiRom = SystemProperties.isGlobalMiuiRom
    // The running SDK level must be at least Android Q, API 29. Example: SDK 28 gives false even
    // on a MIUI 12 device that meets every other condition.
    val versionPie = Build.VERSION.SDK_INT
    // The MIUI version is compared as a number with 12. Example: version 11 yields false, while 12
    // or higher passes this condition.
    val miuiRomVersion = SystemProperties.miuiRomVersion
    val result = teachPad && isXiaomi && !globalMiuiRom
            && versionPie >= Build.VERSION_CODES.Q && miuiRomVersion >= 12
    // Every call logs each input and the result. Each request function above calls this check
    // first, so every permission request writes one info line through Logger.
    val message = "supportMiuiPermissionEnable:$result , package name:${application.packageName} " +
            ",miRom:$isXiaomi ,globalMiuiRom:$globalMiuiRom ,buildVersion:${Build.VERSION.SDK_INT}" +
            " ,miuiRomVersion:$miuiRomVersion"
    Logger.i("PermissionExt", message)
    return result
}
