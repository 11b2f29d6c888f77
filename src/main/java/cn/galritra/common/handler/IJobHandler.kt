/*
 * Contract for handing out a Handler for jobs and clearing its pending work.
 */
package cn.galritra.common.handler

import android.os.Handler

interface IJobHandler {
    fun newJob(): Handler
    fun cancelJobs()
}
