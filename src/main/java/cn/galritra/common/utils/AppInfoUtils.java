/*
 * Reads package data through PackageManager: the signing certificates of a named package, a
 * lowercase hex digest of one signature, and a string meta-data value from this app's own
 * manifest. getSingInfo chains getSignatures into getSignatureString. Each step prints the stack
 * trace of a lookup failure and then returns null or a marker string, so callers check results
 * instead of catching exceptions.
 */
package cn.galritra.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppInfoUtils {

    public static final String SHA1 = "SHA1";
    public static final String MY_SHA1 = "1da20e2bdfa678ae888e81e5ca0ec4744ebbbbbd";
    /**
     * 获得Application签名的SHA1
     *
     * @param context     上下文对象
     * @param packageName Application的包名
     * @return SHA1, 算法不是SHA1时返回null
     */
    public static String getSingInfo(Context context, String packageName, String Algorithm) {
        // Null here means the package was not found, and the loop below is skipped.
        Signature[] signatures = getSignatures(context, packageName);
        if (signatures != null) {
            // The loop returns on its first pass, so only the first signature is digested. Any
            // algorithm name other than "SHA1", or an empty array, ends in null.
            for (Signature signature : signatures) {
                if (SHA1.equals(Algorithm)) {
                    return getSignatureString(signature, SHA1);
                }
            }
        }
        return null;
    }

    /**
     * 获得Application的签名
     *
     * @param context     上下文对象
     * @param packageName Application的包名
     * @return Signature
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static Signature[] getSignatures(Context context, String packageName) {
        Signature[] signatures;
        try {
            // GET_SIGNATURES is the flag that makes packageInfo.signatures get filled in.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            signatures = null;
        }
        return signatures;
    }

    /**
     * 获得签名的摘要
     *
     * @param sig 签名
     * @return 十六进制摘要
     */
    public static String getSignatureString(Signature sig, String Algorithm) {
        byte[] hexBytes = sig.toByteArray();
        // This value is kept when the algorithm name is unknown, so callers see "error!" rather
        // than null.
        String fingerprint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(Algorithm);
            if (digest != null) {
                byte[] digestBytes = digest.digest(hexBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // OR-ing 0x100 forces three hex digits, and substring(1, 3) keeps the last
                    // two, giving a zero-padded pair. Byte 0x0A becomes 0x10A, then "10a", then
                    // "0a"; byte -1 becomes 0x1FF, then "1ff", then "ff". A SHA1 digest therefore
                    // yields 40 characters.
                    sb.append((Integer.toHexString((digestByte & 0xFF) | 0x100)).substring(1, 3));
                }
                fingerprint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return fingerprint;
    }

    /**
     * 获得AndroidManifest.xml中meta值
     *
     * @param context 上下文对象
     * @param metaKey meta标签对应的key
     * @return meta的Value
     */
    public static String getAppMetaData(Context context, String metaKey) {
        String resultData = null;
        // A null context, or a null or empty key, skips the lookup and returns null.
        if (context != null && !TextUtils.isEmpty(metaKey)) {
            try {
                PackageManager packageMgr = context.getPackageManager();
                if (packageMgr != null) {
                    // The lookup always uses this app's own package name, not an arbitrary
                    // package.
                    ApplicationInfo applicationInfo = packageMgr.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null) {
                        if (applicationInfo.metaData != null) {
                            // Bundle.getString gives null when the key is absent or its value is
                            // not a String.
                            resultData = applicationInfo.metaData.getString(metaKey);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException exception) {
                exception.printStackTrace();
            }
        }
        return resultData;
    }
}
