package cn.galritra.common.extensions

import android.os.IInterface
import android.os.RemoteCallbackList
import androidx.databinding.ObservableArrayList
import cn.galritra.common.log.Logger
import java.util.LinkedList

/**
 * Appends by inserting at index size, so it has the same no-op rule as the overload below.
 */
inline fun <T> List<T>.add(element: T) = add(size, element)

inline fun <T> List<T>.add(index: Int, element: T) {
    // When the receiver is not a MutableList at runtime, nothing is added and no error is raised.
    // A read-only Java list, such as a listOf result, passes the MutableList check, so its refusal
    // is dropped too.
    when (this) {
        is MutableList<T> -> try { this.add(index, element) } catch (e: UnsupportedOperationException) {}
        is LinkedList<T> -> this.add(index, element)
        is ObservableArrayList<T> -> this.add(index, element)
        else -> {}
    }
}

inline fun <T> List<T>.addAll(elements: List<T>) {
    when (this) {
        is MutableList<T> -> try { this.addAll(elements) } catch (e: UnsupportedOperationException) {}
        is LinkedList<T> -> this.addAll(elements)
        is ObservableArrayList<T> -> this.addAll(elements)
        else -> {}
    }
}

/**
 * Returns null when nothing was removed. A removed null element also gives null, so the two cases
 * can't be told apart.
 */
inline fun <T> List<T>.remove(index: Int): T? {
    return when (this) {
        is MutableList<T> -> try { this.removeAt(index) } catch (e: UnsupportedOperationException) { null }
        is LinkedList<T> -> this.removeAt(index)
        is ObservableArrayList<T> -> this.removeAt(index)
        else -> null
    }
}

inline fun <T> List<T>.newObservable(elements: List<T>? = null): ObservableArrayList<T> {
    return ObservableArrayList<T>().also {
        // A non-null elements argument replaces the receiver as the source. The result is always a
        // new list.
        if (elements != null) it.addAll(elements) else it.addAll(this)
    }
}

/**
 * Returns the largest value produced by [selector] for the elements of the list,
 * or [def] when the list is empty.
 */
inline fun <T, R : Comparable<R>> List<T>.maxOfOrDefault(def: R, selector: (T) -> R): R {
    return if (isEmpty()) def else maxOf(selector)
}

/**
 * Returns the smallest value produced by [selector] for the elements of the list,
 * or [def] when the list is empty.
 */
inline fun <T, R : Comparable<R>> List<T>.minOfOrDefault(def: R, selector: (T) -> R): R {
    return if (isEmpty()) def else minOf(selector)
}

/**
 * Every beginBroadcast must be matched by finishBroadcast. The finally block ensures that even on
 * an exception or an early return from the inlined action.
 */
inline fun <T : IInterface> RemoteCallbackList<T>.forEach(action: (value: T) -> Unit) {
    try {
        try {
            val size = beginBroadcast()
            // The catch wraps the whole loop, so the first failing action skips the remaining
            // callbacks. The error is logged, not rethrown.
            for (i in 0 until size) {
                val item = getBroadcastItem(i)
                action(item)
            }
        } catch (e: Exception) {
            Logger.e("An exception occurred during RemoteCallbackList forEach", e)
        }
    } finally {
        try {
            finishBroadcast()
        } catch (e: Exception) {
            Logger.e("An exception occurred when finishBroadcast", e)
        }
    }
}
