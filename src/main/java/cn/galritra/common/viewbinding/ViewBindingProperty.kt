package cn.galritra.common.viewbinding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A delegate that gives a ViewBinding for its owner R. */
interface ViewBindingProperty<in R : Any, out T : ViewBinding> : ReadOnlyProperty<R, T>

/** Holds a binding made up front. */
class EagerViewBindingProperty<in R : Any, out T : ViewBinding>(private val viewBinding: T) :
    ViewBindingProperty<R, T> {
    override fun getValue(thisRef: R, property: KProperty<*>): T = viewBinding
}

/** Makes the binding on first read and keeps it. */
open class LazyViewBindingProperty<in R : Any, out T : ViewBinding>(private val viewBinder: (R) -> T) :
    ViewBindingProperty<R, T> {
    private var viewBinding: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T =
        (viewBinding as T?) ?: viewBinder(thisRef).also { viewBinding = it }
}

/** Makes the binding on first read and keeps it until the owner's lifecycle is destroyed. */
abstract class LifecycleViewBindingProperty<in R : Any, out T : ViewBinding>(private val viewBinder: (R) -> T) :
    ViewBindingProperty<R, T> {
    private var viewBinding: Any? = null

    abstract fun getLifecycleOwner(thisRef: R): LifecycleOwner

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T {
        (viewBinding as T?)?.let { return it }
        val lifecycle = getLifecycleOwner(thisRef).lifecycle
        val binding = viewBinder(thisRef)
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
            viewBinding = binding
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    viewBinding = null
                }
            })
        }
        return binding
    }
}
