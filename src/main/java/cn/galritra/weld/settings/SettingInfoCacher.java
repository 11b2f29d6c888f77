/*
 * Keeps a single in-memory copy of the device's SettingInfo and its list of weld craft thickness
 * values, both filled from DeviceHttpRepository requests. refreshSettingInfo and
 * weldCraftThickness fetch and store the data, and getters read the cached values, which stay null
 * or empty until a fetch succeeds. postSettings sends settings to the server and reports the
 * outcome through a callback and toasts, but does not itself update the cache; setSettingInfo does
 * that. The hasSet methods check the cached settings for stored arm poses.
 */
package cn.galritra.weld.settings;

import android.text.TextUtils;

import cn.galritra.common.bus.LiveDataBus;
import cn.galritra.common.log.Logger;
import cn.galritra.common.utils.JSONUtil;
import cn.galritra.common.utils.ToastUtil;
import cn.galritra.network.entity.ApiResponse;
import cn.galritra.util.ContainerUtil;
import cn.galritra.weld.network.DeviceHttpRepository;
import cn.galritra.weld.network.bean.SettingInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 用于缓存SettingInfo等
 */
public class SettingInfoCacher {
    public static final String TAG = "SettingInfoCacher";
    /**
     * Key on LiveDataBus under which the device name is posted after each successful settings
     * refresh.
     */
    public static final String UPDATE_DEVICE_NAME = "update device name";
    private SettingInfo settingInfo;
    /**
     * Starts as an empty list so reads before the first successful fetch see no values rather than
     * null.
     */
    private List<Integer> weldCraftThickness = new ArrayList<>();

    private SettingInfoCacher() {

    }

    /**
     * Holder idiom: the instance is created once, when getInstance first touches this class.
     */
    private static class InstanceHolder {
        public static final SettingInfoCacher SETTING_INFO_CACHER = new SettingInfoCacher();

    }

    public static SettingInfoCacher getInstance() {
        return InstanceHolder.SETTING_INFO_CACHER;
    }

    /**
     * Exactly one of the two methods is called per refresh, depending on whether the response
     * reports success.
     */
    public interface GetSettingInfoCalback {
        void onGetSettingInfo(ApiResponse<SettingInfo> settingInfoApiResponse);
        void onGetSettingInfoFailure(ApiResponse<SettingInfo> settingInfoApiResponse);
    }

    public void refreshSettingInfo(GetSettingInfoCalback getSettingInfoCalback) {
        // A new repository is created on every call; nothing about it is kept between requests.
        DeviceHttpRepository deviceHttpRepository = new DeviceHttpRepository();
        deviceHttpRepository.getSetting(new Function1<ApiResponse<SettingInfo>, Unit>() {
            @Override
            public Unit invoke(ApiResponse<SettingInfo> settingInfoApiResponse) {
                Logger.d(TAG, "refreshSettingInfo" + JSONUtil.beanToJson(settingInfoApiResponse));
                if (settingInfoApiResponse.isSuccess()) {
                    // The cache is updated before the callback runs, so the callback can already
                    // read the new data through getSettingInfo.
                    SettingInfoCacher.this.settingInfo = settingInfoApiResponse.getData();
                    getSettingInfoCalback.onGetSettingInfo(settingInfoApiResponse);
                    // Broadcasts the new device name to observers of UPDATE_DEVICE_NAME after the
                    // caller has been notified.
                    LiveDataBus.Companion.get().with(UPDATE_DEVICE_NAME, String.class).postValue(SettingInfoCacher.this.settingInfo.getName());
                } else {
                    Logger.e(TAG, "refreshSettingInfo failed, settingInfoApiResponse" + JSONUtil.beanToJson(settingInfoApiResponse));
                    getSettingInfoCalback.onGetSettingInfoFailure(settingInfoApiResponse);
                }
                // Function1 expects a Unit result; null is returned since nothing uses it.
                return null;
            }
        });
    }

