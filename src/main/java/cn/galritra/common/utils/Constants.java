/*
 * Holds app-wide constants, mutable static flags, and URL builders for service hosts and help
 * pages. switchRegion stores a prefix that is passed to String.format in several places: the
 * production branches of getServiceHost, getQRCodeDownloadUrl and getMarketHost, and the
 * non-staging branch of getOperationHost. It must therefore be called before those hosts are read
 * for a non-default region. isProduction and passportInStaging choose among production, staging
 * and preview hosts, and most page URLs append a path and query to getOperationHost.
 */
package cn.galritra.common.utils;

import android.Manifest;

@Deprecated
public class Constants {

    public static final String LOG = "Wearable";

    public static final String HOUYI_VERSION_FORCE = "1.0.168";
    public static final String MODEL_HOUYI = "midr.watch.ds";

    public static final String XM_APP_ID = "YOUR_XM_APP_ID";
    public static final String XM_APP_KEY = "YOUR_XM_APP_KEY";
    public static final String ONETRACK_APP_ID = "YOUR_ONETRACK_APP_ID";
    public static boolean isPrivacyChangeEnable = true;
    /**
     * Defaults to true, so the host getters take their production branch until this is cleared.
     * getOperationHost is the exception, because it ignores this flag.
     */
    public static boolean isProduction = true;
    public static int statusBarHeight;
    public static boolean isLastUpdateTimeEnable;
    public static boolean passportInStaging;
    public static final String ELLIPSE = "…";
    public static final String[] PERMISSION_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_READ = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public static class Sex {
        public static final String male = "male";
        public static final String femal = "female";
    }

    /**
     * Holds nothing for the "cn" region and "<code>." for other regions; it is written only by
     * switchRegion.
     */
    private static String regionPrefix = "";
    private static final String HOST_SERVICE_STAGING = "";
    private static final String HOST_SERVICE_PREVIEW = "";
    private static final String HOST_SERVICE = "";

    private static final String HOST_OPERATION_STAGING = "";
    private static final String HOST_OPERATION = "";

    private static final String HOST_MARKET_STAGING = "";
    private static final String HOST_MARKET_PREVIEW = "";
    private static final String HOST_MARKET = "";
    private static final String HOST_STOCK ="https://stock-host.example";
    private static final String HOST_REGION = "";
    private static final String HOST_XIAOAI = "";
    private static final String HOST_SERVICE_QRCODE = "";
    private static final String HOST_SERVICE_QRCODE_PREVIEW = "";
    /**
     * The query ends at days=, so a day count must be appended to complete the request.
     */
    public static final String AGPS_OFFLINE_URL = "https://api.agps-host.example/ublox/getOfflineData?start=0&days=";
    public static final String AGPS_ONLINE_URL = "https://api.agps-host.example/ublox/getOnlineData";

    public static void switchRegion(String region) {
        // "cn" clears the prefix, and any other code becomes a subdomain label: "eu" becomes
        // "eu.". A null region throws NullPointerException here.
        if(region.equals("cn")) {
            regionPrefix = "";
        } else {
            regionPrefix = region+".";
        }
    }

    /**
     * Staging selection follows passportInStaging alone.
     */
    public static boolean inStaging() {
        return passportInStaging;
    }


    public static String getServiceHost() {
        // isProduction is tested before inStaging, so the staging host is used only when
        // isProduction is false. When both flags are false, the preview host is the fallback.
        if(isProduction) {
            return String.format("", regionPrefix);
        } else if(inStaging()) {
            return HOST_SERVICE_STAGING;
        } else {
            return HOST_SERVICE_PREVIEW;
        }
    }

    public static String getQRCodeDownloadUrl() {
        // Uses the same flag precedence as getServiceHost, but every branch is formatted with
        // regionPrefix.
        if (isProduction) {
            return String.format("", regionPrefix);
        } else if (inStaging()) {
            return String.format("", regionPrefix);
        } else {
            return String.format("", regionPrefix);
        }
    }

    public static String getOperationHost() {
        // Unlike the other host getters, this one checks staging first and never consults
        // isProduction, so the staging flag wins even in production.
        if(inStaging()) {
            return HOST_OPERATION_STAGING;
        } else {
            return String.format(HOST_OPERATION, regionPrefix);
        }
    }

    public static String getMarketHost() {
        // Uses the same precedence as getServiceHost, and only the production branch applies
        // regionPrefix.
        if(isProduction) {
            return String.format(HOST_MARKET, regionPrefix);
        } else if(inStaging()) {
            return HOST_MARKET_STAGING;
        } else {
            return HOST_MARKET_PREVIEW;
        }
    }
    public static String getStockHost() {
            return HOST_STOCK;
    }
    /**
     * Returned without regionPrefix, so switching region does not change URLs built on it, such as
     * the OnFirst variants below.
     */
    public static String getRegionHost() {
        return HOST_REGION;
    }

    public static String getXiaoAiHost() {
        return HOST_XIAOAI;
    }

    public static String getPrivacyExperiencePlanUrl() {
        // Plain concatenation, with no locale or model in the query.
        return getOperationHost()+"/html/privacy/index.html?type=watch_user_exp";
    }

    public static String getWatchAgreementUrl(String locale,String model) {
        // locale and model are inserted as given, without URL encoding. With operation host H,
        // ("en", "m1") gives
        // H/html/privacy/index.html?locale=en&type=watch_privacy_policy&model=m1.
        return String.format("%s/html/privacy/index.html?locale=%s&type=watch_privacy_policy&model=%s", getOperationHost(),locale,model);
    }

