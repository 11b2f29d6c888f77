/*
 * Package-private holder for a timestamp, TraceLevel, code, source and String array of args,
 * visible only inside this package and built through Lombok.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import cn.galritra.aubo_sdk.aubo.enums.TraceLevel;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
class RobotMsg {
    private Long timestamp;
    private TraceLevel level;
    private Integer code;
    private String source;
    private String[] args;
}
