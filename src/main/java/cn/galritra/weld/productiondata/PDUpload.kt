/*
 * Fetches a production report from a welding device over HTTP, then uploads it to a cloud
 * endpoint, or stores it locally per day. The public getProductionReport chains four steps: a GET
 * to the device through configGetRequest and sendRequest, a connectivity probe, an optional switch
 * to mobile data, and a POST in postProductionData. All requests share one OkHttpClient and finish
 * asynchronously on OkHttp threads, so user-facing toasts are posted to the main looper. Each path
 * through postProductionData ends with NetworkUtil.forceSendRequestByWifi.
 */
package cn.galritra.weld.productiondata

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.TimeDateUtil
import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse
import cn.galritra.util.ContainerUtil
import cn.galritra.util.GsonUtil
import cn.galritra.util.PreferenceUtils
import cn.galritra.weld.WeldConstants
import cn.galritra.weld.network.bean.ProductionData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * Carries no instance state; every operation lives in the companion object and is called
 * statically.
 */
class PDUpload {

    companion object {
        const val TAG = "ProductionData"

        const val WORK_TAG = "ProductionDataTag"

        /**
         * One client is shared by the device GET and the cloud POST. Connection-failure retries
         * are off, and connect, read and write each time out after 10 seconds, so a dead endpoint
         * fails in about 10 seconds per phase rather than being retried.
         */
        private val client: OkHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(false) // Disable auto retry
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()

        const val DEVICE_IP = "DEVICE_IP"

        /**
         * 只获取生产数据并保存到本地。
         */
        fun onlyGetProductionReport(ip: String, appContext: Context) {
            Logger.i(TAG, "getProductionReport")
            val basePath = "http://" + ip + ":8090"

            val pathName = "/api/weld/production/report"
            getProductionReport(basePath, pathName, object : GetProductionDataCallback {
                override fun onGetProductionData(productionData: ProductionData?) {
                    // Only a report that has a deviceId is saved. Null data, a missing deviceId
                    // and network failures are all dropped without any log or toast.
                    if (productionData != null && productionData.deviceId != null) {
                        Logger.i("WeldMain", "saveProductionData：$productionData")
                        saveProductionData(appContext, productionData)
                    }
                }

                override fun onGetProductionDataFailure(e: IOException) {
                }
            })
        }

        fun saveProductionData(context: Context, data: ProductionData) {
            val sharedPref = context.getSharedPreferences(WeldConstants.PRODUCTION_SAVE_DATA, Context.MODE_PRIVATE)
            val editor = sharedPref.edit()

            val gson = Gson()
            val json = gson.toJson(data)
            // Uses today's date string as the key, so each day keeps one entry. If two reports are
            // saved on the same day, only the second one remains.
            editor.putString(TimeDateUtil.getTodayDateString(), json)
            editor.apply()
        }
        /**
         * Wifi不能上传的情况需要走移动网络
         */
        fun getProductionReport(ip : String, appContext : Context) {
            Logger.i(TAG, "getProductionReport")
            val basePath = "http://" + ip + ":8090"

            val pathName = "/api/weld/production/report"
            getProductionReport(basePath, pathName, object : GetProductionDataCallback {
                override fun onGetProductionData(productionData: ProductionData?) {
                    if (productionData == null) {
                        // The callback runs on an OkHttp worker thread, so the toast is posted to
                        // the main looper. A null report covers both an empty device response body
                        // and an envelope with no data.
                        Handler(Looper.getMainLooper()).post { ToastUtil.showToast(appContext, "上传失败") }
                        Logger.e(TAG, "getProductionReport onGetProductionData: empty production data")
                        return
                    }
                    NetworkUtil.checkInternetConnection(object: Callback{
                        override fun onFailure(call: Call, e: IOException) {
                            NetworkUtil.forceSendRequestByMobileData(object : ConnectivityManager.NetworkCallback() {
                                override fun onAvailable(network: Network) {
                                    super.onAvailable(network)
                                    Logger.i(TAG, "getProductionReport, wifiEnabled:" + NetworkUtil.getWifiEnabled(AppUtil.getApp()) + ", dataEnabled:" + NetworkUtil.getDataEnabled(AppUtil.getApp()))
                                    postProductionData(productionData, appContext)
                                }
                            })
                        }

                        override fun onResponse(call: Call, response: Response) {
                            // In OkHttp, priorResponse is null when no redirect or auth follow-up
                            // produced this response. That case counts as direct connectivity and
                            // the data is uploaded immediately.
                            val priorResponse = response.priorResponse
                            Logger.i(TAG, "doWork checkInternetConnection onResponse, priorResponse:$priorResponse")
                            if (priorResponse == null ) {
                                postProductionData(productionData, appContext)
                                return
                            }

                            val code = priorResponse.code
                            // Only a non-200 prior response reroutes the upload through mobile
                            // data. When the prior response is 200, neither branch posts.
                            if (code != 200) {
                                NetworkUtil.forceSendRequestByMobileData(object : ConnectivityManager.NetworkCallback() {
                                    override fun onAvailable(network: Network) {
                                        super.onAvailable(network)
                                        Logger.i(TAG, "getProductionReport, wifiEnabled:" + NetworkUtil.getWifiEnabled(AppUtil.getApp()) + ", dataEnabled:" + NetworkUtil.getDataEnabled(AppUtil.getApp()))
                                        postProductionData(productionData, appContext)
                                    }
                                })
                            }
                        }
                    })
                }

                override fun onGetProductionDataFailure(e: IOException) {
                    Handler(Looper.getMainLooper()).post { ToastUtil.showToast(appContext, "上传失败") }
                    Logger.e(TAG, "getProductionReport onGetProductionDataFailure", e)
                }
            })
        }

        /**
         * Sends the report to one of two cloud endpoints, picked by the preference flag and then
         * replaceable by the system property. It shows a toast for the outcome and calls
         * forceSendRequestByWifi on every completion path, whether failure, empty body, parsed
         * result or non-2xx status.
         */
        internal fun postProductionData(deviceInfo: ProductionData?, appContext: Context) {
            var base_url = "http://203.0.113.10:8081/ec/weldapi/updateWeldDetail.ajax"

            // Defaults to true when the preference has never been set, so the first address is
            // used unless the setting is explicitly turned off.
            val useHongluServer = PreferenceUtils.getSettingBoolean(AppUtil.getApp(), PRE_KEY_USE_HONG_LU_SERVER, true)
            Logger.i(TAG, "postProductionData, useExampleServer:$useHongluServer")
            if (!useHongluServer) {
                base_url = "http://203.0.113.20:8070/ec/weldapi/updateWeldDetail.ajax"
            }
            // System property "weld.productiondata.cloud" (runs point it at the stand-in) replaces both addresses.
            base_url = System.getProperty("weld.productiondata.cloud") ?: base_url
            val request: Request = Request.Builder()
                .url(base_url)
                .post(getRequestBody(deviceInfo!!))
                .addHeader("Connection", "close")
                .addHeader("Accept-Encoding", "identity")
                .build()

            // The request is enqueued, so this method returns before the upload finishes. Both
            // callbacks run on OkHttp's dispatcher threads.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (e is SocketTimeoutException) {
                        Logger.e(TAG, "postProductionData onFailure: SocketTimeoutException, " + e.message)
                    } else if (e is ConnectException) {
                        Logger.e(TAG, "postProductionData onFailure: java.net.ConnectException, " + e.message)
                    } else {
                        Logger.e(TAG, "postProductionData onFailure: ", e)
                    }
                    NetworkUtil.forceSendRequestByWifi()
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    Logger.d(TAG, "postProductionData onResponse, response: $response")
                    val code = response.code
                    // The range 200..300 includes 300 itself, so a 300 status is also treated as
                    // success and its body is read.
                    if (code in 200..300) {
                        val responseBody = response.body!!
                        // Calling string() reads the whole body and closes it. That is why only
                        // the non-2xx branch calls response.close() explicitly.
                        val responseBodyStr = responseBody.string()
                        if (responseBodyStr.isNotEmpty()) {
                            Logger.d(TAG, "postProductionData onResponse, responseBody: $responseBodyStr")
                            Logger.i(TAG, "postProductionData success")

                            val jsonObject = JSONObject(responseBodyStr)
                            // The JSON "code" field is separate from the HTTP status. An HTTP 200
                            // whose body has code 500 shows the server's "message" text instead of
                            // the success toast.
                            val status_code = jsonObject.getInt("code")
                            val message = jsonObject.getString("message")
                            if (status_code == 200) {
                                Handler(Looper.getMainLooper()).post { ToastUtil.showToast(appContext, "生产数据上传成功") }
                            }else {
                                Handler(Looper.getMainLooper()).post { ToastUtil.showToast(appContext, message) }
                            }
                        }else {
                            Handler(Looper.getMainLooper()).post { ToastUtil.showToast(appContext, "上传失败") }
                        }
                        NetworkUtil.forceSendRequestByWifi()
                    } else {
                        // The body is never read on this path, so the response is closed here to
                        // release the connection.
                        response.close()
                        Handler(Looper.getMainLooper()).post { ToastUtil.showToast(appContext, "上传失败") }
                        NetworkUtil.forceSendRequestByWifi()
                    }
                }
            })
        }

        /**
         * 获取请求体
         *
         */
        private fun getRequestBody(deviceInfo: ProductionData): RequestBody {
            val jsonStr = GsonUtil.toJson(deviceInfo)
            // The body is the Gson JSON form of the report, sent as application/json.
            return RequestBody.create("application/json".toMediaTypeOrNull(), jsonStr)
        }

        /**
         * The preference key read by postProductionData to choose between the two upload
         * addresses.
         */
        const val PRE_KEY_USE_HONG_LU_SERVER: String = "PRE_KEY_USE_HONG_LU_SERVER"


        /**
         * 得到生产数据
         */
        private fun getProductionReport(
            basePath: String,
            pathName: String,
            getProductionDataCallback: GetProductionDataCallback
        ) {
            configGetRequest(basePath, pathName, object : OkHttpCallback {
                override fun onSuccess(ip: String, productionData: ProductionData?) {
                    getProductionDataCallback.onGetProductionData(productionData)
                }

                override fun onFailure(ip: String, call: Call, e: IOException) {
                    getProductionDataCallback.onGetProductionDataFailure(e)
                }
            })
        }

        /**
         * 得到生产数据
         *
         * @param basePath 设备的基础地址
         * @param pathName 接口路径
         */
        private fun configGetRequest(basePath: String, pathName: String, callback: OkHttpCallback) {
            // A plain join: basePath must have no trailing slash and pathName must start with one,
            // or the URL gets a doubled or missing separator.
            val url = basePath + pathName
            // 获取生产数据的请求
            val request: Request = Request.Builder()
                .url(url)
                .get()
                .addHeader("Connection", "close")
                .addHeader("Accept-Encoding", "identity")
                .build()
            sendRequest(basePath, callback, request)
        }

        /**
         * 发送请求和获取响应
         *
         * @param ip       请求的基础地址
         * @param callback 请求回调
         */
        private fun sendRequest(ip: String, callback: OkHttpCallback, request: Request) {
            // Logs timeouts and refused connections briefly and other IOExceptions with a stack
            // trace. Every failure is then forwarded to the callback with the basePath received as
            // ip.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (e is SocketTimeoutException) {
                        Logger.e(TAG, "sendRequest onFailure: SocketTimeoutException, " + e.message)
                    } else if (e is ConnectException) {
                        Logger.e(TAG, "sendRequest onFailure: java.net.ConnectException, " + e.message)
                    } else {
                        Logger.e(TAG, "sendRequest onFailure: ", e)
                    }
                    callback.onFailure(ip, call, e)
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    val code = response.code
                    if (code in 200..300) {
                        val responseBody = response.body!!
                        val responseBodyStr = responseBody.string()
                        Logger.d(TAG, "sendRequest onResponse, responseBody: $responseBodyStr")
                        // An empty body is reported as success with null data, not as a failure.
                        // getProductionReport then shows the failure toast for it.
                        if (ContainerUtil.isEmpty(responseBodyStr)) {
                            // 返回体为空时回调空数据
                            callback.onSuccess(ip, null)
                            return
                        }

                        // Parses the ApiResponse envelope through a TypeToken so the generic
                        // ProductionData type survives Gson. Only the envelope's data field, which
                        // may be null, is passed on.
                        val productionData: ApiResponse<ProductionData?> = GsonUtil.fromJson<ApiResponse<ProductionData?>>(
                            responseBodyStr,
                            object : TypeToken<ApiResponse<ProductionData?>?>() {
                            }.type
                        )
                        // 成功获取生产数据
                        callback.onSuccess(ip, productionData.data)
                    }
                }
            })
        }
    }

    /**
     * 通过http请求来获取生产数据
     */
    interface OkHttpCallback {
        /**
         * 请求成功
         *
         * @param ip             发送请求的IP地址
         * @param productionData 生产数据
         */
        fun onSuccess(ip: String, productionData: ProductionData?)

        /**
         * 请求失败
         *
         * @param ip 发送请求的IP地址
         * @param e  异常信息
         */
        fun onFailure(ip: String, call: Call, e: IOException)
    }

    /**
     * 设备生产数据回调
     */
    interface GetProductionDataCallback {
        /**
         * 获取设备生产数据成成功
         *
         * @param productionData 设备生产数据
         */
        fun onGetProductionData(productionData: ProductionData?)

        /**
         * 获取设备生产数据成成失败
         *
         * @param e 错误信息
         */
        fun onGetProductionDataFailure(e: IOException)
    }

}
