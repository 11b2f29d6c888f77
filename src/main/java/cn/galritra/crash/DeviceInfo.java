/*
 * Collects a snapshot of app, OS build and telephony details into one serializable object. The
 * static get method fills the fields in a fixed order: device identifiers, package version data,
 * Build constants, then SIM and phone details from the telephony service. Fields it cannot read
 * keep their defaults, null for strings and 0 for ints.
 */
package cn.galritra.crash;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import cn.galritra.common.BuildSettings;
import cn.galritra.util.DeviceUuid;
import cn.galritra.util.VersionUtils;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    public String platform;
    public String hardwareId;
    public String softwareId;
    public String version;
    public String appVersionName;
    public int appVersionCode;
    public String appChannel;
    public String androidVersion;
    public int androidSdkLevel;
    public String androidCodeName;
    public String manufacturer;
    public String model;
    public String product;
    public String board;
    public String bootloader;
    public String brand;
    public String device;
    public String display;
    public String fingerprint;
    public String hardware;
    private String localeLanguage;
    public String operator;
    public String operatorName;
    public int networkType;
    public int phoneType;

    public static DeviceInfo get(Context ctx) {
        DeviceInfo res = new DeviceInfo();
        res.platform = "android";
        res.hardwareId = DeviceUuid.getHardwareId(ctx);
        res.softwareId = DeviceUuid.getSoftUuid(ctx);
        // A failed package lookup only prints the stack trace; version, appVersionName,
        // appVersionCode and appChannel then stay at their defaults and collection continues.
        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // Both version fields get the name from VersionUtils, not from pinfo, which is used
            // only for versionCode.
            res.version = res.appVersionName = VersionUtils.getVersionName(ctx);
            res.appVersionCode = pinfo.versionCode;
            res.appChannel = BuildSettings.getReleaseChannel(ctx);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        res.androidVersion = Build.VERSION.RELEASE;
        res.androidSdkLevel = Build.VERSION.SDK_INT;
        res.androidCodeName = Build.VERSION.CODENAME;
        res.manufacturer = Build.MANUFACTURER;
        res.model = Build.MODEL;
        res.device = Build.DEVICE;
        res.product = Build.PRODUCT;
        res.board = Build.BOARD;
        res.bootloader = Build.BOOTLOADER;
        res.brand = Build.BRAND;
        res.display = Build.DISPLAY;
        res.fingerprint = Build.FINGERPRINT;
        res.hardware = Build.HARDWARE;
        // Operator code and name come from the SIM and may be empty strings when no SIM is
        // present.
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        res.operator = telephonyManager.getSimOperator();
        res.operatorName = telephonyManager.getSimOperatorName();
        // getDataNetworkType needs READ_PHONE_STATE and throws SecurityException without it, so
        // the call is guarded and networkType stays 0 when the permission is missing.
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            res.networkType = telephonyManager.getDataNetworkType();
        }
        res.phoneType = telephonyManager.getPhoneType();
        return res;
    }
}
