package cn.galritra.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class MarketUtil {
    public final static String  XIAOMI_MARKET_PACKAGE="com.xiaomi.market";

    //WearOs相关
    public static String WEAROS_PAKAGENAME = "com.google.android.wearable.app.cn";
    public static String WEAROS_START_ACTION = "com.android.setupwizard.PARTNER_SETUP";
    /**
     * 通过应用包名跳转到应用市场详情页
     * @param context
     * @param pkgName
     *            在应用市场显示应用的包名
     */
    public static boolean launchAppDetail(Context context, String pkgName) {
        try {
            // A null or empty package name counts as success, and nothing is launched.
            if (TextUtils.isEmpty(pkgName)) {
                return true;
            }
            String url = "market://details?id=" + pkgName;
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Once pinned, the intent resolves only within that store. If the store can't handle
            // it, startActivity throws and the fallback below runs.
            if(checkAppInstalled(context,XIAOMI_MARKET_PACKAGE)){
                marketIntent.setPackage(XIAOMI_MARKET_PACKAGE);
            }
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
            return true;
        } catch (Exception anfe) {
            // Fallbacks exist only for the two ROM checks; every other device gets false.
            if(RomUtils.isSamSung()){
                //前往三星专用市场
                return goToSamsungMarket(context,pkgName);
            }else if(RomUtils.isSony()){
                //前往索尼应用商店
                return goToSonyMarket(context,pkgName);
            }
            return false;
        }
    }

    public static void launchAppDetailForWearOs(Context context) {
        if (!launchAppDetail(context, WEAROS_PAKAGENAME)) {
            // This runs only when launchAppDetail returned false. Exceptions from this
            // startActivity are not caught here.
            String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=" + WEAROS_PAKAGENAME;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PLAYSTORE_URL));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static boolean goToSamsungMarket(Context context, String pkgName) {
        //此方法可以在samsung 的手机 市场 里打开该应用
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="
                + pkgName);
        Intent intent = new Intent();
        // An explicit component is used, so a missing store raises ActivityNotFoundException,
        // which is reported as false.
        intent.setClassName("com.sec.android.app.samsungapps",
                "com.sec.android.app.samsungapps.Main");
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // 手机上没有安装 samsung应用市场
            e.printStackTrace();
             return false;
        }
    }
    private static boolean goToSonyMarket(Context context, String pkgName) {
        Uri uri = Uri.parse("http://m.sonyselect.cn/" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
           return false;
        }
    }

    public static PackageInfo getWearOsPackageInfo(Context context){
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Returns null when the package is not installed. GET_ACTIVITIES also fills in the
            // activities array.
            packageInfo = packageManager.getPackageInfo(WEAROS_PAKAGENAME, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
    public static PackageInfo getPackageInfo(Context context,String packageName){
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo info = null;
        try {
            // Flags of 0 are enough, because only whether the package exists matters.
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if(info == null){
            return false;
        }else{
            return true;
        }
    }

    public static boolean startWearOsApp() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Setting both the package and the action means only that package's activity can
            // match. Any failure to start it returns false.
            intent.setPackage(WEAROS_PAKAGENAME);
            intent.setAction(WEAROS_START_ACTION);
            AppUtil.getApp().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
