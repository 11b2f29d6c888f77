/*
 * Runtime-retained marker annotation without parameters; its companion defines three ascending
 * integer levels, LOW 0 through HIGH 2.
 */
package cn.galritra.common.concurrent

@Retention(AnnotationRetention.RUNTIME)
public annotation class Priority {

    companion object {
        public const val LOW: Int = 0
        public const val NORMAL: Int = 1
        public const val HIGH: Int = 2
    }
}
