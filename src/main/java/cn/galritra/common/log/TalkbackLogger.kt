package cn.galritra.common.log

/**
 * Sends every message under the single tag "Talkback" and puts the caller's childTag in front, so
 * childTag "Focus" with msg "moved" is logged as "Focus-moved". Args are formatted after the
 * prefix is added, so a '%' in childTag also counts as format text.
 */
object TalkbackLogger {

    private const val TAG = "Talkback"
    const val COMMA = ", "

    fun d(childTag: String, msg: String, vararg args: Any?) =
        Logger.d(TAG, getFormatMessage(childTag, msg), *args)

    fun i(childTag: String, msg: String, vararg args: Any?) =
        Logger.i(TAG, getFormatMessage(childTag, msg), *args)

    fun w(childTag: String, msg: String, e: Throwable) =
        Logger.w(TAG, getFormatMessage(childTag, msg), e)

    fun e(childTag: String, msg: String, vararg args: Any?) =
        Logger.e(TAG, getFormatMessage(childTag, msg), *args)

    private fun getFormatMessage(childTag: String, msg: String) = "$childTag-$msg"
}
