/*
 * Opens system and vendor settings screens so the user can exempt this app from power saving,
 * background limits and autostart blocks. Each of the four gotoXxxPage entry points switches on
 * the brand key from RomUtils.INSTANCE.getBrandSpecial() and calls a private per-brand method.
 * Most per-brand methods build an explicit intent and start it only when queryIntentActivities
 * finds a match. They hand it to realStart, which falls back to this app's details page when the
 * start throws. Two static helpers query or request the platform battery-optimization exemption,
 * and two more open the GPS and tethering screens; the class holds no state.
 */
package cn.galritra.common.utils;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * 跳转到厂商的设置页面工具类
 */
public class SettingUtils {
    /**
     * 进入省电页面，SDK 26及以下直接进入系统设置界面
     *
     * @param context 上下文
     */
    public static void gotoPowSavePage(Context context) {
        // On API 26 and below the brand switch is skipped and the generic settings screen opens
        // instead, so SDK 26 goes to gotoSettingPage while SDK 28 reaches the vendor dispatch.
        if (Build.VERSION.SDK_INT <= 26) {
            gotoSettingPage(context);
            return;
        }
        // Dispatch compares exact lowercase brand keys; any other key falls through the switch
        // with no page opened and no fallback.
        switch (RomUtils.INSTANCE.getBrandSpecial()) {
            case "huawei":
                gotoPowSavePageHuawei(context);
                break;
            case "xiaomi":
                gotoPowSavePageXiaomi(context);
                break;
            case "vivo":
                gotoPowSavePageVivo(context);
                break;
            case "oppo":
                gotoPowSavePageOppo(context);
                break;
        }
    }

    /**
     * 进入电池优化页面
     *
     * @param context 上下文
     */
    public static void gotoBatteryOptimizePage(Context context) {
        // Same brand dispatch as the power-saving entry but with no SDK check, so on older
        // releases the vendor method runs and relies only on its own resolve check.
        switch (RomUtils.INSTANCE.getBrandSpecial()) {
            case "huawei":
                gotoBatteryOptimizeHuawei(context);
                break;
            case "xiaomi":
                gotoBatteryOptimizePageXiaomi(context);
                break;
            case "vivo":
                gotoBatteryOptimizePageVivo(context);
                break;
            case "oppo":
                gotoBatteryOptimizePageOppo(context);
                break;
        }
    }

    /**
     * 进入后台运行管理页面
     *
     * @param context 上下文
     */
    public static void gotoRunBgPage(Context context) {
        // Three of the four branches end at the generic app details page; only one targets a
        // vendor screen.
        switch (RomUtils.INSTANCE.getBrandSpecial()) {
            case "huawei":
                gotoRunBgPageHuawei(context);
                break;
            case "xiaomi":
                gotoRunBgPageXiaomi(context);
                break;
            case "vivo":
                gotoRunBgPageVivo(context);
                break;
            case "oppo":
                gotoRunBgPageOppo(context);
                break;
        }
    }

    /**
     * 进入自启动管理页面
     *
     * @param context 上下文
     */
    public static void gotoAutostartPage(Context context) {
        // One branch opens the app details page directly and another falls back to it when its
        // vendor screen is missing, so only the remaining two can end with nothing opened.
        switch (RomUtils.INSTANCE.getBrandSpecial()) {
            case "huawei":
                gotoAutostartPageHuawei(context);
                break;
            case "xiaomi":
                gotoAutostartPageXiaomi(context);
                break;
            case "vivo":
                gotoAutostartPageVivo(context);
                break;
            case "oppo":
                gotoAutostartPageOppo(context);
                break;
        }
    }

