/*
 * Plain holders that Gson maps to and from bridge JSON, with public field names used as JSON keys.
 * The inbound JSPostData envelope carries a data string that AuboBridge may parse again into
 * DownloadInfo or UpdateReport. The other constructed types are serialized as the single argument
 * of a page callback.
 */
package cn.galritra.jsbridge;

public class AuboBridgeData {
    /**
     * Inbound envelope; AuboBridge reads only action and data.
     */
    public static class JSPostData {
        public int code;
        public String id;
        /**
         * Nested JSON text for download and report actions, plain text for SAVE_LOG.
         */
        public String data;
        public String response;
        public String action;
    }

    public static class UpdateReport {
        public int code;
        public String message;
    }

    /**
     * Reply body for keyboard adaptation: the SDK level plus three stored pixel values, each 0 if
     * never saved.
     */
    public static class KeyboardAdaptationData {
        public int androidAPIVersion;
        public int keyboardHeight;
        public int screenHeightPx;
        public int screenWidthPx;

        public KeyboardAdaptationData(int androidAPIVersion, int keyboardHeight, int screenHeightPx,
                                      int screenWidthPx) {
            this.androidAPIVersion = androidAPIVersion;
            this.keyboardHeight = keyboardHeight;
            this.screenHeightPx = screenHeightPx;
            this.screenWidthPx = screenWidthPx;
        }
    }

    public static class BodyData<T> {
        public T data;
        public String response;
        public String action;
    }

    public static class ActivityData {
        public String title;
        public String url;
    }

    public static class Data {
        public String deviceId;
        public int code;
        public String authorization;
        public String userId;
        public String appId;
    }

    /**
     * Parsed from the envelope's data string for a download request.
     */
    public static class DownloadInfo {
        public String url;
        public String timestamp;
        public String path;
        public String httpMethod;

        /**
         * Falls back to "GET" when the JSON has no httpMethod key; a supplied value is returned
         * unchanged, without case normalization.
         */
        public String getHttpMethod() {
            if (httpMethod == null) {
                return "GET";
            }
            return httpMethod;
        }
    }

    /**
     * Progress reply; status runs 1 to 4 through a download's life. Fields a callback leaves unset
     * serialize as 0, as with total and download on failure.
     */
    public static class DownloadStatus {
        public static final int DOWNLOAD_STATUS_START = 1;
        public static final int DOWNLOAD_STATUS_DOWNLOADING = 2;
        public static final int DOWNLOAD_STATUS_SUCCESS = 3;
        public static final int DOWNLOAD_STATUS_FAILED = 4;

        public int status;
        public long total;
        public long download;
        public String timestamp;

    }

    public static class UpdateARCSVersionData {
        public String arcsVersion;
    }

    public static class CurrentConnectDevice {

        public String ip;

        public CurrentConnectDevice(String ip) {
            this.ip = ip;
        }
    }

    public static class SourceChannelInfo {
        public String sourceInfo;

        public SourceChannelInfo(String sourceInfo) {
            this.sourceInfo = sourceInfo;
        }
    }

    public static class DeviceManufacturer {
        public String deviceManufacturerName;

        public DeviceManufacturer(String deviceManufacturerName) {
            this.deviceManufacturerName = deviceManufacturerName;
        }
    }
}
