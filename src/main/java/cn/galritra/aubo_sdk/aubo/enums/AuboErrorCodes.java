package cn.galritra.aubo_sdk.aubo.enums;

/**
 * Error Codes
 */
public enum AuboErrorCodes {
    /**
     * Operation success
     */
    AUBO_OK(0),
    /**
     * Operation attempted in wrong state
     */
    AUBO_BAD_STATE(1),
    /**
     * Queue of messages full
     */
    AUBO_QUEUE_FULL(2),
    /**
     * Message engine busy
     */
    AUBO_BUSY(3),
    /**
     * Operation timed out
     */
    AUBO_TIMEOUT(4),
    /**
     * Invalid function data
     */
    AUBO_INVL_ARGUMENT(5),
    /**
     * Function not implemented
     */
    AUBO_NOT_IMPLETEMENT(6),
    /**
     * Permission denied
     */
    AUBO_NO_ACCESS(7),
    /**
     * Connection refused from peer
     */
    AUBO_CONN_REFUSED(8),
    /**
     * Connection reset by peer
     */
    AUBO_CONN_RESET(9),
    /**
     * Connection operation is in progress
     */
    AUBO_INPROGRESS(10),
    /**
     * IO Error
     */
    AUBO_EIO(11),
    /**
     * No buffer space available
     */
    AUBO_NOBUFFS(12),
    /**
     * Request ignored
     */
    AUBO_REQUEST_IGNORE(13),
    /**
     * Algorithm Plan error(轨迹规划错误)
     */
    AUBO_ALGORITHM_PLAN_FAILED(14),
    /**
     * Version incompatible(版本兼容问题)
     */
    AUBO_VERSION_INCOMPAT(15);

    /**
     * Codes run 0 to 15 in declaration order, so code equals ordinal(); AUBO_TIMEOUT is ordinal 4
     * and code 4.
     */
    private final Integer code;

    /**
     * Every constant passes an integer literal, so code is never null despite the boxed type.
     */
    AuboErrorCodes(Integer code) {
        this.code = code;
    }
}
