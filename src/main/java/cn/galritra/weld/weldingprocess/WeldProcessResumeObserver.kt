/*
 * Lifecycle observer that reacts only to ON_RESUME. It zeroes the view model's interval and
 * continuous weld lengths, then reloads the weld list on the main thread after three seconds.
 */
package cn.galritra.weld.weldingprocess

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import cn.galritra.common.log.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WeldProcessResumeObserver(
    private val tag: String,
    private val viewModel: WeldProcessViewModel
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            Logger.i(tag, "onResume")
            viewModel.intervalWeldLenState = 0f
            viewModel.continuousWeldLenState = 0f
            // Each resume launches its own coroutine and earlier launches are not cancelled, so
            // two resumes within three seconds trigger two reloads.
            CoroutineScope(Dispatchers.Main).launch {
                delay(3000)
                viewModel.refreshWeldList()
            }
        }
    }
}
