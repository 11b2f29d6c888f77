/*
 * One frame of a transported stack; lineNumber defaults to 0 when it is not sent.
 */
package cn.galritra.jsonrpc.json;

import lombok.Data;

/**
 * One stack frame of a {@link JsonRpcErrorCause}.
 */
@Data
public class JsonRpcErrorCauseStackTrace {
    private String className;
    private String methodName;
    private String fileName;
    private int lineNumber;
}
