/*
 * Decides whether an ad may show by comparing a yyyy-MM-dd-HH-mm-ss time string with the device
 * clock. isShow parses and compares, answering yes, no or null, and isShowAd maps that to a
 * Boolean, so a string that fails to parse counts as show.
 */
package com.eltavik.filemanager.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdUtil {

    /**
     * 是否要显示
     *
     * @param time 格式为 yyyy-MM-dd-HH-mm-ss 的时间
     */
    public static Boolean isShowAd(String time) {
        String result = isShow(time);
        if (result == null) {
            return true;
        } else if (result.equals("yes")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 携入时间,返回是否显示结果:
     * 1. null 时间转换异常
     * 2. yes 需要显示
     * 3. no 不需要显示
     */
    private static String isShow(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        try {

            Date d = sdf.parse(time);
            long lt = d.getTime();
            // Positive while the given time is still ahead, so the ad shows once that moment is
            // reached or passed, including exactly now.
            long del = lt - System.currentTimeMillis();
            if (del <= 0) {
                return "yes";
            } else {
                return "no";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
