/*
 * Holds a single boxed status code, null until it is set.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * @description 执行脚本响应类
 **/
@Data
@Builder
@ToString
public class ScriptResponse {
    private Integer status;

}
