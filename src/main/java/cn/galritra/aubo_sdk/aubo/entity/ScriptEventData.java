/*
 * Lombok data holder for a script event, with string name and event and untyped type, value, data
 * and traceback.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@Data
@Builder
@ToString
public class ScriptEventData {
    private Object type;
    private String name;
    private String event;
    private Object value;
    private Object data;
    private Object traceback;
}
