package cn.callerix.santacruz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.callerix.common.utils.CommonUtils;

/**
 * Text helpers: null-safe strings, phone numbers, refresh times and amounts.
 */
public class StringUtils {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 评分提示再次出现前的间隔：7天 */
    private static final long NOTICE_PERIOD = 7 * 24 * 3600 * 1000L;

    /**
     * null gives "", anything else its toString().
     */
    public static String valueOf(Object o) {
        return o == null ? "" : o.toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isPhoneNumber(String s) {
        return CommonUtils.isMobileNumber(s);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Seconds from start to end, both in the getCurrentTime format; 0 when either is missing or
     * unreadable, so a list without a stored time refreshes.
     */
    public static long getTimeDiff(String start, String end) {
        if (isEmpty(start) || isEmpty(end)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        try {
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Whether the time in milliseconds lies more than the notice period back; an unreadable value
     * counts as expired.
     */
    public static boolean isExpired(String millis) {
        try {
            return System.currentTimeMillis() - Long.parseLong(millis) > NOTICE_PERIOD;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static String formatAmount(float amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
