/*
 * Mirrors a throwable for JSON transport. cause nests the next entry, so the chain ends where
 * cause is null.
 */
package cn.galritra.jsonrpc.json;

import java.util.List;

import lombok.Data;

/**
 * A throwable carried in a JSON-RPC error's data: its class, message, stack and cause.
 */
@Data
public class JsonRpcErrorCause {
    private String errorClass;
    private String errorMessage;
    private List<JsonRpcErrorCauseStackTrace> stackTraces;
    private JsonRpcErrorCause cause;
}
