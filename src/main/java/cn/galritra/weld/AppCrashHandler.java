/*
 * Builds a crash report for uncaught thread exceptions and for errors passed to RxJavaHooks:
 * exception class, printed stack trace and a timestamp. The report is logged together with app
 * version and device info, and is uploaded as a two-string list when the device connection has an
 * IP. After a thread crash, the handler that was the default at construction runs next. When
 * handling runs on the main thread, it keeps re-entering Looper.loop(), so that thread goes on
 * processing messages.
 */
package cn.galritra.weld;

import android.content.Context;
import android.os.Looper;
import android.os.StrictMode;

import cn.galritra.common.log.Logger;
import cn.galritra.connect.DeviceConnectManager;
import cn.galritra.crash.DeviceInfo;
import cn.galritra.util.ContainerUtil;
import cn.galritra.util.GsonUtil;
import cn.galritra.util.VersionUtils;
import cn.galritra.weld.network.DeviceHttpRepository;

import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.plugins.RxJavaHooks;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "AppCrashHandler";

    private Context context;

    /**
     * Whatever default handler existed when this object was built, possibly null.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public AppCrashHandler(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Rx errors go straight to handleUncaughtException, so they are reported but never
        // forwarded to defaultHandler.
        RxJavaHooks.setOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleUncaughtException(throwable);
            }
        });
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        handleUncaughtException(e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    private void handleUncaughtException(Throwable e) {
        AppCrashPayload crashPayload = new AppCrashPayload();
        crashPayload.exception = e.getClass().getName();
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        crashPayload.callstack = stringWriter.toString();
        // Formatted in the default locale and time zone with a 24-hour clock.
        crashPayload.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));

        Logger.e("Crash Exception: %s", crashPayload.callstack);

        JSONObject filePayload = new JSONObject();
        try {
            filePayload.put("date", crashPayload.date);
            filePayload.put("suffix", "text");
            filePayload.put("version", VersionUtils.getVersionName(this.context));

            DeviceInfo deviceInfo = DeviceInfo.get(context);
            // DeviceInfo goes through Gson and is parsed back, so it nests as a JSON object rather
            // than as an escaped string.
            filePayload.put("deviceInfo", new JSONObject(new Gson().toJson(deviceInfo)));

            String extraMsg = filePayload.toString();
            Logger.e("CRASH extra msg: " + extraMsg);

            // With no IP the report is only logged, never sent.
            if (!ContainerUtil.isEmpty(DeviceConnectManager.getInstance().getIp())) {
                Gson gson = new Gson();
                String body = gson.toJson(crashPayload);

                // allow network access on the current thread for the upload
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

                // Order matters: first the metadata JSON (date, suffix, version, deviceInfo), then
                // the Gson JSON of exception, callstack and date.
                ArrayList<String> params = new ArrayList<>();
                params.add(extraMsg);
                params.add(body);

                postCrashLog(params);
            }
        } catch (JSONException jsonException) {
            Logger.e("handleUncaughtException", jsonException);
        }

        // Off the main thread this returns, so uncaughtException goes on to defaultHandler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        // keep the main looper running after a crash on the main thread
        while (true) {
            try {
                Logger.d(TAG, "Looper.loop===before");
                // Leaves the retry loop only when the current thread has no looper or a looper
                // other than the main one.
                if (null == Looper.myLooper() || Looper.myLooper() != Looper.getMainLooper()) {
                    break;
                }
                // Blocks while dispatching messages. An Exception thrown by a message is caught
                // below and the loop is entered again, so on the main thread this method does not
                // return normally.
                Looper.loop();

                Logger.d(TAG, "Looper.loop===after");
            } catch (Exception err) {
                Logger.d(TAG, "Looper.loop===error: " + err.getMessage());
            }
        }
    }

    private void postCrashLog(ArrayList<String> params) {
        DeviceHttpRepository repository = new DeviceHttpRepository();
        // The callback only logs the outcome. It returns null because its type requires a return
        // value.
        repository.postLog(params, (response) -> {
            if (response.isSuccess()) {
                Logger.i("upload crash log success");
            } else {
                Logger.e("upload crash failed, response" + GsonUtil.toJson(response));
            }
            return null;
        });
    }


    /**
     * Wraps a JSON array of the three strings under the form field "logs", ordered exception,
     * date, callStack, which differs from the parameter order.
     */
    private RequestBody getRequestBody(String ex, String callStack, String date) {
        ArrayList<Object> params = new ArrayList<>();
        params.add(ex);
        params.add(date);
        params.add(callStack);
        return new FormBody.Builder()
                .add("logs", GsonUtil.toJson(params))
                .build();
    }

    /**
     * Gson serializes these public fields under their own names to build the upload body.
     */
    public class AppCrashPayload {
        public String exception;

        public String callstack;

        public String date;
    }
}
