/*
 * Registers one shared receiver for the battery-changed broadcast and turns each update into a
 * level fraction and a charging flag for the current listener. init must run before
 * startListening, since registration uses the stored application context.
 */
package cn.galritra.weld.statusbar.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 监听系统电量广播，把电量（0~1）与充电状态交给 BatteryChangeListener
 */
public class BatteryHelper {
    private static final BatteryHelper INSTANCE = new BatteryHelper();

    private Context context;
    private BatteryChangeListener listener;
    /**
     * Guards against registering or unregistering twice; unregistering a receiver that is not
     * registered throws.
     */
    private boolean listening;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging too.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            // Missing extras default to -1 and are skipped; for example level 45 with scale 100
            // reports 0.45.
            if (listener != null && level >= 0 && scale > 0) {
                listener.onBatteryChanged(level / (float) scale, isCharging);
            }
        }
    };

    public static BatteryHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public void setListener(BatteryChangeListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        if (!listening) {
            listening = true;
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    public void stopListening() {
        if (listening) {
            listening = false;
            context.unregisterReceiver(receiver);
        }
    }
}
