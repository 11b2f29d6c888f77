/*
 * Formats a distance given in whole meters as localized text, switching to kilometers at 1000 m
 * and above. DecimalUtil rounds the kilometer value to a chosen number of decimals, and that
 * rounded value sets both the plural form and the printed number. Below 1000, the meter count
 * itself is the plural quantity. Shorter overloads supply the application context from
 * AppUtil.getApp, the default unit style and two decimals.
 */
package cn.galritra.common.unit;

import android.content.Context;

import cn.galritra.common.R;
import cn.galritra.common.utils.AppUtil;
import cn.galritra.common.utils.DecimalUtil;

public class DistanceUtil {
    public static final int DISTANCE_TYPE_UNIT_ZN = 0;          //公里、米
    public static final int DISTANCE_TYPE_UNIT_UPPER = 1;       //千米、米（分享专用）

    public static String getDistanceStr(int distance){
        return getDistanceStr(AppUtil.getApp(),distance, DISTANCE_TYPE_UNIT_ZN);
    }

    public static String getDistanceStr(Context context, int distance){
        return getDistanceStr(context,distance, DISTANCE_TYPE_UNIT_ZN);
    }

    public static String getDistanceStr(Context context, int distance, int type){
        return getDistanceStr(context,distance,type,2);
    }

    /**
     * 获取带单位的距离
     * @param distance 单位（m）
     * @param digit 保留几位小数
     * @return xx米，xx千米
     */
    public static String getDistanceStr(Context context, int distance, int type, int digit){
        // Kilometers are computed only from 1000 m upward, e.g. 1234 m with digit 2 passes 1.234
        // to DecimalUtil.getDecimalFloat for rounding.
        float kilometer = 0;
        // Distances below 1000, including 0 and negative values, are shown in meters, with the
        // count itself as the plural quantity.
        if (distance >= 1000){
            kilometer = DecimalUtil.getDecimalFloat(digit, distance * 1.0f / 1000);
        }
        // Any type other than DISTANCE_TYPE_UNIT_UPPER, unknown values included, falls through to
        // the default string resources below.
        if (type == DISTANCE_TYPE_UNIT_UPPER){
            if (distance >= 1000){
                return context.getResources().getQuantityString(R.plurals.common_share_unit_kilometer_desc, DecimalUtil.getPluralsCount(kilometer),DecimalUtil.getDecimalFloatStr(digit, kilometer));
            }else {
                return context.getResources().getQuantityString(R.plurals.common_share_unit_meter_desc, distance,Integer.toString(distance));
            }
        }
        if (distance >= 1000){
            return context.getResources().getQuantityString(R.plurals.common_unit_kilometer_desc_new, DecimalUtil.getPluralsCount(kilometer),DecimalUtil.getDecimalFloatStr(digit, kilometer));
        }else {
            return context.getResources().getQuantityString(R.plurals.common_unit_meter_desc_new, distance,Integer.toString(distance));
    }}
    /**
     * 获取距离单位
     * @param distance 单位（m）
     * @return 千米，米
     */
    public static String getDistanceUnit(int distance){
        // Uses the application context and a fixed rounding to two decimals, the same as
        // getDistanceStr's default. A unit chosen here therefore agrees in plural with a number
        // formatted by that default.
        Context context = AppUtil.getApp();
        if (distance >= 1000){
            float kilometer = DecimalUtil.getDecimalFloat(2, distance * 1.0f / 1000);
            return context.getResources().getQuantityString(R.plurals.unit_kilometer_space, DecimalUtil.getPluralsCount(kilometer));
        }else {
            return context.getResources().getQuantityString(R.plurals.unit_meter_space, distance);
        }
    }

    /**
     * 获取距离单位
     * @param distance 单位（m）
     * @return 千米，米
     */
    public static String getDistanceUnitWithoutSpace(int distance){
        Context context = AppUtil.getApp();
        if (distance >= 1000){
            float kilometer = DecimalUtil.getDecimalFloat(2, distance * 1.0f / 1000);
            return context.getResources().getQuantityString(R.plurals.unit_kilometer_without_space, DecimalUtil.getPluralsCount(kilometer));
        }else {
            return context.getResources().getQuantityString(R.plurals.unit_meter_without_space, distance);
        }
    }

    /**
     * 获取不带单位的距离
     * @param distance 单位（m）
     * @return 1,2
     */
    public static String getDistanceStrWithoutUnit(int distance){
        String operationNum;
        // For example, 999 returns "999", while 1500 returns DecimalUtil's two-decimal text for
        // 1.5.
        if (distance >= 1000){
            operationNum = DecimalUtil.getDecimalFloatStr(2, distance * 1.0f / 1000);
        }else {
            operationNum = distance+"";
        }
        return operationNum;
    }
    /**
     * 获取不带单位的距离
     * @param distance 单位（m）
     * @param digit 保留几位小数
     * @return 1,2
     */
    public static String getDistanceStrWithoutUnit(int distance, int digit){
        String operationNum;
        if (distance >= 1000){
            operationNum = DecimalUtil.getDecimalFloatStr(digit, distance * 1.0f / 1000);
        }else {
            operationNum = distance+"";
        }
        return operationNum;
    }

    /**
     * 强制以km为单位
     */
    public static String getDistanceKMWithoutUnit(int number){
        // There is no 1000 m threshold here, so 250 m becomes the text for 0.25.
        String operationNum = DecimalUtil.getDecimalFloatStr(2, number * 1.0f / 1000);
        return operationNum;
    }


}