    /**
     * Currently refreshes only the weld craft thickness list.
     */
    public void refreshGlobalConfigs() {
        weldCraftThickness();
    }

    public void weldCraftThickness() {
        DeviceHttpRepository deviceHttpRepository = new DeviceHttpRepository();
        deviceHttpRepository.weldCraftThickness(new Function1<ApiResponse<List<Integer>>, Unit>() {
            @Override
            public Unit invoke(ApiResponse<List<Integer>> settingInfoApiResponse) {
                Logger.d(TAG, "weldCraftThickness" + JSONUtil.beanToJson(settingInfoApiResponse));
                if (settingInfoApiResponse.isSuccess()) {
                    // Replaces the whole list with the server data; on failure the previous list
                    // stays in place.
                    weldCraftThickness = settingInfoApiResponse.getData();
                } else {
                    Logger.e(TAG, "weldCraftThickness failed, settingInfoApiResponse" + JSONUtil.beanToJson(settingInfoApiResponse));
                }
                return null;
            }
        });
    }

    /**
     * Returns the cached list itself, not a copy.
     */
    public List<Integer> getWeldCraftThickness() {
        return weldCraftThickness;
    }

    public List<String> getWeldCraftThicknessWithStrFormat() {
        // A null or empty cache yields a fresh empty list.
        if (ContainerUtil.isEmpty(weldCraftThickness)) {
            return new ArrayList<>();
        }

        List<String> result = new ArrayList<>(weldCraftThickness.size());
        // Converts each value to its decimal text, e.g. [2, 5] becomes ["2", "5"], keeping the
        // order.
        weldCraftThickness.forEach(new Consumer<Integer>() {
            public void accept(Integer i) {
                result.add(i.toString());
            }
        });
        return result;
    }

    public void setSettingInfo(SettingInfo settingInfo) {
        this.settingInfo = settingInfo;
    }

    public SettingInfo getSettingInfo() {
        return settingInfo;
    }

    public interface PostSettingInfoCalback {
        void onSuccess();

        void onFailure(ApiResponse<Void> response);
    }

    /**
     * Shows the success toast by default.
     */
    public void postSettings(SettingInfo settingInfo, PostSettingInfoCalback calback) {
        postSettings(settingInfo, calback, true);
    }

    public void postSettings(SettingInfo settingInfo, PostSettingInfoCalback postSettingInfoCalback, boolean isShowToast) {

        DeviceHttpRepository deviceHttpRepository = new DeviceHttpRepository();
        deviceHttpRepository.postSettings(settingInfo, new Function1<ApiResponse<Void>, Unit>() {
            @Override
            public Unit invoke(ApiResponse<Void> settingInfoApiResponse) {
                if (settingInfoApiResponse.isSuccess()) {
                    postSettingInfoCalback.onSuccess();
                    // The failure toast below is shown regardless of isShowToast.
                    if (isShowToast) {
                        ToastUtil.showToast("保存成功");
                    }
                } else {
                    postSettingInfoCalback.onFailure(settingInfoApiResponse);
                    // Prefers the Chinese message when it is present and falls back to the generic
                    // message otherwise.
                    if (TextUtils.isEmpty(settingInfoApiResponse.getMessage_cn())) {
                        ToastUtil.showToast("保存失败，" + settingInfoApiResponse.getMessage());
                    } else {
                        ToastUtil.showToast("保存失败，" + settingInfoApiResponse.getMessage_cn());
                    }
                }
                return null;
            }
        });
    }

    /**
     * True only when settings are cached and hold a non-empty expand pose.
     */
    public boolean hasSetArmOpen() {
        return settingInfo != null && settingInfo.getExpandPose() != null && !settingInfo.getExpandPose().isEmpty();
    }


    /**
     * Same check as hasSetArmOpen, applied to the retract pose.
     */
    public boolean hasSetArmRetractPose() {
        return settingInfo != null && settingInfo.getRetractPose() != null && !settingInfo.getRetractPose().isEmpty();
    }

}
