/*
 * Builds JsonRpcError values with fixed negative codes. Each error kind has four overloads that
 * all end in one (message, Throwable) form: with no argument it uses the default message and no
 * cause, with a message alone it has no cause, and with a Throwable alone it uses the default
 * message. toCause turns a non-null Throwable into a JsonRpcErrorCause tree holding the class
 * name, message and stack frames of it and of every nested cause. fromCause turns such a tree back
 * into a chain of RuntimeExceptions.
 */
package cn.galritra.jsonrpc.util;

import cn.galritra.jsonrpc.json.JsonRpcError;
import cn.galritra.jsonrpc.json.JsonRpcErrorCause;
import cn.galritra.jsonrpc.json.JsonRpcErrorCauseStackTrace;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class supports a set of convenience methods to create instances of {@link JsonRpcError} for
 * the predefined errors as well as for server errors.
 */
public class JsonRpcErrors {
    private static final Logger LOG = LoggerFactory.getLogger(JsonRpcErrors.class);
    private JsonRpcErrors() {

    }

    public static JsonRpcError parseError() {
        // The cast picks the Throwable overload, because a bare null would match both the String
        // and the Throwable overloads and would not compile.
        return parseError((Throwable)null);
    }

    public static JsonRpcError parseError(String message) {
        return parseError(message, null);
    }

    public static JsonRpcError parseError(Throwable e) {
        return parseError("Parse error", e);
    }

    public static JsonRpcError parseError(String message, Throwable e) {
        return new JsonRpcError(-32700, message, toCause(e));
    }

    public static JsonRpcError invalidRequestError() {
        return invalidRequestError((Throwable)null);
    }

    public static JsonRpcError invalidRequestError(String message) {
        return invalidRequestError(message, null);
    }

    public static JsonRpcError invalidRequestError(Throwable e) {
        return invalidRequestError("Invalid Request", e);
    }

    public static JsonRpcError invalidRequestError(String message, Throwable e) {
        return new JsonRpcError(-32600, message, toCause(e));
    }

    public static JsonRpcError methodNotFoundError() {
        return methodNotFoundError((Throwable)null);
    }
    public static JsonRpcError methodNotFoundError(String message) {
        return methodNotFoundError(message, null);
    }
    public static JsonRpcError methodNotFoundError(Throwable e) {
        return methodNotFoundError("Method not found", e);
    }

    public static JsonRpcError methodNotFoundError(String message, Throwable e) {
        return new JsonRpcError(-32601, message, toCause(e));
    }

    public static JsonRpcError invalidParamsError() {
        return invalidParamsError((Throwable)null);
    }

    public static JsonRpcError invalidParamsError(String message) {
        return invalidParamsError(message, null);
    }

    public static JsonRpcError invalidParamsError(Throwable e) {
        return invalidParamsError("Invalid params", e);
    }

    public static JsonRpcError invalidParamsError(String message, Throwable e) {
        return new JsonRpcError(-32602, message, toCause(e));
    }

    public static JsonRpcError internalError() {
        return internalError((Throwable)null);
    }

    public static JsonRpcError internalError(String message) {
        return internalError(message, null);
    }

    public static JsonRpcError internalError(Throwable e) {
        return internalError("Internal error", e);
    }

    public static JsonRpcError internalError(String message, Throwable e) {
        return new JsonRpcError(-32603, message, toCause(e));
    }

    /**
     * The given code is subtracted from -32000, so code 5 yields -32005 and code 0 yields -32000
     * itself.
     */
    public static JsonRpcError serverError(int code, String message, Throwable e) {
        return new JsonRpcError(-32000 - code, message, toCause(e));
    }

    /**
     * Converts a Throwable into a JsonRpcErrorCause instance.
     *
     * @param e Throwable
     * @return JsonRpcErrorCause instance
     */
    public static JsonRpcErrorCause toCause(Throwable e) {
        // A null Throwable maps to a null cause, so each factory overload can pass its possibly
        // absent Throwable straight through.
        if (e == null) {
            return null;
        }

        // The check skips the debug call when debug logging is off; when it is on, the whole
        // throwable is logged before it is converted.
        if (LOG.isDebugEnabled()) {
            LOG.debug("throwable to cause", e);
        }

        // create new cause instance from throwable
        JsonRpcErrorCause cause = new JsonRpcErrorCause();
        toCause(cause, e);

        return cause;
    }

    /**
     * Fills the given cause from e, then recurses on e.getCause(). A chain where A is caused by B
     * yields a cause for A whose nested cause holds B, so the tree is as deep as the chain.
     */
    private static void toCause(JsonRpcErrorCause cause, Throwable e) {
        cause.setErrorClass(e.getClass().getName());
        cause.setErrorMessage(e.getMessage());

        // stacktrace
        List<JsonRpcErrorCauseStackTrace> list = new ArrayList<JsonRpcErrorCauseStackTrace>();
        // Frames keep the order of getStackTrace(), innermost call first. A file name may be null
        // and a line number negative when unknown, as StackTraceElement allows.
        for (StackTraceElement element : e.getStackTrace()) {
            JsonRpcErrorCauseStackTrace trace = new JsonRpcErrorCauseStackTrace();
            trace.setClassName(element.getClassName());
            trace.setMethodName(element.getMethodName());
            trace.setFileName(element.getFileName());
            trace.setLineNumber(element.getLineNumber());
            list.add(trace);
        }
        cause.setStackTraces(list);

        // recursive
        if (e.getCause() != null) {
            // Each level gets a fresh node, so each nested cause holds its own class, message and
            // frames.
            JsonRpcErrorCause c = new JsonRpcErrorCause();
            toCause(c, e.getCause());
            cause.setCause(c);
        }
    }

    /**
     * Converts a JsonRpcErrorCause into a Throwable instance.
     *
     * @param cause JsonRpcErrorCause
     * @return Throwable instance
     */
    public static Throwable fromCause(JsonRpcErrorCause cause) {
        // A null cause gives a null result, and this also ends the recursion below the deepest
        // cause.
        if (cause == null) {
            return null;
        }

        // the original exception class is not recreated; its class
        // name and message are carried in a new RuntimeException
        String errorClass = cause.getErrorClass();
        // With class "java.io.IOException" and message "boom" the text is "java.io.IOException:
        // boom"; with a null message it is the class name alone.
        String message = cause.getErrorMessage() != null ?
                (errorClass + ": " + cause.getErrorMessage()) :
                errorClass;
        // The nested cause is rebuilt first because it must be passed to the RuntimeException
        // constructor.
        Throwable e = cause.getCause() != null ? fromCause(cause.getCause()) : null;
        RuntimeException exception = new RuntimeException(message, e);

        // stacktrace
        List<JsonRpcErrorCauseStackTrace> stackTraces = cause.getStackTraces();
        // When no frames are stored, the new exception keeps the stack trace captured where it was
        // created in this method.
        if (stackTraces != null) {
            int size = stackTraces.size();
            StackTraceElement[] elements = new StackTraceElement[size];
            for (int i = 0; i < size; i++) {
                JsonRpcErrorCauseStackTrace trace = stackTraces.get(i);
                String className = trace.getClassName();
                String methodName = trace.getMethodName();
                String fileName = trace.getFileName();
                int lineNumber = trace.getLineNumber();
                elements[i] = new StackTraceElement(className, methodName, fileName, lineNumber);
            }
            // Replaces the frames captured locally with the stored ones, in the same order.
            exception.setStackTrace(elements);
        }

        return exception;
    }
}
