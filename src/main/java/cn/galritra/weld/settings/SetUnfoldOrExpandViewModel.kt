/*
 * Keeps a Compose-observable snapshot of joint positions and TCP pose, fed from LiveDataBus
 * messages. A screen calls subscribeJointAndTcpMovement with its lifecycle owner;
 * BuildConfig.useAuboSdk picks either the ArrayList observers or the JsonElement observers. Each
 * observer converts its payload to List<Double> and passes it to updateJointPoint or
 * updateTcpPose. Those replace cachedJointPoint only on change. unsubscribeJointAndTcpMovement
 * detaches all four observers.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.log.Logger
import cn.galritra.connect.BuildConfig
import cn.galritra.connect.bean.MessageTypeEnum
import cn.galritra.connect.bean.MessageTypeEnumForAuboSdk
import cn.galritra.util.GsonUtil
import cn.galritra.weld.models.FoldUnfoldInfo
import cn.galritra.weld.ui.BaseViewModel
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.math.BigDecimal

class SetUnfoldOrExpandViewModel : BaseViewModel() {

    // 使用 Compose 的可变状态
    var cachedJointPoint by mutableStateOf(FoldUnfoldInfo())

    val observerUpdateJointPoint = Observer<ArrayList<*>> {
        // Every element must be a BigDecimal; any other type throws ClassCastException inside the
        // observer.
        updateJointPoint(it.map { bigDecimal -> (bigDecimal as BigDecimal).toDouble() })
    }

    val observerUpdateTcpPose = Observer<ArrayList<*>> {
        updateTcpPose(it.map { bigDecimal -> (bigDecimal as BigDecimal).toDouble()})
    }

    val observerUpdateJointPointByWS = Observer<JsonElement> {
        // The payload must be a JSON array of numbers; asJsonArray throws on a non-array payload.
        updateJointPoint((it.asJsonArray.toList() as List<JsonPrimitive>).map { i-> i.asDouble })
    }

    val observerUpdateTcpPointByWS = Observer<JsonElement> {
        updateTcpPose((it.asJsonArray.toList() as List<JsonPrimitive>).map { i -> i.asDouble })
    }

    // 订阅者
    fun subscribeJointAndTcpMovement(lifecycleOwner: LifecycleOwner) {
        if (BuildConfig.useAuboSdk) {    // true表示采用SDK通信方式，false表示采用WS通信方式
            LiveDataBus.get().with(MessageTypeEnumForAuboSdk.CURRENT_JOINT_POSITIONS.type, ArrayList::class.java)
                .observe(lifecycleOwner, observerUpdateJointPoint)
            LiveDataBus.get().with(MessageTypeEnumForAuboSdk.CURRENT_TCP_POSE.type, ArrayList::class.java)
                .observe(lifecycleOwner, observerUpdateTcpPose)
        } else {
            LiveDataBus.get().with(MessageTypeEnum.CURRENT_JOINT_POSITIONS.type, JsonElement::class.java)
                .observe(lifecycleOwner, observerUpdateJointPointByWS)
            LiveDataBus.get().with(MessageTypeEnum.CURRENT_TCP_POSE.type, JsonElement::class.java)
                .observe(lifecycleOwner, observerUpdateTcpPointByWS)
        }
    }

    // 取消订阅者
    fun unsubscribeJointAndTcpMovement() {
        // Removes the SDK and WS observers together, so callers need not know which mode subscribe
        // used.
        LiveDataBus.get().with(MessageTypeEnumForAuboSdk.CURRENT_JOINT_POSITIONS.type, ArrayList::class.java)
            .removeObserver(observerUpdateJointPoint)
        LiveDataBus.get().with(MessageTypeEnumForAuboSdk.CURRENT_TCP_POSE.type, ArrayList::class.java)
            .removeObserver(observerUpdateTcpPose)

        LiveDataBus.get().with(MessageTypeEnum.CURRENT_JOINT_POSITIONS.type, JsonElement::class.java)
            .removeObserver(observerUpdateJointPointByWS)
        LiveDataBus.get().with(MessageTypeEnum.CURRENT_TCP_POSE.type, JsonElement::class.java)
            .removeObserver(observerUpdateTcpPointByWS)
    }

    fun updateJointPoint(points: List<Double>) {
        val cached = cachedJointPoint.jointPoint
        // Only a list that compareJointLists reports as different is logged and stored; an
        // identical repeated update writes no state.
        if (!compareJointLists(cached, points)) {
            Logger.i(TAG, "updateJointPoint, ${GsonUtil.toJson(points)}")
            // copy keeps tcpPoint unchanged, so joint and pose updates never overwrite each other.
            cachedJointPoint = cachedJointPoint.copy(jointPoint = points)
        }
    }

    fun updateTcpPose(points: List<Double>) {
        val cached = cachedJointPoint.tcpPoint
        if (!comparePoseLists(cached, points)) {
            Logger.i(TAG, "updateTcpPose, ${GsonUtil.toJson(points)}")
            // copy keeps jointPoint unchanged.
            cachedJointPoint = cachedJointPoint.copy(tcpPoint = points)
        }
    }

    companion object {
        const val TAG: String = "SetUnfoldOrExpandViewModel"
    }
}
