/*
 * Decides whether one version string is older than another by reducing both to their purely
 * numeric segments and comparing those segments in order as integers. compareVersionName is the
 * strict form and delegates to compareVersionNameConsiderEquals, which can also count equal
 * versions as a match. Empty input, differing segment counts and unparsable segments all give
 * false. isEmpty and isDigitsOnly back the input checks and segment filtering, and the nested
 * request class only carries the two version strings.
 */
package cn.galritra.weld.settings;

import cn.galritra.common.log.Logger;
import cn.galritra.util.ContainerUtil;

import java.io.Serializable;
import java.util.Arrays;

public class CompareVersionNameUtil {


    /**
     * 判断版本号 currentVersion 是否比 latestVersion 低
     * 例如：判断当前版本 1.2.3，最近版本是 1.2.4，那么是需要升级的
     *
     * @param currentVersion versionName of current app
     */
    public static boolean compareVersionName(String currentVersion,
                                             String latestVersion) {
        // Strict form: identical versions such as 1.2.3 and 1.2.3 give false.
        return compareVersionNameConsiderEquals(currentVersion, latestVersion, false);
    }

    /**
     * When considerEquals is true, identical numeric segments give true instead of false;
     * otherwise the result is true only if currentVersion is lower.
     */
    public static boolean compareVersionNameConsiderEquals(String currentVersion,
                                                           String latestVersion,
                                                           boolean considerEquals) {
        // An empty or null version is treated as no upgrade needed.
        if (isEmpty(currentVersion)) {
            Logger.i("CompareVersionNameUtil, CheckUpgradeRequest#compareVersionName, isEmpty(currentVersion)");
            return false;
        }
        if (isEmpty(latestVersion)) {
            Logger.i("CompareVersionNameUtil, CheckUpgradeRequest#compareVersionName, isEmpty(latestVersion)");
            return false;
        }
        // currentVersion 1.7.12.5
        // latestVersion 1.7.14.9

        // currentVersion 1.7.12-L29A
        // latestVersion 1.7.14-L29B
        // 裁剪掉当前版本的编译信息: id.L29A.2112031450
        int buildIndex = currentVersion.lastIndexOf("+");
        // Both versions lose their text after the last "+", e.g. "1.7.12+L29A" becomes
        // "1.7.12".
        if (buildIndex != -1) {
            currentVersion = currentVersion.substring(0, buildIndex);
        }
        int latestBuildIndex = latestVersion.lastIndexOf("+");
        if (latestBuildIndex != -1) {
            latestVersion = latestVersion.substring(0, latestBuildIndex);
        }
        // 只保留纯数字的版本段
        String currVersionSplitReg = "\\.|_|-|\\+";
        // Splits on '.', '_', '-' and '+', then keeps only all-digit parts, e.g. "1.7.12-L29A"
        // gives [1, 7, 12] because "L29A" is dropped.
        String[] currentVersions = Arrays.stream(currentVersion.split(currVersionSplitReg)).filter(s -> !ContainerUtil.isEmpty(s) && isDigitsOnly(s)).toArray(String[]::new);
        String[] latestVersions = Arrays.stream(latestVersion.split(currVersionSplitReg)).filter(s -> !ContainerUtil.isEmpty(s) && isDigitsOnly(s)).toArray(String[]::new);
        int currentVersionLength = currentVersions.length;
        // Versions with different segment counts are never compared, e.g. "1.7" against "1.7.1"
        // gives false.
        if (currentVersionLength != latestVersions.length) {
            Logger.i("CompareVersionNameUtil, CheckUpgradeRequest#needUpgrade, currentVersions.length != latestVersions.length");
            return false;
        }
        // Compares the segment strings, so this equality check runs before any parsing.
        if (considerEquals && Arrays.equals(currentVersions, latestVersions)) {
            return true;
        }
        for (int i = 0; i < currentVersionLength; i++) {
            String currentVersionNum = currentVersions[i];
            String latestVersionNum = latestVersions[i];
            try {
                if (Integer.parseInt(currentVersionNum) < Integer.parseInt(latestVersionNum)) {
                    return true;
                }
                if (Integer.parseInt(currentVersionNum) > Integer.parseInt(latestVersionNum)) {
                    return false;
                }
            } catch (NumberFormatException e) {
                // A digit-only segment can still exceed the int range, e.g. "3000000000"; the loop
                // then stops and the method returns false.
                Logger.e("CompareVersionNameUtil, CheckUpgradeRequest#needUpgrade, parseVersion num failed, curr:" + currentVersionNum + ", latest: " + latestVersionNum, e);
                break;
            }
        }
        // Reached when all segments tie or parsing failed.
        return false;
    }

    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }

    public static boolean isDigitsOnly(CharSequence str) {
        final int len = str.length();
        // Steps by Character.charCount so a supplementary code point is tested as one character;
        // an empty sequence returns true.
        for (int cp, i = 0; i < len; i += Character.charCount(cp)) {
            cp = Character.codePointAt(str, i);
            if (!Character.isDigit(cp)) {
                return false;
            }
        }
        return true;
    }


    //检查新版本需要的参数
    public static class CheckUpgradeRequest implements Serializable {

        public String currentVersion;
        public String latestVersion;

    }

}
