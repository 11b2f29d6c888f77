package cn.galritra.connect.bean;

/**
 * Close codes the backend heartbeat socket (8091) sends; 4000-4999 are application codes.
 */
public enum CloseCode {
    EXCEEDS_LIMIT(4001); // 连接数超限，IP正忙

    private final int code;

    CloseCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
