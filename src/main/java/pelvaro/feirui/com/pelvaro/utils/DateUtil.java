/*
 * Converts between epoch milliseconds and yyyy-MM-dd text in the default time zone. Formatting
 * drops the time of day, so a round trip gives local midnight of that day.
 */
package pelvaro.feirui.com.pelvaro.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与毫秒的互转，格式 yyyy-MM-dd，两个方向可以互相还原。
 */
public final class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd";

    public static String parseMillisecondsToDate(long millis) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe to
        // share.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 无法解析的文字返回当前时间。
     */
    public static long dateToMilliseconds(String date) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * 十年的毫秒数（按 365 天一年计）。
     */
    public static long tenYears() {
        // The 10L keeps the product in long arithmetic, since 315,360,000,000 would overflow an
        // int.
        return 10L * 365 * 24 * 60 * 60 * 1000;
    }
}
