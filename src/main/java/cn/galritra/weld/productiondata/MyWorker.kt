/*
 * Fetches a welding production report from a device on the local network and uploads it as JSON to
 * a remote endpoint, once at start and then hourly from about the next full hour. start() clears
 * stale saved data, cancels earlier work tagged WORK_TAG, posts once, and queues MyOneTimeWorker
 * to run at the next hour plus up to ten random minutes. That worker enqueues the hourly periodic
 * MyWorker, whose doWork repeats the fetch-then-post chain during hours 8 to 23. The chain runs
 * through asynchronous OkHttp callbacks: GET report, connectivity check with a possible switch to
 * mobile data, then POST. If the GET fails, today's copy saved in SharedPreferences is posted
 * instead, with the companion field productionDataTemp preventing the same dataTime from being
 * sent twice.
 */
package cn.galritra.weld.productiondata

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.TimeDateUtil
import cn.galritra.network.entity.ApiResponse
import cn.galritra.util.ContainerUtil
import cn.galritra.util.GsonUtil
import cn.galritra.util.PreferenceUtils
import cn.galritra.weld.WeldConstants
import cn.galritra.weld.models.supportPostProductionData
import cn.galritra.weld.network.bean.ProductionData
import cn.galritra.weld.settings.SettingInfoCacher
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * doWork only starts asynchronous OkHttp calls and returns at once, so the Result it reports never
 * reflects whether the fetch or upload succeeded.
 */
class MyWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    companion object {
        const val TAG = "ProductionData"
        const val WORK_TAG = "ProductionDataTag"
        const val DEVICE_IP = "DEVICE_IP"
        const val PRE_KEY_USE_HONG_LU_SERVER = "PRE_KEY_USE_HONG_LU_SERVER"

        /**
         * Process-wide record of the last saved report sent on the fetch-failure path; start()
         * resets it to null, so the first fallback after each start always posts.
         */
        var productionDataTemp: ProductionData? = null
        /**
         * One client shared by the GET and the POST; each request also sends "Connection: close",
         * so connections are not reused between runs.
         */
        private val client: OkHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(false) // 禁用重试
            .connectTimeout(10, TimeUnit.SECONDS)  // 设置连接超时时间
            .readTimeout(10, TimeUnit.SECONDS)    // 设置读取超时时间
            .writeTimeout(10, TimeUnit.SECONDS)   // 设置写超时时间
            .build()

        /**
         * Must be called with the device IP to begin the cycle; calling it again cancels both the
         * pending one-time worker and the periodic worker, because both carry WORK_TAG.
         */
        fun start(ip: String) {
            productionDataTemp = null
            Logger.i(TAG, "start, ip:$ip")
            // 清理没用了保存的数据
            clearOldData(AppUtil.getApp())
            val workManager = WorkManager.getInstance(AppUtil.getApp())
            // Cancelling before any enqueue keeps repeated start() calls from stacking several
            // hourly chains.
            workManager.cancelAllWorkByTag(WORK_TAG)
                val settingInfo = SettingInfoCacher.getInstance().settingInfo
                val softwareVersion = settingInfo?.arcsVersion
                // A null arcsVersion counts as unsupported; the early return then leaves nothing
                // scheduled, since old work was already cancelled above.
                val support = softwareVersion != null && softwareVersion.supportPostProductionData()
                if (!support) {
                    Logger.e(TAG, "start, arcs do not support post production")
                    return
                }
                // 开始的时候，要提交一次
                Logger.i(TAG, "start, post data at the first time")
                // Returns immediately; the fetch and post continue on OkHttp threads while the
                // delayed request is queued below.
                getProductionReport(ip)
                // 下一次从整点开始运行
                val data = Data.Builder()
                    .putString(DEVICE_IP, ip) // 将 String 参数添加到 Data 中
                    .build()
                // The delay is computed here, when start() runs, so the first hourly run lands
                // between hh:00 and hh:10 of the next hour.
                val oneTimeWorkRequest =
                    OneTimeWorkRequest.Builder(MyOneTimeWorker::class.java) // 指定 Worker 类
                        .setInputData(data) // 设置输入数据
                        .setInitialDelay(
                            getDelayTime(),
                            TimeUnit.MILLISECONDS
                        )
                        .addTag(WORK_TAG) // 添加标签
                        .build()
                workManager.enqueue(oneTimeWorkRequest) // 将任务加入队列
        }

