package cn.galritra.common.utils.upload;

/** The state of one upload: bytes sent so far, and at the end the server's reply or the error. */
public class Progress {
    public final String filePath;
    public final long contentLength;
    public volatile long currentBytes;
    public volatile String response;
    public volatile String error;

    public Progress(String filePath, long contentLength) {
        this.filePath = filePath;
        this.contentLength = contentLength;
    }

    @Override
    public String toString() {
        return "Progress{filePath=" + filePath + ", " + currentBytes + "/" + contentLength
                + ", response=" + response + ", error=" + error + '}';
    }
}
