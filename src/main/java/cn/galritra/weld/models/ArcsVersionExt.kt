/*
 * Decides whether a version string reaches a feature's minimum. Each feature has two minimums, one
 * for versions containing "-rc." and one for all others. Each wrapper passes its pair to
 * supportFunction, which picks the minimum by substring and hands the comparison to
 * CompareVersionNameUtil. PermissionManager uses supportAdminAndOperator on the cached
 * arcsVersion.
 */
package cn.galritra.weld.models

import cn.galritra.weld.settings.CompareVersionNameUtil

/**
 * 示教时间最小支持版本：0.28.1-rc.15 / 0.29.0-alpha.16
 */
private const val MIN_VERSION_SUPPORT_RC__TEACH_TIME = "0.28.1-rc.15"
private const val MIN_VERSION_SUPPORT_ALPHA_TEACH_TIME = "0.29.0-alpha.16"

/**
 * 安装方向最小支持版本：0.28.1-rc.10 / 0.29.0-alpha.14
 */
private const val MIN_VERSION_SUPPORT_MOUNTING_DIRECTION = "0.28.1-rc.10"
private const val MIN_VERSION_SUPPORT_ALPHA_MOUNTING_DIRECTION = "0.29.0-alpha.14"

/**
 * 可达性最小支持版本：0.28.1-rc.23 / 0.29.0-alpha.28
 */
private const val MIN_VERSION_SUPPORT_RC_REACHABILITY = "0.28.1-rc.23"
private const val MIN_VERSION_SUPPORT_ALPHA_REACHABILITY = "0.29.0-alpha.28"

/**
 * 接口设置IO最小支持版本：0.28.1-rc.27 / 0.29.0-alpha.34
 */
private const val MIN_VERSION_SUPPORT_RC_SET_IO_BY_HTTP = "0.28.1-rc.27"
private const val MIN_VERSION_SUPPORT_ALPHA__SET_IO_BY_HTTP = "0.29.0-alpha.34"

/**
 * 生产数据最小支持版本：0.28.2-rc.1 / 0.29.0-alpha.45
 */
private const val MIN_VERSION_SUPPORT_RC_POST_PRODUCTION_DATA = "0.28.2-rc.1"
private const val MIN_VERSION_SUPPORT_ALPHA_POST_PRODUCTION_DATA = "0.29.0-alpha.45"

/**
 * 管理员与操作人员分开最小支持版本：0.28.2-rc.4 / 0.29.0-alpha.50
 */
private const val MIN_VERSION_SUPPORT_RC_ADMIN_AND_OPERATOR = "0.28.2-rc.4"
private const val MIN_VERSION_SUPPORT_ALPHA_ADMIN_AND_OPERATOR = "0.29.0-alpha.50"

/**
 * 版本判断逻辑：
 * - 含有 "-rc." 的版本与 rc 最小版本比较，其余与 alpha 最小版本比较（相等视为支持）
 */
fun String.supportFunction(alphaVersion: String, rcVersion: String): Boolean {
    // For example, "0.28.1-rc.20" is compared with the rc minimum. "0.29.0-alpha.20", or a plain
    // "0.29.0" with no suffix, is compared with the alpha minimum. The minimum goes first and the
    // candidate second.
    return if (this.contains("-rc.")) {
        CompareVersionNameUtil.compareVersionNameConsiderEquals(rcVersion, this, true)
    } else {
        CompareVersionNameUtil.compareVersionNameConsiderEquals(alphaVersion, this, true)
    }
}

/**
 * 示教时间
 */
fun String.supportTeachTime(): Boolean {
    // "0.28.1-rc.15" is exactly the rc minimum here, so it counts as supported.
    return supportFunction(
        alphaVersion = MIN_VERSION_SUPPORT_ALPHA_TEACH_TIME,
        rcVersion = MIN_VERSION_SUPPORT_RC__TEACH_TIME
    )
}

/**
 * 安装方向
 */
fun String.supportMountingDirection(): Boolean {
    return supportFunction(
        alphaVersion = MIN_VERSION_SUPPORT_ALPHA_MOUNTING_DIRECTION,
        rcVersion = MIN_VERSION_SUPPORT_MOUNTING_DIRECTION
    )
}

/**
 * 可达性
 */
fun String.supportReachability(): Boolean {
    return supportFunction(
        alphaVersion = MIN_VERSION_SUPPORT_ALPHA_REACHABILITY,
        rcVersion = MIN_VERSION_SUPPORT_RC_REACHABILITY
    )
}

/**
 * 接口设置IO
 */
fun String.supportSetIoByHttp(): Boolean {
    return supportFunction(
        alphaVersion = MIN_VERSION_SUPPORT_ALPHA__SET_IO_BY_HTTP,
        rcVersion = MIN_VERSION_SUPPORT_RC_SET_IO_BY_HTTP
    )
}

/**
 * 生产数据
 */
fun String.supportPostProductionData(): Boolean {
    return supportFunction(
        alphaVersion = MIN_VERSION_SUPPORT_ALPHA_POST_PRODUCTION_DATA,
        rcVersion = MIN_VERSION_SUPPORT_RC_POST_PRODUCTION_DATA
    )
}

/**
 * 管理员操作人员分开
 */
fun String.supportAdminAndOperator(): Boolean {
    // "0.28.2-rc.4" and "0.29.0-alpha.50" are the exact thresholds. Any other string without
    // "-rc." is compared with the alpha value.
    return supportFunction(
        alphaVersion = MIN_VERSION_SUPPORT_ALPHA_ADMIN_AND_OPERATOR,
        rcVersion = MIN_VERSION_SUPPORT_RC_ADMIN_AND_OPERATOR
    )
}
