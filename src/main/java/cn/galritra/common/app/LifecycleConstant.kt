/*
 * Names the intent extras, the type and action values, the lifecycle event names and the delimiter
 * that the lifecycle broadcasts use between processes.
 */
package cn.galritra.common.app

internal const val ON_PRE_CREATED = "onPreCreated"

internal const val ON_POST_CREATED = "onPostCreated"

internal const val ON_CREATED = "onCreated"

internal const val ON_START = "onStart"

internal const val ON_RESUME = "onResume"

internal const val ON_PAUSE = "onPause"

internal const val ON_STOP = "onStop"

internal const val ON_DESTROY = "onDestroy"

internal const val TYPE_ACTIVITY = "activity"

internal const val EXTRA_TYPE = "type"

internal const val EXTRA_DATA = "data"

internal const val EXTRA_ACTION = "action"

internal const val ACTION_INIT = "init"

internal const val ACTION_PUT = "put"

internal const val ACTION_REMOVE = "remove"

internal const val ACTION_FINISH = "finish"

internal const val ACTION_EXIT = "exit"

internal const val EXTRA_PID = "pid"

/**
 * Joins an activity name and a lifecycle name in put data, as in "com.x.MainActivity->onResume",
 * which the receiver splits at its first occurrence.
 */
internal const val DATA_DELIMITER = "->"
