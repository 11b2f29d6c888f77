package cn.galritra.aubo_sdk.aubo_sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plain HTTP POST helper of the SDK.
 */
public class HttpClient4 {
    private static final Logger LOG = LoggerFactory.getLogger(HttpClient4.class);

    private HttpClient4() {
    }

    /**
     * Posts params as a form-encoded body with the given headers.
     *
     * @return the response body, or null when the request fails or the status is not 2xx
     */
    public static String doPost(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpURLConnection conn = null;
        try {
            StringJoiner body = new StringJoiner("&");
            for (Map.Entry<String, Object> e : params.entrySet()) {
                body.add(URLEncoder.encode(e.getKey(), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            for (Map.Entry<String, Object> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() / 100 != 2) {
                LOG.error("POST {} returned {}", url, conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buf.write(chunk, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } catch (IOException e) {
            LOG.error("POST {} failed", url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
