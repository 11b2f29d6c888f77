/*
 * String constants used as keys and identifiers by other code; their values are fixed here, and
 * how each one is stored or read is up to the code that uses it.
 */
package cn.galritra.common

object Constant {

    const val foregroundServiceGroupKey = "cn.galritra"

    const val CLOSE_POPUP_REMOVE_PROTECT = "close_popup_remove_protect"

    const val SCREEN_WIDTH_PX = "screen_width_px"
    const val SCREEN_HEIGHT_PX = "screen_height_px"

    const val SOFT_KEYBOARD_HEIGHT = "soft_keyboard_height"

    /**
     * 是否使用release的url
     */
    const val IS_USE_RELEASE_URL = "is_use_release_url"

    const val FINISH_MAIN_ACTIVITY = "finish_main_activity"

    /**
     * 刷新工艺列表
     */
    const val REFRESH_CRAFT_LIST = "refresh_craft_list"
}
