/*
 * Lazily creates one instance per holder with double-checked locking; arg is used only by the
 * first creation and ignored afterwards.
 */
package cn.galritra.common.utils

open class SingleHolder<T, A> constructor(private val creator: (A) -> T) {

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        instance?.let {
            return it
        }

        // Locks on the runtime class, so holders of the same class share one lock.
        synchronized(this.javaClass) {
            instance?.let {
                return it
            }

            val i = creator.invoke(arg)
            instance = i
            return i
        }

    }

}
