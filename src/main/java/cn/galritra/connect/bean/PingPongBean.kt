/*
 * Pairs a Boolean result callback with the coroutine Job checking the pong timeout.
 */
package cn.galritra.connect.bean

import kotlinx.coroutines.Job

data class PingPongBean(
    val resolve: (Boolean)->Unit,
    val checkPongTimeout: Job
)
