/*
 * Lombok data holder whose public lists pair subscribed topic names with message callbacks and a
 * list of untyped objects.
 */
package cn.galritra.aubo_sdk.aubo.entity;

import cn.galritra.aubo_sdk.aubo_sdk.api.SubscribeRtdeMsgCallback;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class RtdeChannel {
    //订阅数据
    public List<String> topicNames;
    //消息数据
    public List<SubscribeRtdeMsgCallback> callbacks;
    public List<Object> thisObjs;
}
