/*
 * Hands out one shared ComputableLiveData of the current Date, building a new one only after the
 * previous one has been garbage-collected. A broadcast receiver for time, date and time-zone
 * changes invalidates the shared instance. It unregisters itself on the first broadcast after the
 * weak reference has cleared.
 */
package cn.galritra.common.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import cn.galritra.common.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.Date;

public class TodayDateLiveDataUtil {

    /**
     * Weak, so the shared instance can be collected once nothing else references it; the next call
     * then builds and registers a new one.
     */
    private static WeakReference<ComputableLiveData<Date>> sTimeLiveDataRef;

    private TodayDateLiveDataUtil() {
    }

    /**
     * Synchronized so two concurrent first calls cannot each build an instance and register their
     * own receiver.
     */
    public static synchronized LiveData<Date> getTodayDateLiveData(@NonNull Context context) {
        ComputableLiveData<Date> realTimeLiveData = getTodayComputableLiveData();
        if (realTimeLiveData != null) {
            return realTimeLiveData.asLiveData();
        }
        realTimeLiveData = new ComputableLiveData<>(() -> new Date());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        UIUtils.getSafeContext(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ComputableLiveData<Date> realTimeLiveData = getTodayComputableLiveData();
                if (realTimeLiveData != null) {
                    realTimeLiveData.invalidate();
                } else {
                    context.unregisterReceiver(this);
                }
            }
        }, intentFilter);
        sTimeLiveDataRef = new WeakReference<>(realTimeLiveData);
        return realTimeLiveData.asLiveData();
    }

    @Nullable
    private static ComputableLiveData<Date> getTodayComputableLiveData() {
        return sTimeLiveDataRef != null ? sTimeLiveDataRef.get() : null;
    }
}
