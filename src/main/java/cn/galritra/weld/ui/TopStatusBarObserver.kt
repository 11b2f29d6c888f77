/*
 * Copies each observed string into the main page view model's device name, replacing the previous
 * one.
 */
package cn.galritra.weld.ui

import androidx.lifecycle.Observer

class TopStatusBarObserver(
    private val mainPageViewModel: MainPageViewModel
) : Observer<String> {
    override fun onChanged(value: String) {
        mainPageViewModel.deviceName = value
    }
}
