/*
 * Downloads files over HTTP into a folder under the external storage root, after first checking
 * storage permission. downloadToExternalStorage builds a DownloadTask, registers it by taskId and
 * checks permission. If access is missing, the task is parked in waitingPermissionDownloadTask and
 * resumed later through onActivityResult or checkPermissionAndContinueDownload. A running task
 * submits doDownload to the thread pool, which enqueues an OkHttp call whose onResponse streams
 * the body to a file and records progress in the task's volatile fields. A main-thread Handler
 * tick reads those fields every 500 ms and reports them to each registered task's listener;
 * success, failure and cancellation remove the task, and emptying the map clears the tick.
 */
package cn.galritra.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.galritra.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DownloadManager {
    public static final String TAG = "DownloadManager";
    /**
     * Mutable and shared by all tasks: mkAUBODir joins it to the external storage root, so
     * changing it redirects every later download, including ones already queued but not yet
     * answered.
     */
    public static String folderName = "DEMOCORP";
    /**
     * Message code for the progress tick; the Handler ignores any other code.
     */
    public static final int MSG_UPDATE_PROGRESS = 100;
    /**
     * Milliseconds between progress reports, so listeners see at most about two onDownloading
     * calls per second per task.
     */
    public static final long POST_MSG_INTERVAL = 500;
    /**
     * doDownload only builds and enqueues the OkHttp call, so these three threads are busy only
     * briefly; the transfer itself runs on OkHttp's dispatcher threads.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Keyed by taskId; putting an id that is already present replaces the earlier task. The
     * main-thread tick iterates it while network callbacks remove entries, which is why it is a
     * concurrent map.
     */
    private final Map<String, DownloadTask> downloadTaskMap = new ConcurrentHashMap<>();
    /**
     * Holds a single task: when a second download is parked before the first is resumed, the first
     * is overwritten and can no longer be resumed from here.
     */
    private DownloadTask waitingPermissionDownloadTask = null;
    /**
     * Created on the first call to get() and reused afterwards.
     */
    private static DownloadManager downloadManager;
    private final OkHttpClient okHttpClient;
    private final Handler handler;

    private DownloadManager() {
        okHttpClient = new OkHttpClient();

        // Bound to the main looper, so every onDownloading callback runs on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_UPDATE_PROGRESS) {
                    // Reschedules itself before anything else, so the tick keeps running even
                    // while the map is empty; only removeCallbacksAndMessages in
                    // removeDownloadTask or cancelDownload stops it.
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, POST_MSG_INTERVAL);

                    if (downloadTaskMap.isEmpty()) {
                        return;
                    }

                    // Every registered task is reported on each tick, including tasks still
                    // waiting for permission or a response, which report 0 progress.
                    for (Map.Entry<String, DownloadTask> entry : downloadTaskMap.entrySet()) {
                        DownloadTask downloadTask = entry.getValue();
                        if (downloadTask.listener != null) {
                            downloadTask.listener.onDownloading(downloadTask.progress, downloadTask.sum, downloadTask.total, downloadTask.timestamp);
                        }
                    }
                }
            }
        };
    }

    public static DownloadManager get() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    /**
     * Forwards only to the parked task; that task's own flag and permission check decide whether
     * anything starts.
     */
    public void checkPermissionAndContinueDownload(Activity activity) {
        if (waitingPermissionDownloadTask != null) {
            waitingPermissionDownloadTask.checkPermissionAndContinueDownload(activity);
        }
    }

    /**
     * 检查写外部存储权限，
     * @param activity 发起申请权限的 Activity
     * @param downloadTask 需要设置为等待成功后继续下载的 downloadTask
     * @return 是否具有读写权限
     */
    public static boolean checkPermissionWriteExternalStorage(Activity activity, DownloadTask downloadTask) {
        // 适配安卓11
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later, all-files access takes the place of WRITE_EXTERNAL_STORAGE;
            // without it the system settings screen is opened and the task is parked.
            if (!Environment.isExternalStorageManager()) {
                // The delegate routes the settings result (BaseActivity hands it on) to
                // onActivityResult, which continues the download once access is granted.
                ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
                    @Override
                    public boolean requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
                        return false;
                    }

                    @Override
                    public boolean onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
                        Logger.d(TAG, "activity: " + activity + " requestCode: " + requestCode);

                        DownloadManager.onActivityResult(activity, requestCode, resultCode, data);
                        return false;
                    }
                });
                // Request code 101 is the only code onActivityResult reacts to, which is what ties
                // the settings result back to the parked task.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), 101);

                // Parked after the settings screen is launched; returning false tells
                // downloadToExternalStorage not to start the task now.
                DownloadManager.get().waitingPermissionDownloadTask = downloadTask;
                downloadTask.needCheckPermissionAndContinueDownload = true;
                return false;
            } else {
                // Access is already granted, so any task parked earlier is dropped and its flag
                // cleared; a later checkPermissionAndContinueDownload will not start it.
                if (DownloadManager.get().waitingPermissionDownloadTask != null) {
                    DownloadManager.get().waitingPermissionDownloadTask.needCheckPermissionAndContinueDownload = false;
                    DownloadManager.get().waitingPermissionDownloadTask = null;
                }

                return true;
            }
        }

        // Below Android 11 the runtime WRITE_EXTERNAL_STORAGE grant alone decides.
        boolean hasPermission = (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (hasPermission) {
            Logger.d(TAG, "checkPermissionWriteExternalStorage, hasPermission == true");

            return true;
        }

        // The task is parked before the request is made, so it is already in place whenever the
        // grant is checked again.
        DownloadManager.get().waitingPermissionDownloadTask = downloadTask;
        downloadTask.needCheckPermissionAndContinueDownload = true;

        Logger.e(TAG, "checkPermissionWriteExternalStorage, hasPermission == false");

        // The result comes back under request code 1000, which onActivityResult ignores, so on
        // this path the parked task resumes only when checkPermissionAndContinueDownload is
        // called.
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);

        // The delegate is process-wide in ActivityCompat and replaces any earlier one; returning
        // false from requestPermissions lets later permission requests take the default route.
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
                return false;
            }

            @Override
            public boolean onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
                Logger.d(TAG, "activity: " + activity + " requestCode: " + requestCode);

                DownloadManager.onActivityResult(activity, requestCode, resultCode, data);
                return false;
            }
        });

        return false;
    }

    /**
     * Returns the absolute path of the folder from mkAUBODir, which creates the folder first if it
     * is absent.
     */
    private static String isExistDir() {
        File file = mkAUBODir();

        return file.getAbsolutePath();
    }

    /**
     * onStart and the success or failure calls run on an OkHttp callback thread, while
     * onDownloading comes from the main-thread tick.
     */
    public interface OnDownloadListener {
        void onStart(long total, String timestamp);

        void onDownloading(int progress, long sum, long total, String timestamp);

        void onDownloadSuccess(long sum, long total, String timestamp, String saveDir);

        void onDownloadFailed(String timestamp, Throwable throwable);
    }

    /**
     * Builds the saved file name. GET reads the "name" query parameter, else the last path
     * segment. Other methods take the text after the last '=' or, failing that, after the last
     * '/', adding fileType when one is given. Example: "report.csv" with isNameWithDate becomes
     * "report_" plus a 14-digit local time plus ".csv".
     */
    private static String getNameFromUrl(String url, String fileType, String requestMethod, String newName, boolean isNameWithDate) {
        String name;
        // The comparison is case-sensitive, so "get" is named by the non-GET rules below.
        if (requestMethod.equals("GET")) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            // For GET the name comes from the "name" query parameter, or, without one, from the
            // last path segment.
            name = httpUrl.queryParameter("name");
            if (name == null) {
                name = httpUrl.pathSegments().get(httpUrl.pathSegments().size() - 1);
            }
            Logger.d(TAG, "getNameFromUrl, name:" + name);
        } else if(url.contains("=")) {
            name = url.substring(url.lastIndexOf("=") + 1);
        } else if (!TextUtils.isEmpty(fileType)) {
            name = url.substring(url.lastIndexOf("/") + 1) + "." + fileType;
        } else {
            name = url.substring(url.lastIndexOf("/") + 1);
        }

        // Only a name containing a dot is rewritten; a name without one is returned unchanged, and
        // newName and the date suffix are then ignored.
        int i = name.lastIndexOf(".");
        if (i != -1) {
            // The pattern produces 14 digits of device local time.
            SimpleDateFormat m_format = new SimpleDateFormat("yyyyMMddHHmmss");
            String data_value = m_format.format(Calendar.getInstance().getTime());

            // newName replaces only the base and keeps the URL's extension: newName "out" with
            // "a.b.zip" gives "out.zip".
            if (!TextUtils.isEmpty(newName)) {
                if (isNameWithDate) {
                    return newName + "_" + data_value + name.substring(i);
                } else {
                    return newName + name.substring(i);
                }
            } else {
                // Cutting at the last dot keeps any earlier dots in the base: "a.b.zip" gives
                // "a.b".
                String baseName = name.substring(0, i);

                if (isNameWithDate) {
                    return baseName + "_" + data_value + name.substring(i);
                } else {
                    return baseName + name.substring(i);
                }
            }
        }

        return name;
    }

    /**
     * Passes an empty newName and no date suffix, so the saved name comes from the URL alone.
     */
    public void downloadToExternalStorage(Activity activity, String taskId, String downloadUrl, String fileType, String timestamp, String requestMethod, OnDownloadListener onDownloadListener) {
        downloadToExternalStorage(activity, taskId, downloadUrl, fileType, timestamp, requestMethod, "", false, onDownloadListener);
    }

    public void downloadToExternalStorage(Activity activity, String taskId, String downloadUrl, String fileType, String timestamp, String requestMethod, String newName, boolean isNameWithDate, OnDownloadListener onDownloadListener) {
        // saveDir is null; the file location is read from mkAUBODir only when the response
        // arrives.
        DownloadTask downloadTask = new DownloadTask(taskId, onDownloadListener, downloadUrl, null, okHttpClient, handler, timestamp, fileType, requestMethod, executorService, newName, isNameWithDate);
        // The task is registered before the permission check, so cancelDownload(taskId) and the
        // tick can see it while it waits; a task whose permission never arrives stays in the map
        // until cancelled.
        downloadTaskMap.put(taskId, downloadTask);

        // When this returns false the task is parked, and nothing more happens here.
        if (checkPermissionWriteExternalStorage(activity, downloadTask)) {
            downloadTask.download();
        } else {
            Logger.e(TAG, "downloadToExternalStorage, no permission of write external storage");
        }
    }

    /**
     * On Android 11 and later it either asks for all-files access under code 101 or writes the
     * test file; below that it does nothing.
     */
    public static void testAllFiles(Activity activity) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(!Environment.isExternalStorageManager()) {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), 101);
            } else {
                testPublicFile();
            }
        }
    }

    /**
     * Reacts only to request code 101 on Android 11 and later: once access is granted it shows a
     * toast and continues the parked download.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // resultCode and data are not read; only the current access state decides, so access
        // granted from another screen also counts.
        if(requestCode == 101 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(Environment.isExternalStorageManager()) {
                Toast.makeText(activity, "访问所有文件权限申请成功", Toast.LENGTH_SHORT).show();
                DownloadManager.get().checkPermissionAndContinueDownload(activity);
            }
        }
    }

    /**
     * Writes "hello world\n" to mytest.txt in the download folder, replacing any existing file;
     * any exception is only logged.
     */
    public static void testPublicFile() {
        File file = mkAUBODir();
        String name = "mytest.txt";
        try {
            File f = new File(file, name);
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            String body = "hello world\n";
            fileOutputStream.write(body.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            Log.d("test", e.getLocalizedMessage());
        }
    }

    /**
     * Only existence is tested, so an existing plain file with this name is returned as if it were
     * the folder. When creation fails, the error is logged and the File is still returned, so the
     * failure shows up when a write is attempted.
     */
    public static File mkAUBODir() {
        String absolutePath;
        absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName;
        File mFile = new File(absolutePath);
        if (mFile.exists()) {
            return mFile;
        }

        try {
            // createDirectories also creates missing parent folders, whereas mkdir below creates
            // only the last level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path path = Paths.get(absolutePath);
                Files.createDirectories(path);
            } else {
                boolean mkdir = mFile.mkdir();
                if (!mkdir) {
                    Logger.e(TAG, "make " + folderName + " folder failed");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mFile;
    }

    /**
     * Holds one download's request settings, listener and progress; progress is written on an
     * OkHttp thread and read by the main-thread tick, which is why those fields are volatile.
     */
    public static class DownloadTask {
        public static final String HTTP_METHOD_GET = "GET";
        public static final String HTTP_METHOD_POST = "POST";

        public String taskId;
        public OnDownloadListener listener;
        public String downloadUrl;
        public String saveDir;
        /**
         * Progress is a percentage, sum counts bytes written so far, and total is the response's
         * content length.
         */
        private volatile int progress;
        private volatile long sum;
        private volatile long total;
        /**
         * Passed back unchanged to every listener callback so the caller can tell which download a
         * report belongs to.
         */
        private final String timestamp;
        private final String fileType;
        private final String httpMethod;
        private final OkHttpClient okHttpClient;
        private final Handler handler;
        private final ExecutorService executorService;
        /**
         * Set on the caller's thread by download(); downloadCall is set later on a pool thread, so
         * cancelDownload checks each separately.
         */
        private Future<?> futureDownload;
        private volatile Call downloadCall;
        private final String fileName;
        private final boolean fileNameWithTimestamp;

        /**
         * true:需要检查读写权限，
         * false:不需要检查读写权限
         */
        private boolean needCheckPermissionAndContinueDownload;

        public DownloadTask(String taskId, OnDownloadListener listener, String url, String saveDir, OkHttpClient okHttpClient, Handler handler, String timestamp, String fileType, String httpMethod, ExecutorService executorService, String fileName, boolean fileNameWithTimestamp) {
            this.taskId = taskId;
            this.listener = listener;
            this.downloadUrl = url;
            this.saveDir = saveDir;
            this.okHttpClient = okHttpClient;
            this.handler = handler;

            this.timestamp = timestamp;
            this.fileType = fileType;
            this.httpMethod = httpMethod;
            this.executorService = executorService;
            this.fileName = fileName;
            this.fileNameWithTimestamp = fileNameWithTimestamp;
        }

        /**
         * When permission is still missing it returns with the flag set, so a later call can
         * retry; the flag is cleared only after download() has submitted the work, so repeated
         * calls start the task once.
         */
        public void checkPermissionAndContinueDownload(Activity activity) {
            if (needCheckPermissionAndContinueDownload) {
                Logger.d(TAG, "checkPermissionAndContinueDownload");

                // On Android 11 and later all-files access alone decides, as in
                // checkPermissionWriteExternalStorage; below it WRITE_EXTERNAL_STORAGE must pass.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    Logger.e("checkPermissionAndContinueDownload, !Environment.isExternalStorageManager()");
                    return;
                }

                // On Android 11 and later this is always true, because the check above has already
                // passed.
                boolean hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {
                    Logger.e("checkPermissionAndContinueDownload, no WRITE_EXTERNAL_STORAGE permission");
                    return;
                }

                download();

                needCheckPermissionAndContinueDownload = false;
            }
        }

        /**
         * Each call submits another run, so calling it twice starts two transfers for the same
         * task.
         */
        public void download() {
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            futureDownload = executorService.submit(this::doDownload);
        }

        public void doDownload() {
            // An empty URL returns without any listener callback and leaves the task registered.
            if (TextUtils.isEmpty(downloadUrl)) {
                Logger.e(TAG, "download, TextUtils.isEmpty(downloadUrl)");
                return;
            }

            Request request;

            Request.Builder builder = new Request.Builder();
            // Any non-empty method other than "GET" is sent as a POST carrying a fixed JSON body;
            // null, empty and "GET" all send a plain GET.
            if (!TextUtils.isEmpty(httpMethod) && !httpMethod.equals(HTTP_METHOD_GET)) {
                MediaType mediaType = MediaType.parse("application/json");
                String bodyContent = "{\"tableName\":\"test\"}";
                RequestBody body = RequestBody.create(mediaType, bodyContent);
                request = builder.url(downloadUrl).post(body).build();
            } else {
                request = createRequestFromUrl(downloadUrl);
            }

            // Stored before enqueueing so that cancelDownload can abort the call while it is in
            // flight.
            downloadCall = okHttpClient.newCall(request);
            // enqueue returns at once and the callbacks run on OkHttp's threads, so this pool
            // thread is free again right away.
            downloadCall.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
                    // 下载失败
                    if (listener != null) {
                        listener.onDownloadFailed(timestamp, e);
                    }

                    DownloadManager.get().removeDownloadTask(taskId);

                    Logger.e(TAG, "download failed, url: "+downloadUrl, e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    // Evaluated before the try block, so the folder is created even if reading the
                    // body then fails.
                    String savePath = isExistDir();

                    try {
                        is = response.body().byteStream();
                        long total = response.body().contentLength();

                        if (listener != null) {
                            listener.onStart(total, timestamp);
                        }

                        // The progress tick is started only when it is not already scheduled.
                        if (!handler.hasMessages(MSG_UPDATE_PROGRESS)) {
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, POST_MSG_INTERVAL);
                        }
                        // The name is built when the response arrives, so a date suffix reflects
                        // response time.
                        File file = new File(savePath, getNameFromUrl(downloadUrl, fileType, httpMethod, fileName, fileNameWithTimestamp));
                        // A name that resolves outside the folder, such as one coming from
                        // "?name=../x.txt", fails this prefix test, and the IOException goes to
                        // the catch block and then to onDownloadFailed.
                        String baseCanonicalPath = new File(savePath).getCanonicalPath();
                        if (!file.getCanonicalPath().startsWith(baseCanonicalPath + File.separator)) {
                            throw new IOException("Invalid file name: " + file.getName());
                        }
                        // Opening the stream replaces any existing file with the same name.
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Example: sum 512000 of total 1024000 gives 50.
                            int progress = (int) (sum * 1.0f / total * 100);

                            // Updated after every 2048-byte chunk; the tick samples these every
                            // 500 ms, so intermediate values are never reported.
                            DownloadTask.this.progress = progress;
                            DownloadTask.this.sum = sum;
                            DownloadTask.this.total = total;
                        }
                        fos.flush();
                        // 下载完成
                        listener.onDownloadSuccess(sum, total, timestamp, file.getAbsolutePath());

                        DownloadManager.get().removeDownloadTask(taskId);
                    } catch (Exception e) {
                        e.printStackTrace();

                        if (listener != null) {
                            listener.onDownloadFailed(timestamp, e);
                        }

                        DownloadManager.get().removeDownloadTask(taskId);

                        Logger.e(TAG, "download failed, url: "+downloadUrl, e);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Logger.e(TAG, "download, is.close() failed", e);
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Logger.e(TAG, "download, fos.close() failed", e);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Cancelling the future stops only a run that has not yet enqueued its call; cancelling
         * the call makes OkHttp fail it, which reaches onDownloadFailed through onFailure or
         * through the read loop's catch.
         */
        public void cancelDownload() {
            if (futureDownload != null) {
                futureDownload.cancel(true);
            }
            if (downloadCall != null) {
                downloadCall.cancel();
            }
        }

        /**
         * Builder defaults to GET, so this request carries no body.
         */
        public Request createRequestFromUrl(String url) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            return new Request.Builder().url(httpUrl).build();
        }
    }

    /**
     * When the last task is gone, every pending message on the handler is removed, which stops the
     * tick until the next response starts it again.
     */
    private void removeDownloadTask(String taskId) {
        downloadTaskMap.remove(taskId);

        if (downloadTaskMap.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The task is unregistered at once; the failure callback that cancellation triggers later
     * finds it already removed. An unknown id is only logged.
     */
    public void cancelDownload(String taskId) {
        DownloadTask downloadTask = downloadTaskMap.get(taskId);
        if (downloadTask == null) {
            Logger.e(TAG, "cancelDownload failed, downloadTask == null, taskId: " + taskId);
            return;
        }

        downloadTask.cancelDownload();

        downloadTaskMap.remove(taskId);

        if (downloadTaskMap.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
