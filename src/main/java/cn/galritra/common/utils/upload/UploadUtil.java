package cn.galritra.common.utils.upload;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** Uploads a file as multipart/form-data and reports to the screen's ProgressManager listeners. */
public class UploadUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * POSTs the file at filePath to url as the form part "file". Listeners of ctx hear each chunk
     * sent, then onSuccess when the server took the file (HTTP 2xx and, when the reply carries a
     * code, code "0"), else onFailure with the reply or the error.
     */
    public static void upload(String filePath, String url, Activity ctx) {
        File file = new File(filePath);
        Progress progress = new Progress(filePath, file.length());
        ProgressManager manager = ProgressManager.getInstance();
        RequestBody fileBody = new CountingBody(
                RequestBody.create(file, MediaType.parse("application/octet-stream")), progress, ctx);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                progress.error = e.toString();
                manager.notifyDone(ctx, progress, false);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try (Response r = response) {
                    progress.response = r.body() == null ? null : r.body().string();
                    manager.notifyDone(ctx, progress, r.isSuccessful() && accepted(progress.response));
                }
            }
        });
    }

    /** False only when the reply is a JSON object whose code is not "0". */
    private static boolean accepted(String reply) {
        try {
            JsonElement code = JsonParser.parseString(reply).getAsJsonObject().get("code");
            return code == null || "0".equals(code.getAsString());
        } catch (RuntimeException e) {
            return true;
        }
    }

    /** Sends the wrapped body and reports the bytes written so far. */
    private static class CountingBody extends RequestBody {
        private final RequestBody mBody;
        private final Progress mProgress;
        private final Activity mCtx;

        CountingBody(RequestBody body, Progress progress, Activity ctx) {
            mBody = body;
            mProgress = progress;
            mCtx = ctx;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            mProgress.currentBytes = 0;
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(@NonNull Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mProgress.currentBytes += byteCount;
                    ProgressManager.getInstance().notifyProgress(mCtx, mProgress);
                }
            });
            mBody.writeTo(counting);
            counting.flush();
        }
    }
}
