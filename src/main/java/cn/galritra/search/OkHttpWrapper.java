package cn.galritra.search;

import cn.galritra.common.log.Logger;
import cn.galritra.network.entity.ApiResponse;
import cn.galritra.search.bean.DeviceInfo;
import cn.galritra.util.ContainerUtil;
import cn.galritra.util.GsonUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @name: OkHttpWrapper
 * @description: This singleton class is responsible for fetching device information over HTTP.
 */
public class OkHttpWrapper {

    /**
     * Returns the single instance held by InstanceHolder, which is created on the first call. All
     * requests go through the one static client.
     */
    public static OkHttpWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private OkHttpWrapper() {
        // This constructor is intentionally empty. Nothing special is needed here.
    }

    /**
     * Shared client with short timeouts and no retry on connection failure.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .connectTimeout(300, TimeUnit.MILLISECONDS)
            .readTimeout(300, TimeUnit.MILLISECONDS)
            .writeTimeout(300, TimeUnit.MILLISECONDS)
            .build();


    /**
     * Retrieves device information using a provided {@link DeviceInfoCallback}.
     *
     * @param ip                 The base address of the device.
     * @param url                The path appended to the base address.
     * @param deviceInfoCallback The callback to receive the result of the operation.
     */
    public void getDeviceInfo(String ip, String url, DeviceInfoCallback deviceInfoCallback) {
        // OkHttp runs this adapter on its dispatcher thread, so deviceInfoCallback is called off
        // the caller's thread, and deviceInfo may be null.
        OkHttpCallback okHttpCallback = new OkHttpCallback() {
            @Override
            public void onSuccess(String ip, DeviceInfo deviceInfo) {
                // A reply without device data identifies no device.
                if (deviceInfo == null) {
                    deviceInfoCallback.onGetDeviceInfoFailure(new IOException("no device info from " + ip));
                    return;
                }
                deviceInfoCallback.onGetDeviceInfo(deviceInfo);
            }

            @Override
            public void onFailure(String ip, Call call, IOException e) {
                deviceInfoCallback.onGetDeviceInfoFailure(e);
            }
        };
        configGetRequest(ip, url, okHttpCallback);
    }

    /**
     * Configures a GET request to fetch the device's information using the given address and path.
     *
     * @param ip          The base address of the device.
     * @param url         The specific endpoint or path to query for device info.
     * @param okCallback  The callback to handle success or failure of the HTTP request.
     */
    private void configGetRequest(String ip, String url, OkHttpCallback okCallback) {
        // This is plain concatenation, so ip must carry the scheme. Request.Builder.url throws
        // IllegalArgumentException for anything that is not an http or https URL.
        url = ip + url;
        // "Connection: close" keeps the socket from being reused by a later request. "identity"
        // asks for an uncompressed body instead of OkHttp's transparent gzip.
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Connection", "close")
                .addHeader("Accept-Encoding", "identity")
                .build();
        sendRequest(ip, okCallback, request);
    }

    public void sendOptionsRequest(String ip, OkHttpCallback deviceInfoCallback) {
        String url = ip + "/health";
        // OPTIONS is sent with no body. Its answer goes through the same response handling as the
        // GET requests.
        Request request = new Request.Builder().url(url).method("OPTIONS", null).build();
        sendRequest(ip, deviceInfoCallback, request);
    }

