/*
 * A test screen where the user types a device IP and fires three HTTP calls at it: download a
 * craft spreadsheet, upload a picked .xls file, and fetch crafts. The IP field keeps
 * RetrofitClient.baseUrl (port 8090) in step with its text and rebuilds the service, and both
 * upload and download build their endpoint URLs from that shared baseUrl. Every result, progress
 * step and failure is only written to the Logger.
 */
package cn.galritra.weld.test

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.DownloadManager
import cn.galritra.common.utils.upload.Callback
import cn.galritra.common.utils.upload.Progress
import cn.galritra.common.utils.upload.ProgressManager
import cn.galritra.common.utils.upload.UploadUtil
import cn.galritra.filepicker.init.FilePickerManager
import cn.galritra.ui.borderColorRed
import cn.galritra.weld.network.DeviceHttpRepository
import cn.galritra.weld.network.RetrofitClient
import cn.galritra.weld.ui.theme.WeldingRobotTheme

private val downloadButtonContent: @Composable() RowScope.() -> Unit = {
    Text(text = "点击下载")
}

private val uploadButtonContent: @Composable() RowScope.() -> Unit = {
    Text(text = "点击上传")
}

private val getCraftsButtonContent: @Composable() RowScope.() -> Unit = {
    Text(text = "getCrafts")
}

class HttpApiTestActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            WeldingRobotTheme {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // remember keeps the typed IP across recompositions; the default is used
                        // only on first composition.
                        var ip = remember { mutableStateOf("192.168.10.38") }
                        RetrofitClient.baseUrl = "http://${ip.value}:8090"
                        RetrofitClient.updateService(RetrofitClient.baseUrl)
                        BasicTextField(
                            value = ip.value.toString(),
                            onValueChange = {
                                ip.value = it
                                RetrofitClient.baseUrl = "http://${ip.value}:8090"
                                RetrofitClient.updateService(RetrofitClient.baseUrl)
                            },
                            modifier = Modifier
                                .wrapContentSize()
                                .borderColorRed(20.dp),
                            textStyle = TextStyle(textAlign = TextAlign.Center)
                        )
                        Button(
                            onClick = {
                                download(ip.value)
                            },
                            content = downloadButtonContent
                        )
                        Spacer(modifier = Modifier.size(20.dp))
                        Button(
                            onClick = {
                                upload(ip.value)
                            },
                            content = uploadButtonContent
                        )
                        Spacer(modifier = Modifier.size(20.dp))
                        // A new repository is made per click, and the callback only logs the
                        // returned data.
                        Button(
                            onClick = {
                                DeviceHttpRepository().getCrafts {
                                    Logger.v(TAG, "getCrafts, data:${it.data}")
                                }
                            },
                            content = getCraftsButtonContent
                        )
                    }
                }
            }
        }
    }

    private val TAG = "UploadDownloadTestActivity"

    /**
     * The picker is initialised and opened with .xls as an extra allowed extension. The upload
     * happens only inside the selection callback, once a file path exists.
     */
    private fun upload(ip: String) {
        val extraExtensions = arrayOf(".xls")
        FilePickerManager.getInstance().init()
        FilePickerManager.getInstance().start(this, extraExtensions) {
            // The picker is released as soon as a file comes back, before its result is used, so
            // the next click has to call init again.
            FilePickerManager.release()
            val filePath = it.filePath
            Logger.d("Test", "upload, filePath=$filePath")
            // The progress listener is registered against this activity before UploadUtil.upload
            // is called, and its three callbacks only log the Progress.
            ProgressManager.getInstance().addProgressListener(this, object : Callback {
                override fun onProgress(progress: Progress?) {
                    Logger.v(TAG, "upload, onProgress progress = $progress")
                }

                override fun onSuccess(progress: Progress?) {
                    Logger.i(TAG, "onSuccess, onProgress progress = $progress")
                }

                override fun onFailure(progress: Progress?) {
                    Logger.e(TAG, "onFailure, onProgress progress = $progress")
                }
            })
            val baseUrl = RetrofitClient.baseUrl
            UploadUtil.upload(
                filePath,
                "$baseUrl/api/weld/craft/upload",
                this
            )
        }
    }


    /**
     * The saveToLocal endpoint, built from the shared baseUrl, is passed as both the second and
     * third arguments, with "xls" as the extension. The listener logs the start size, each
     * progress step, success totals and any failure throwable.
     */
    private fun download(ip: String) {
        val baseUrl = RetrofitClient.baseUrl
        DownloadManager.get().downloadToExternalStorage(
            this,
            "$baseUrl/api/weld/craft/saveToLocal",
            "$baseUrl/api/weld/craft/saveToLocal",
            "xls",
            "",
            "",
            object : DownloadManager.OnDownloadListener {
                override fun onStart(totalSize: Long, timestamp: String?) {
                    Logger.d(TAG, "download, onStart totalSize = $totalSize")
                }

                override fun onDownloading(
                    progress: Int,
                    downloadedSize: Long,
                    total: Long,
                    timestamp: String?
                ) {
                    Logger.v(
                        TAG,
                        "download, onDownloading progress=$progress downloadedSize=$downloadedSize total=$total"
                    )
                }

                override fun onDownloadSuccess(
                    sum: Long,
                    total: Long,
                    timestamp: String?,
                    downloadFilePath: String,
                ) {
                    Logger.d(TAG, "download, onDownloadSuccess sum=$sum total=$total")
                }

                override fun onDownloadFailed(timestamp: String?, throwable: Throwable?) {
                    Logger.e("download, onDownloadFailed", throwable)
                }
            })
    }

}