        /**
         * 从现在到下一个整点（加上最多10分钟的随机偏移）的时间
         *
         * @return 返回现在到下个整点加随机偏移的毫秒
         */
        private fun getDelayTime(): Long {
            // Example: now 14:37:20.500 gives 15:00:00.000 as the next hour, 1,359,500 ms away; a
            // random 125,000 ms makes the result 1,484,500 ms.
            val now = Date()
            val calendar = Calendar.getInstance()
            calendar.time = now
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            // Adding to HOUR_OF_DAY carries into the date, so 23:50 becomes 00:00 of the following
            // day.
            calendar.add(Calendar.HOUR_OF_DAY, 1) // 增加一小时，得到下一个整点
            val nextHour = calendar.time

            // 生成0到10分钟之间的随机毫秒数
            val random = Random()
            // nextInt(600000) returns 0 through 599,999, so the offset is always under ten
            // minutes.
            val randomMillis = random.nextInt(10 * 60 * 1000) // 最大10分钟的毫秒数
            // 加上随机分钟
            val nextHourWithRandom = Date(nextHour.time + randomMillis)
            return nextHourWithRandom.time - now.time
        }

        /**
         * Entry point of one fetch-then-post cycle, used both by start() and by each periodic
         * doWork.
         */
        private fun getProductionReport(ip: String) {
            Logger.i(MyWorker.TAG, " :第一步  获取控制柜服务器相关信息")
            getProductionReport("http://$ip:8090", "/api/weld/production/report", object : GetProductionDataCallback {
                // Called with null when the report body is empty; the chain still runs, and
                // postProductionData then returns without sending.
                override fun onGetProductionData(productionData: ProductionData?) {
                    Logger.i(TAG, "getProductionReport, onGetProductionData $productionData")
                    // 检查网络连接
                    NetworkUtil.checkInternetConnection(object : Callback {
                        // The connectivity check failed outright, so a mobile-data network is
                        // requested and the upload happens only once one becomes available.
                        override fun onFailure(call: Call, e: IOException) {
                            NetworkUtil.forceSendRequestByMobileData(object :
                                ConnectivityManager.NetworkCallback() {
                                override fun onAvailable(network: Network) {
                                    super.onAvailable(network)
                                    Logger.i(
                                        TAG,
                                        "getProductionReport, wifiEnabled:${
                                            NetworkUtil.getWifiEnabled(
                                                AppUtil.getApp()
                                            )
                                        }, dataEnabled:${NetworkUtil.getDataEnabled(AppUtil.getApp())}"
                                    )
                                    postProductionData(productionData)
                                }

                                // Only logged: if no mobile network comes up, this cycle's data is
                                // not posted.
                                override fun onUnavailable() {
                                    super.onUnavailable()
                                    Logger.i(TAG, "getProductionReport,  wifi onUnavailable")
                                }
                            })
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // 请求被重定向且前一次返回码不是 200 时，改用移动数据上传
                            val priorResponse = response.priorResponse
                            Logger.i(
                                TAG,
                                "doWork checkInternetConnection onResponse, priorResponse:$priorResponse"
                            )
                            // No redirect during the check means the current network reached the
                            // target, so the upload goes out directly.
                            if (priorResponse == null) {
                                postProductionData(productionData)
                            } else {
                                val code = priorResponse.code
                                // A redirected check whose earlier hop was not 200 switches to
                                // mobile data before posting; when that hop returned exactly 200,
                                // nothing is posted in this cycle.
                                if (code != 200) {
                                    NetworkUtil.forceSendRequestByMobileData(object :
                                        ConnectivityManager.NetworkCallback() {
                                        override fun onAvailable(network: Network) {
                                            super.onAvailable(network)
                                            Logger.i(
                                                TAG,
                                                "getProductionReport, wifiEnabled:${
                                                    NetworkUtil.getWifiEnabled(
                                                        AppUtil.getApp()
                                                    )
                                                }, dataEnabled:${
                                                    NetworkUtil.getDataEnabled(
                                                        AppUtil.getApp()
                                                    )
                                                }"
                                            )
                                            postProductionData(productionData)
                                        }
                                    })
                                }
                            }
                        }

                    })
                }

                override fun onGetProductionDataFailure(e: IOException) {
                    Logger.i(TAG, "getProductionReport, onGetProductionDataFailure}")
                    // 获取失败时，上传本地保存的今天的数据（与上次上传的数据时间不同才上传）
                    val familyProductionData = getTodayProductionData(AppUtil.getApp())
                    Logger.i(TAG, "getProductionReport, productionDataTemp = $familyProductionData")
                    if (familyProductionData != null) {
                        // Example: if the last fallback post had dataTime X and the saved copy
                        // still has X, nothing is sent; a different value is posted and becomes
                        // the new record.
                        productionDataTemp?.let { productionData ->
                            val dataTime = familyProductionData.dataTime
                            val dataTimeTemp = productionData.dataTime
                            if (dataTime != dataTimeTemp) {
                                productionDataTemp = familyProductionData
                                postProductionData(familyProductionData)
                            }
                        } ?: run {
                            productionDataTemp = familyProductionData
                            postProductionData(familyProductionData)
                        }
                    } else {
                        Logger.i(TAG, "getProductionReport, productionDataTemp = null}")
                    }
                    Logger.e(TAG, "getProductionReport onGetProductionDataFailure", e)
                }
            })
        }

        /**
         * 删除旧的数据
         *
         * @param context 上下文
         */
        fun clearOldData(context: Context) {
            // Reads the same preference file as getTodayProductionData, keyed by TimeDateUtil's
            // today date string.
            val sharedPreferences =
                context.getSharedPreferences(WeldConstants.PRODUCTION_SAVE_DATA, Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()

            // 获取今天的日期
            val todayDate = TimeDateUtil.getTodayDateString()
            // 获取所有 SharedPreferences 中的数据
            val allEntries = sharedPreferences.all
            // 遍历所有的键值对并删除非今天的数据
            for ((key, _) in allEntries) {
                // Keeps only the entry whose key equals today's date string, so the fallback path
                // can never send an earlier day's report.
                if (key != todayDate) {
                    editor.remove(key)
                }
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply()
        }

        fun getTodayProductionData(context: Context): ProductionData? {
            Logger.i(TAG, "getProductionReport,getTodayProductionData")
            val sharedPreferences =
                context.getSharedPreferences(WeldConstants.PRODUCTION_SAVE_DATA, Context.MODE_PRIVATE)
            Logger.i(TAG, "getProductionReport,sharedPreferences = context.getSharedPreferences(WeldConstants.PRODUCTION_SAVE_DATA, Context.MODE_PRIVATE)")
            val gson = Gson()
            Logger.i(TAG, "getProductionReport,sharedPreferences = Gson()")
            // Returns null when nothing has been saved under today's key, and the fallback path
            // then posts nothing.
            val json = sharedPreferences.getString(TimeDateUtil.getTodayDateString(), null)
            Logger.i(TAG, "getProductionReport,sharedPreferences = json")
            return if (json != null) {
                // Malformed JSON under today's key makes Gson throw here instead of returning
                // null.
                gson.fromJson(json, ProductionData::class.java)
            } else {
                null
            }
        }

        /**
         * 上传生产数据
         * @param deviceInfo 生产数据
         */
        fun postProductionData(deviceInfo: ProductionData?) {
            Logger.i(TAG, "第二步  焊接信息回传接口")
            if (deviceInfo == null) {
                Logger.i(TAG, "postProductionData, no production data to post")
                return
            }
            // When the preference has never been set, it defaults to true and the first of the two
            // endpoints is chosen.
            val useHongluServer = PreferenceUtils.getSettingBoolean(AppUtil.getApp(), PRE_KEY_USE_HONG_LU_SERVER, true)
            Logger.i(TAG, "postProductionData, useExampleServer:$useHongluServer")

            // System property "weld.productiondata.cloud" (runs point it at the stand-in) replaces both addresses.
            val url = System.getProperty("weld.productiondata.cloud") ?: if (useHongluServer) {
                "http://203.0.113.1:8081/ec/weldapi/updateWeldDetail.ajax"
            } else {
                "http://203.0.113.2:8070/ec/weldapi/updateWeldDetail.ajax"
            }

            val builder = Request.Builder()
                .url(url)
                .post(getRequestBody(deviceInfo!!))
                .addHeader("Connection", "close") // 明确指定不使用长连接
                .addHeader("Accept-Encoding", "identity")

            val request = builder.build()

            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // 分类记录异常信息
                    if (e is SocketTimeoutException) {
                        Logger.e(TAG, "postProductionData onFailure: SocketTimeoutException, ${e.message}")
                    } else if (e is ConnectException) {
                        Logger.e(TAG, "postProductionData onFailure: java.net.ConnectException, ${e.message}")
                    } else {
                        Logger.e(TAG, "postProductionData onFailure: ", e)
                    }
                    // Runs on every failure and, below, on every response, so the Wi-Fi call
                    // follows each upload attempt.
                    NetworkUtil.forceSendRequestByWifi()
                }

                override fun onResponse(call: Call, response: Response) {
                    Logger.d(TAG, "postProductionData onResponse, response: $response")
                    // Failures, non-success codes and successes all end in forceSendRequestByWifi,
                    // so the network is handed back after every attempt.
                    val code = response.code
                    // Only codes 200 through 300 inclusive count as success; any other response is
                    // closed.
                    if (code in 200..300) {
                        // string() reads and closes the body, so the success branch releases the
                        // response just as close() does below.
                        val responseBody = response.body!!
                        Logger.d(TAG, "postProductionData onResponse, responseBody: " + responseBody.string())
                        Logger.i(TAG, "postProductionData success")
                        NetworkUtil.forceSendRequestByWifi()
                    } else {
                        response.close()
                        NetworkUtil.forceSendRequestByWifi()
                    }
                }
            })
        }

        /**
         * The ProductionData is serialized with GsonUtil and sent as an application/json body.
         */
        private fun getRequestBody(deviceInfo: ProductionData): RequestBody {
            val json = GsonUtil.toJson(deviceInfo)
            val mediaType = "application/json".toMediaTypeOrNull()
            return RequestBody.create(mediaType, json)
        }

        /**
         * Adapts OkHttpCallback to GetProductionDataCallback, dropping the host and Call that the
         * callers do not use.
         */
        private fun getProductionReport(host: String, path: String, callback: GetProductionDataCallback) {
            configGetRequest(host, path, object : OkHttpCallback {
                override fun onSuccess(ip: String, familyProductionData: ProductionData?) {
                    callback.onGetProductionData(familyProductionData)
                }

                override fun onFailure(ip: String, call: Call, e: IOException) {
                    callback.onGetProductionDataFailure(e)
                }
            })
        }

        /**
         * 配置GET请求的服务器地址和路径
         *
         * @param host 服务器地址
         * @param path 请求地址
         */
        private fun configGetRequest(host: String, path: String, callback: OkHttpCallback) {
            // Plain concatenation, so path must start with "/" and host must not end with one.
            val url = host + path

            val request = Request.Builder()
                .url(url)
                .get()
                .addHeader("Connection", "close") // 明确指定不使用长连接
                .addHeader("Accept-Encoding", "identity")
                .build()

            sendRequest(host, callback, request)
        }

        private fun sendRequest(host: String, callback: OkHttpCallback, request: Request) {
            client.newCall(request).enqueue(object : Callback {

                // The exception is logged by type, then always forwarded so the caller can fall
                // back to saved data.
                override fun onFailure(call: Call, e: IOException) {
                    // 分类记录异常信息
                    if (e is SocketTimeoutException) {
                        Logger.e(TAG, "sendRequest onFailure: SocketTimeoutException, ${e.message}")
                    } else if (e is ConnectException) {
                        Logger.e(TAG, "sendRequest onFailure: java.net.ConnectException, ${e.message}")
                    } else {
                        Logger.e(TAG, "sendRequest onFailure: ", e)
                    }
                    callback.onFailure(host, call, e)
                }

                override fun onResponse(call: Call, response: Response) {
                    val code = response.code
                    // Only this range reaches a callback; the caller is not notified of other
                    // codes, so neither posting nor the fallback runs for them.
                    if (code in 200..300) {
                        val responseBody = response.body!!
                        val body = responseBody.string()
                        Logger.d(TAG, "sendRequest onResponse, responseBody: $body")
                        // An empty body reports success with null data instead of being handed to
                        // the JSON parser.
                        if (ContainerUtil.isEmpty(body)) {
                            callback.onSuccess(host, null)
                            return
                        }
                        // The TypeToken keeps the generic ApiResponse<ProductionData?> type, which
                        // Gson could not recover from a plain class reference.
                        val type = object : TypeToken<ApiResponse<ProductionData?>>() {}.type
                        val response: ApiResponse<ProductionData?> = GsonUtil.fromJson(body, type)
                        callback.onSuccess(host, response.data)
                    }
                }

            })
        }
    }

    /**
     * Low-level result of one request; ip receives the host string given to sendRequest, including
     * scheme and port.
     */
    interface OkHttpCallback {
        fun onSuccess(ip: String, familyProductionData: ProductionData?)
        fun onFailure(ip: String, call: Call, e: IOException)
    }

    /**
     * Result of one report fetch: data, possibly null, on a 200–300 response, or the IOException
     * from the transport.
     */
    interface GetProductionDataCallback {
        fun onGetProductionData(productionData: ProductionData?)
        fun onGetProductionDataFailure(e: IOException)
    }


    override fun doWork(): Result {
        // DEVICE_IP is copied into the periodic request by MyOneTimeWorker from its own input.
        val ip = inputData.getString(DEVICE_IP)
        // Outside the allowed hours the run reports success without contacting the device, so the
        // periodic schedule continues.
        val between8to24 = isBetween8to24(Date())
        Logger.i(TAG, "MyWorker doWork, ip:$ip, isBetween8to24:$between8to24")
        if (!between8to24) {
            return Result.success()
        }
        getProductionReport(ip!!)
        return Result.success()
    }

    private fun isBetween8to24(date: Date): Boolean {
        // "HH" yields 00 through 23 in the default zone, so hours 8 to 23 pass and 0 to 7 fail;
        // for example, 07:59 gives 7 and is skipped.
        val sdf = SimpleDateFormat("HH") // HH 表示 24 小时制
        sdf.timeZone = TimeZone.getDefault() // 设置为本地时区
        val hourString = sdf.format(date)
        val hour = hourString.toInt() // 将字符串转换为整数

        return hour in 8..24
    }

    /**
     * Bridges the delayed first run to the hourly cycle: it fires once near the next full hour and
     * then hands the schedule over to WorkManager.
     */
    class MyOneTimeWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

        override fun doWork(): Result {
            Logger.i(TAG, "MyOneTimeWorker doWork")
            val ip = inputData.getString(DEVICE_IP)
            val workManager = WorkManager.getInstance(AppUtil.getApp())
            // 设置约束
            val constraints = Constraints.Builder()
                .build()

            // 下一次从整点开始运行
            val data = Data.Builder()
                .putString(DEVICE_IP, ip) // 将 String 参数添加到 Data 中
                .build()
            // Carries WORK_TAG so that a later start() can cancel it; no unique work name is used,
            // so only that cancellation prevents duplicate periodic requests.
            val workRequest =
                PeriodicWorkRequest.Builder(MyWorker::class.java, 1, TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .addTag(WORK_TAG)
                    .build()
            workManager.enqueue(workRequest)

            return Result.success()
        }
    }
}
