/*
 * Base ViewModel giving subclasses the application Context from AppUtil and a showToast shortcut
 * that forwards to ToastUtil.
 */
package cn.galritra.weld.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.ToastUtil

open class BaseViewModel : ViewModel() {
    protected val context: Context
        get() = AppUtil.getApp()

    protected fun showToast(msg: String) {
        ToastUtil.showToast(msg)
    }
}
