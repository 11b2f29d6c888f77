/*
 * Filled by convert from a reply's error map; data stays null when the reply has none.
 */
package cn.galritra.jsonrpc.json;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The "error" member of a JSON-RPC 2.0 reply.
 */
@Getter
@AllArgsConstructor
public class JsonRpcError {
    private int code;
    private String message;
    private JsonRpcErrorCause data;
}
