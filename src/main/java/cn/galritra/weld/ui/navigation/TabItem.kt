/*
 * Defines the fixed set of app tabs, each pairing a pressed and a normal icon with a title string
 * resource.
 */
package cn.galritra.weld.ui.navigation

import androidx.annotation.StringRes
import cn.galritra.weld.R

/**
 * An entry's name can serve as a navigation route, as SETTINGS_SCREEN_ROUTE does with
 * ABOUT_THE_SOFTWARE.name, so renaming that entry changes the route.
 */
enum class TabItem(val selectedIcon: Int, val unselectedIcon: Int, @StringRes val titleTextId: Int) {
    WELD_PROCESS(R.mipmap.welding_process_pressed_icon, R.mipmap.welding_process_normal_icon, R.string.tab_name_welding_process),
    PROCESS_MANAGEMENT(R.mipmap.process_management_pressed_icon, R.mipmap.process_management_normal_icon, R.string.tab_name_process_management),
    PRODUCTION_DATA(R.mipmap.production_date_pressed_icon, R.mipmap.production_date_normal_icon, R.string.tab_name_production_data),
    ROBOT_SETTINGS(R.mipmap.robot_settings_pressed_icon, R.mipmap.robot_settings_normal_icon, R.string.tab_name_robot_settings),
    ABOUT_THE_SOFTWARE(R.mipmap.settings_pressed_icon, R.mipmap.setting_normal_icon, R.string.tab_name_about_the_software),
}
