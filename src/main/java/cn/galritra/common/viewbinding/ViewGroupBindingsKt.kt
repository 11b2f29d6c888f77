/*
 * Four overloads build a ViewBindingProperty delegate for a custom ViewGroup. In layout preview
 * (isInEditMode) the binding is created at once. Otherwise the factory is wrapped for deferred
 * use, lifecycle-aware forms through ViewGroupViewBindingProperty and the rest through
 * LazyViewBindingProperty. The root-id forms first look up the child with that id.
 */
package cn.galritra.common.viewbinding

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

@Deprecated("will be remove")
fun <T : ViewBinding> ViewGroup.viewBinding(
  lifecycleAware: Boolean,
  vbFactory: (ViewGroup) -> T,
): ViewBindingProperty<ViewGroup, T> {
  return if (isInEditMode) {
    EagerViewBindingProperty(vbFactory(this))
  } else if (lifecycleAware) {
    ViewGroupViewBindingProperty { vbFactory(it) }
  } else {
    LazyViewBindingProperty { vbFactory(it) }
  }
}

fun <T : ViewBinding> ViewGroup.viewBinding(
  viewBindingRootId: Int,
  lifecycleAware: Boolean,
  vbFactory: (View) -> T,
): ViewBindingProperty<ViewGroup, T> {
  return if (isInEditMode) {
    // In edit mode the factory receives the ViewGroup itself, not the child with
    // viewBindingRootId.
    EagerViewBindingProperty(vbFactory(this))
  } else if (lifecycleAware) {
    // requireViewById throws if no descendant carries viewBindingRootId, so a wrong id fails when
    // this lambda runs instead of yielding null.
    ViewGroupViewBindingProperty { vbFactory(ViewCompat.requireViewById<View>(it, viewBindingRootId)) }
  } else {
    LazyViewBindingProperty {
      vbFactory(ViewCompat.requireViewById<View>(it, viewBindingRootId))
    }
  }
}

fun <T : ViewBinding> ViewGroup.viewBinding(
  vbFactory: (ViewGroup) -> T,
): ViewBindingProperty<ViewGroup, T> {
  return if (isInEditMode) {
    EagerViewBindingProperty(vbFactory(this))
  } else {
    LazyViewBindingProperty { vbFactory(it) }
  }
}

fun <T : ViewBinding> ViewGroup.viewBinding(
  viewBindingRootId: Int,
  vbFactory: (View) -> T,
): ViewBindingProperty<ViewGroup, T> {
  return if (isInEditMode) {
    EagerViewBindingProperty(vbFactory(this))
  } else {
    LazyViewBindingProperty {
      vbFactory(ViewCompat.requireViewById<View>(it, viewBindingRootId))
    }
  }
}
