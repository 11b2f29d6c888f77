/*
 * Supplies the lifecycle owner by casting the ViewGroup's context, throwing IllegalStateException
 * through error when that context is not a LifecycleOwner.
 */
package cn.galritra.common.viewbinding

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

class ViewGroupViewBindingProperty<V : ViewGroup, T : ViewBinding>(viewBinder: (V) -> T) :
  LifecycleViewBindingProperty<V, T>(viewBinder) {
  override fun getLifecycleOwner(thisRef: V): LifecycleOwner {
    return thisRef.context as? LifecycleOwner ?: error("Fragment doesn't have view associated with it or the view has been destroyed")
  }
}