    public static String getWatchAgreementUrlOnFirst(String locale,String model) {
        return "";
    }

    public static String getWatchExperienceUrl(String locale,String model) {
        return String.format("%s/html/privacy/index.html?locale=%s&type=watch_user_exp&model=%s", getOperationHost(),locale,model);
    }

    public static String getPrivacyUserInfoUrl(String locale,String model) {
        return String.format("%s/html/privacy/index.html?locale=%s&type=user_info_privacy&model=%s", getOperationHost(),locale,model);
    }

    public static String getPrivacyLocationUrl(String locale,String model) {
        return String.format("%s/html/privacy/index.html?locale=%s&type=gps_privacy&model=%s", getOperationHost(),locale,model);
    }

    public static String getWatchUserLicenceUrl(String locale,String model) {
        return String.format("%s/html/privacy/index.html?locale=%s&type=watch_user_license&model=%s", getOperationHost(),locale,model);
    }

    public static String getWatchUserLicenceUrlOnFirst(String locale,String model) {
        // Built on getRegionHost rather than getOperationHost, and requests the v3 licence page
        // type.
        return String.format("%s/html/privacy/index.html?locale=%s&type=watch_user_license_v3&model=%s", getRegionHost(),locale,model);
    }

    public static String getWatchExperienceUrlOnFirst(String locale,String model) {
        // Like the licence variant above, this uses the region host and a v3 page type.
        return String.format("%s/html/privacy/index.html?locale=%s&type=watch_user_exp_v3&model=%s", getRegionHost(),locale,model);
    }

    public static String getWeeklyReportUrl() {
        return "";
    }

    public static String getScanHelpUrl(String locale) {
        return String.format("%s/html/connect_fail/index.html?locale=%s", getOperationHost(),locale);
    }

    public static String getUnlockLaptopHelpUrl(String locale,String model) {
        return String.format("%s/html/key_use_description/index.html?locale=%s&model=%s", getOperationHost(),locale,model);
    }

    public static String getUserGuideUrl(String locale,String model,String region) {
        // The format places model before locale, the reverse of the parameter order.
        return String.format("%s/html/guidance/index.html?model=%s&locale=%s",getOperationHost(),model,locale);
    }

    public static String getUserGuide2Url(String locale,String model) {
        return String.format("%s/html/user-guide/index.html?locale=%s&model=%s", getOperationHost(),locale,model);
    }

    public static String getKeepAliveHelpUrl(String locale,String model) {
        return String.format("%s/html/permission_settings_run_in_background/index.html?locale=%s&model=%s", getOperationHost(),locale,model);
    }

    public static String getNotificationHelpUrl(String locale,String model) {
        return String.format("%s/html/no_message_was_received_android/index.html?locale=%s&model=%s", getOperationHost(),locale,model);
    }

    public static String getConnectHelpUrl(String locale,String model) {
        return String.format("%s/html/device_could_not_be_reconnected_to_phone/index.html?locale=%s&model=%s", getOperationHost(),locale,model);
    }

    public static String getSyncFailHelpUrl(String locale,String model) {
        return String.format("%s/html/data_synchronization_failure/index.html?locale=%s&model=%s", getOperationHost(),locale,model);
    }

    public static String getConnectFailHelpUrl(String locale,String model) {
        return String.format("%s/html/device_found_but_connection_failed/index.html?locale=%s&model=%s", getOperationHost(),locale,model);
    }

    public static String getBondFailHelpUrl(String locale,String model) {
        return String.format("%s/html/connection_successful_but_pairing_failed/index.html?locale=%s&model=%s", getOperationHost(), locale,model);
    }

    public static String getBindFailHelpUrl(String locale,String model) {
        return String.format("%s/html/match_successful_but_failed_to_bind_account/index.html?locale=%s&model=%s", getOperationHost(), locale,model);
    }

    public static String getMedalInfoUrl() {
        return getOperationHost() + "/html/understand_the_medal/index.html";
    }

    public static String getActivityUrl() {
        return getOperationHost() +"/activity/user_center.html";
    }

    public static String getActivityUrlStaging() {
        // Only the path is returned, with no host in front.
        return "/activity/user_center.html";
    }

    public static String getCalibrateWebUrl(String locale) {
        return String.format("%s/webapp/quiz/index.html?locale=%s", getOperationHost(), locale);
    }

    public static String getMiSportMigrateDescUrl(String lang, String model, String region) {
        // lang fills the locale query parameter, followed by model and region.
        return String.format("%s/libai/import-desc.html?locale=%s&model=%s&region=%s", getOperationHost(), lang, model, region);
    }

    public static String getLockScreenUrl(String locale, String model) {
        return String.format("%s/html/luckscreen_permission_guide/index.html?locale=%s&model=%s", getOperationHost(), locale, model);
    }

    public static String getSelectCommonAppUrl(String locale) {
        return String.format("%s/html/app_select_explain/index.html?locale=%s", getOperationHost(), locale);
    }

    public static String getNotFindDeviceUrl(String locale) {
        return String.format("%s/html/no_find_device_explain/index.html?locale=%s", getOperationHost(), locale);
    }

    public static String getMedalWallUrl() {
        return "";
    }
}
