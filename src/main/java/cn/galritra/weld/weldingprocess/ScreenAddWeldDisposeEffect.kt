/*
 * Cleanup that runs when the add-weld screen leaves composition. It logs the exit, has the view
 * model post the teach time, and then detaches the two position observers from LiveDataBus.
 * BuildConfig.useAuboSdk chooses which pair is detached: the SDK channels take ArrayList payloads,
 * while the other channels take JsonElement. removeObserver only takes effect for the same
 * observer instances that were registered, so the caller must pass in those objects.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.DisposableEffectResult

import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.log.Logger
import cn.galritra.connect.BuildConfig
import cn.galritra.connect.bean.MessageTypeEnum
import cn.galritra.connect.bean.MessageTypeEnumForAuboSdk

import com.google.gson.JsonElement

import java.util.ArrayList

internal class ScreenAddWeldDisposeEffect(
    private val tag: String,
    private val addWeldViewModel: AddWeldViewModel,
    private val jointPointObserver: JointPointObserver,
    private val tcpPointObserver: UpdateTcpPointObserver,
    private val jointPointByWsObserver: UpdateJointPointByWsObserver,
    private val tcpPointByWsObserver: UpdateTcpPointByWsObserver
) : DisposableEffectResult {
    override fun dispose() {
        Logger.d(tag, "退出添加焊缝页面", )
        // Runs before the observers are detached, so the teach time is posted even if an
        // unregister step throws.
        addWeldViewModel.postTeachTime()
        // Unregister the observers belonging to the active connection mode
        if (BuildConfig.useAuboSdk){
            LiveDataBus.get().with(
                type = MessageTypeEnumForAuboSdk.CURRENT_JOINT_POSITIONS.type,
                ArrayList::class.java
            ).removeObserver(jointPointObserver)

            LiveDataBus.get().with(
                type = MessageTypeEnumForAuboSdk.CURRENT_TCP_POSE.type,
                ArrayList::class.java
            ).removeObserver(tcpPointObserver)
        }else{
            LiveDataBus.get().with(
                type = MessageTypeEnum.CURRENT_JOINT_POSITIONS.type,
                target = JsonElement::class.java
            ).removeObserver(jointPointByWsObserver)

            LiveDataBus.get().with(
                type = MessageTypeEnum.CURRENT_TCP_POSE.type,
                target = JsonElement::class.java
            ).removeObserver(tcpPointByWsObserver)
        }
    }

}