    /**
     * Sends an HTTP request using the configured client and request details.
     *
     * @param ip          The base address of the device to which we are sending the request.
     * @param okCallback  The callback to handle the response or failure.
     * @param request     The HTTP request to send.
     */
    private void sendRequest(String ip, OkHttpCallback okCallback, Request request) {
        request.url();
        // The id only tags log lines so a response can be matched to its request. AtomicInteger
        // keeps ids distinct when calls overlap.
        int requestId = requestIndex.incrementAndGet();
        // The call is asynchronous and returns at once; the outcome arrives in one of the two
        // methods below.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException) {
                    // If needed, handle SocketTimeoutException specifically.
                } else if (e instanceof ConnectException) {
                    // If needed, handle ConnectException specifically.
                }
                // Timeouts and refused connections reach the caller the same way as any other
                // IOException.
                okCallback.onFailure(ip, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Handle successful HTTP response (e.g., status code 200)
                int code = response.code();
                if (code >= 200 && code <= 300) {
                    ResponseBody responseBody = response.body();
                    // toString() logs the body object, not its content, so the body stays unread
                    // for string() below, which can consume it only once.
                    Logger.d("OkHttpWrapper", "requestIndex: " + requestId + " sendRequest onResponse: " + responseBody.toString());
                    String responseStr = responseBody.string();
                    if (!ContainerUtil.isEmpty(responseStr)) {
                        try {
                            // Parse the JSON string
                            JsonElement jsonElement = JsonParser.parseString(responseStr);
                            // Only an object root is mapped onto ApiResponse; array and primitive
                            // roots are just logged.
                            if (jsonElement.isJsonObject()) {
                                // The anonymous TypeToken subclass keeps the full generic type
                                // ApiResponse<DeviceInfo> at runtime, which a plain class literal
                                // would lose.
                                ApiResponse<DeviceInfo> bean = (ApiResponse<DeviceInfo>) GsonUtil.fromJson(responseStr,
                                        new TypeToken<ApiResponse<DeviceInfo>>() {
                                        }.getType());
                                // Handle successful response and parse device info from the JSON.
                                okCallback.onSuccess(ip, bean.getData());
                            } else {
                                Logger.e("Unexpected JSON format: " + jsonElement.toString());
                                okCallback.onFailure(ip, call, new IOException("Unexpected JSON format"));
                            }
                        } catch (JsonSyntaxException e) {
                            // Handle JSON parsing exception
                            e.printStackTrace();
                            Logger.e("Invalid JSON format: " + e.getMessage());
                            okCallback.onFailure(ip, call, new IOException(e));
                        } catch (IllegalStateException e) {
                            // Handle JSON structure mismatch
                            e.printStackTrace();
                            Logger.e("JSON format mismatch: " + e.getMessage());
                            okCallback.onFailure(ip, call, new IOException(e));
                        } catch (Exception e) {
                            // Handle other unexpected exceptions
                            e.printStackTrace();
                            Logger.e("Unexpected error: " + e.getMessage());
                            okCallback.onFailure(ip, call, new IOException(e));
                        }
                    } else {
                        // Empty body: report success without device info.
                        okCallback.onSuccess(ip, null);
                    }
                } else {
                    response.close();
                    okCallback.onFailure(ip, call, new IOException("HTTP " + code));
                }
            }
        });
    }

    /**
     * This is a per-instance counter starting at 0, so the first request logs as 1.
     */
    private AtomicInteger requestIndex = new AtomicInteger(0);

    /**
     * Interface for handling responses from {@link OkHttpWrapper} specifically related to device health checks (e.g., pinging the device).
     */
    interface HealthCallback {
        /**
         * Called when the health check is successful.
         *
         * @param ip The base address of the device.
         */
        void onSuccess(String ip);
    }

    /**
     * Interface for receiving the result of fetching device information.
     */
    public interface DeviceInfoCallback {
        /**
         * Called when device information is successfully retrieved.
         *
         * @param deviceInfo The device information.
         */
        void onGetDeviceInfo(DeviceInfo deviceInfo);

        /**
         * Called when there is an error retrieving the device information.
         *
         * @param e The exception thrown during the retrieval.
         */
        void onGetDeviceInfoFailure(IOException e);
    }

    /**
     * Interface for receiving responses from {@link OkHttpWrapper} upon request completion.
     */
    interface OkHttpCallback {
        /**
         * Called when a request is successful and the device info is available.
         *
         * @param ip         The base address of the device.
         * @param deviceInfo The device information.
         */
        void onSuccess(String ip, DeviceInfo deviceInfo);

        /**
         * Called when a request fails.
         *
         * @param ip   The base address of the device.
         * @param call The call object associated with the request.
         * @param e    The exception thrown during the request.
         */
        void onFailure(String ip, Call call, IOException e);
    }

    /**
     * Private static nested class responsible for holding the singleton instance.
     */
    private static class InstanceHolder {
        private static final OkHttpWrapper INSTANCE = new OkHttpWrapper();
    }

}