    // region 小米设置界面
    /**
     * 小米省电界面
     *
     * @param context 上下文
     */
    private static void gotoPowSavePageXiaomi(Context context) {

        // The action passed to the constructor is the app's package name; setAction below
        // overwrites it, and the explicit component picks the activity.
        Intent intent = new Intent(context.getPackageName());
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("miui.intent.action.POWER_MANAGER");
        ComponentName componentName = ComponentName.unflattenFromString("com.miui.securitycenter/com" +
                ".miui.powercenter.PowerMainActivity");
        intent.setComponent(componentName);

        // The start is attempted only when the package manager resolves the intent; on devices
        // without that activity the method returns quietly with no fallback.
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            realStart(context, intent);
        }
    }

    /**
     * 小米后台电池优化界面，和华为一样
     */
    private static void gotoBatteryOptimizePageXiaomi(Context context) {
        gotoNormalHighPowPage(context,
                "com.android.settings/.Settings$HighPowerApplicationsActivity");
    }

    /**
     * 小米后台运行界面
     */
    public static void gotoRunBgPageXiaomi(Context context) {
        // Here the action stays the package name and the component is given as separate package
        // and class strings; the two extras carry this app's package and a label string to the
        // target screen.
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.miui.powerkeeper",
                "com.miui.powerkeeper.ui" + ".HiddenAppsConfigActivity"));
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("package_label", "R.string.app_name");
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            realStart(context, intent);
        }

    }

    /**
     * 小米自启动管理界面
     */
    private static void gotoAutostartPageXiaomi(Context context) {
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName1 = new ComponentName("com.miui.securitycenter"
                , "com.miui.permcenter.autostart.AutoStartManagementActivity");
        intent.setComponent(componentName1);
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            realStart(context, intent);
        }

    }
    // endregion

    // region Vivo设置界面
    /**
     * vivo省电界面
     */
    private static void gotoPowSavePageVivo(Context context) {
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = ComponentName.unflattenFromString("com.iqoo" +
                ".powersaving/.PowerSavingManagerActivity");
        intent.setComponent(componentName);

        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            realStart(context, intent);
        }
    }

    private static void gotoBatteryOptimizePageVivo(Context context) {
        // ACTION_MAIN with CATEGORY_LAUNCHER gives a launcher-style start; the explicit component
        // below still decides which activity is meant.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // 注意，这里是target的“uid/pid”过度后台拦截的过度耗电拦截管理页面，而不是配置页
        intent.setComponent(new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine" +
                ".ui.ExcessivePowerManagerActivity"));

        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            realStart(context, intent);
        }

    }

    /**
     * vivo后台运行管理，跳到应用设置页
     */
    private static void gotoRunBgPageVivo(Context context) {
        // Delegates with no resolve check; a failed start is caught and printed inside realStart.
        gotoAppSettingPage(context);
    }

    /**
     * vivo自启动管理
     */
    private static void gotoAutostartPageVivo(Context context) {
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        // unflattenFromString expands the leading dot after the slash with the package part, so
        // the class name begins with that package.
        ComponentName componentName = ComponentName.unflattenFromString("com.vivo" +
                ".permissionmanager" + "/.activity.BgStartUpManagerActivity");
        intent.setComponent(componentName);
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            realStart(context, intent);
        }
    }
    // endregion

    // region OPPO设置界面

    /**
     * oppo省电模式
     */
    private static void gotoPowSavePageOppo(Context context) {
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.coloros.action.powermanager");
        ComponentName componentName = ComponentName.unflattenFromString("com.coloros"
                + ".oppoguardelf/com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
        intent.setComponent(componentName);
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            realStart(context, intent);
        }
    }

    /**
     * OPPO后台电池优化
     */
    private static void gotoBatteryOptimizePageOppo(Context context) {
        // ACTION_MAIN without CATEGORY_LAUNCHER, unlike gotoNormalHighPowPage, which adds that
        // category.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName1 = new ComponentName("com.coloros.oppoguardelf",
                "com.coloros.powermanager" + ".fuelgaue.PowerUsageModelActivity");
        intent.setComponent(componentName1);
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            realStart(context, intent);
        }
    }

    /**
     * oppo后台运行
     */
    private static void gotoRunBgPageOppo(Context context) {
        gotoAppSettingPage(context);
    }

    /**
     * oppo自启动管理
     */
    private static void gotoAutostartPageOppo(Context context) {
        gotoAppSettingPage(context);
    }

    // endregion

    // region 华为设置界面
    /**
     * 华为省电管理界面
     */
    private static void gotoPowSavePageHuawei(Context context) {
        // Goes through the shared launcher-style helper, so a missing vendor activity means
        // nothing opens.
        gotoNormalHighPowPage(context,
                "com.huawei.systemmanager/.power.ui.HwPowerManagerActivity");

    }

    /**
     * 华为后台电池优化界面
     */
    private static void gotoBatteryOptimizeHuawei(Context context) {
        // Same platform settings activity that the other battery-optimization branch passes to
        // gotoNormalHighPowPage.
        gotoNormalHighPowPage(context,
                "com.android.settings/.Settings$HighPowerApplicationsActivity");

    }

    /**
     * 华为后台运行管理，跳到应用设置页
     */
    private static void gotoRunBgPageHuawei(Context context) {
        gotoAppSettingPage(context);
    }

    /**
     * 华为自启动管理，找不到时跳到应用设置页
     */
    private static void gotoAutostartPageHuawei(Context context) {
        Intent intent = new Intent(context.getPackageName());
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.huawei" +
                ".systemmanager", "com.huawei.systemmanager.startupmgr.ui" +
                ".StartupNormalAppListActivity"));
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            realStart(context, intent);
        } else {
            gotoAppSettingPage(context);
        }
    }
    // endregion

    /**
     * 打开该应用设置页
     */
    private static void gotoAppSettingPage(Context context) {
        // Builds the platform per-app details intent; realStart checks for this action so a
        // failure of this intent does not trigger another fallback.
        Intent intent = new Intent();
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // fromParts with a null fragment yields a URI such as package:com.example.app, which
        // selects this app on the details screen.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        realStart(context, intent);
    }

    /**
     * 打开设置界面
     */
    private static void gotoSettingPage(Context context) {
        // Started directly rather than through realStart, so an ActivityNotFoundException or other
        // failure reaches the caller with no fallback.
        Intent intent = new Intent("android.settings.SETTINGS");
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 若知道厂商特定的后台电池优化界面名，直接通过该方法打开
     */
    private static void gotoNormalHighPowPage(Context context, String targetActivity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // targetActivity must be in package/class form; for
        // "com.android.settings/.Settings$HighPowerApplicationsActivity" the class becomes
        // com.android.settings.Settings$HighPowerApplicationsActivity.
        intent.setComponent(ComponentName.unflattenFromString(targetActivity));
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            realStart(context, intent);
        }
    }

    /**
     * 启动页面，失败时回退到应用设置页
     */
    private static void realStart(Context context, Intent intent) {
        // Any exception, including a SecurityException from a non-exported activity, is logged and
        // replaced by opening the app details page, unless that page itself failed to start.
        try {
            context.startActivity(intent);
            return;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // Without this check a failing details intent would call gotoAppSettingPage, which calls
        // realStart again with the same intent, repeating until the stack overflows.
        if (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())) {
            gotoAppSettingPage(context);
        }
    }

    /**
     * @param context 上下文
     * @return 该应用是否已加入电池优化白名单
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        // Defaults to false, so when no PowerManager is returned the app is reported as not
        // exempt.
        boolean isIgnoring = false;
        // @TargetApi only silences lint; PowerManager.isIgnoringBatteryOptimizations exists from
        // API 23, so callers must check the SDK level first.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return isIgnoring;
    }

    /**
     * 通过系统弹窗申请将应用添加到电池优化白名单
     *
     * @param context 上下文
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestIgnoreBatteryOptimizations(Context context) {
        Intent intent = new Intent(ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // setFlags replaces all flags rather than adding to them, leaving NEW_TASK as the only
        // flag.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        // The data URI names the app to exempt, in the form package:com.example.app.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Started directly, so a device with no handler for this action throws to the caller.
        context.startActivity(intent);
    }

    /**
     * 进入GPS设置页
     *
     * @param context 上下文
     */
    public static void gotoGpsPage(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added here, so callers should pass an Activity context.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * 进入Wi-Fi关联的设置页
     *
     * @param context 上下文
     */
    public static void gotoWifiSettingPage(Context context) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Intent.ACTION_MAIN);
        // Targets the platform settings app's tethering screen by explicit component with no
        // resolve check, so the start throws if that activity is absent.
        ComponentName cn = new ComponentName("com.android.settings",
                "com.android.settings.Settings$TetherSettingsActivity");
        intent.setComponent(cn);
        context.startActivity(intent);
    }

}
