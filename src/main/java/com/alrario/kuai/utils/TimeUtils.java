/*
 * Formats epoch times for request parameters and for display, in the default time zone. A new
 * SimpleDateFormat is made on each call because that class is not thread-safe.
 */
package com.alrario.kuai.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具: 请求用时间戳(毫秒), 发布时间(秒)的显示
 */
public class TimeUtils {

    /**
     * type 3: 请求参数 time 用的毫秒时间戳; 其他: yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long millis, int type) {
        if (type == 3) {
            return String.valueOf(millis);
        }
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * currentTime and getTimestamp forward here, so all three return the current milliseconds as a
     * decimal string.
     */
    public static String getCurrentTime() {
        return formatTime(System.currentTimeMillis(), 3);
    }

    public static String currentTime() {
        return getCurrentTime();
    }

    public static String getTimestamp() {
        return getCurrentTime();
    }

    /**
     * 发布时间(秒或毫秒的数字串)显示为 刚刚 / x分钟前 / x小时前 / 日期; 不是数字时原样返回
     */
    public static String formatTime(String time) {
        long t;
        try {
            t = Long.parseLong(time);
        } catch (NumberFormatException e) {
            // Long.parseLong(null) also throws NumberFormatException, so a null argument comes
            // back as null.
            return time;
        }
        // Values below 1e11 are taken as seconds, so 1500000000 becomes 1500000000000 ms. Any
        // millisecond value after early 1973 is already above this limit.
        if (t < 100000000000L) {
            t *= 1000;
        }
        long diff = (System.currentTimeMillis() - t) / 1000;
        // diff is in seconds, and a future time gives a negative diff that shows as 刚刚. A diff of
        // 7300 gives 7300 / 3600 = 2, so the result is 2小时前.
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        }
        return format("yyyy-MM-dd", t);
    }

    /**
     * 秒时间戳 -> yyyy-MM-dd HH:mm:ss
     */
    public static String formatTimestamp(String seconds) {
        return format("yyyy-MM-dd HH:mm:ss", Long.parseLong(seconds) * 1000);
    }

    /**
     * "1990年5月3日" -> 毫秒时间戳
     */
    public static String dateToTimestamp(String date) {
        try {
            // Parsing is lenient and uses local time: the result is midnight in the default zone,
            // and month 13 rolls into January of the next year.
            return String.valueOf(new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).parse(date).getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
