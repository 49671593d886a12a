/*
 * Date helpers: the millisecond gap between two date strings read with a caller-given pattern, the
 * current date-time as text, the current time shifted by some seconds, and Unix-second strings as
 * text. Parsing goes through parseDate, which keeps one SimpleDateFormat per pattern in a
 * synchronized cache shared by all calls; formatDateWithOffset and formatUnixTime build a fresh
 * formatter on each call instead.
 */
package com.brarifen.mall.bbc.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public final class DateUtils {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat myFmt1 = new SimpleDateFormat("");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat myFmt3 = new SimpleDateFormat("");
    private static final ThreadLocal df = new ThreadLocal();
    private final static String DATE_FORMATS[] = new String[]{"", "",
            "", "", "", "", ""};
    private final static Hashtable formatCache = new Hashtable();

    public static final long getTimeDifference(String endTime,
                                               String beginTime, String formatter) {

        // Positive when endTime is later; with pattern HH:mm, 10:30 minus 10:00 gives 1800000, and
        // a bad string surfaces as the RuntimeException from parseDate.
        long result = parseDate(endTime, formatter).getTime()
                - parseDate(beginTime, formatter).getTime();

        return result;
    }

    /**
     * 自定义日期格式化
     *
     * @return
     */
    public static final String getCurrentDateTime() {
        return dateTimeFormat.format(new Date());
    }

    /**
     * @param secs    秒数
     * @param pattern 格式模式
     */
    public static String formatDateWithOffset(int secs, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Date myDate = new Date();
        // Works in whole seconds: milliseconds are cut off before secs is added, so 1500 ms plus 2
        // seconds becomes 3000 ms; a negative secs moves into the past.
        long orgSecs = myDate.getTime() / 1000;
        orgSecs += secs;
        myDate.setTime(orgSecs * 1000);

        String ret = sdf.format(myDate);
        System.out.println(ret);
        return ret;
    }

    /**
     * 解析从接口获取到的秒数
     *
     * @param secs
     * @param pattern
     * @return 格式化好的时间值
     */
    public static String formatUnixTime(String secs, String pattern) {
        // Null gives empty text, and so does text that is no whole number, since the
        // NumberFormatException is caught; "60" formats as one minute after the epoch in the
        // default time zone.
        if (null == secs) {
            return "";
        }

        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        try {
            long millis = Long.valueOf(secs) * 1000;
            result = sdf.format(new Date(millis));
        } catch (NumberFormatException e) {
        }

        return result;
    }

    private static Date parseDate(String dateStr, String formatStr) {
        DateFormat df = null;
        try {
            // Only the check and put are synchronized, so each pattern is stored once; Hashtable's
            // own locking covers the get.
            synchronized (formatCache) {
                if (!formatCache.containsKey(formatStr)) {
                    formatCache.put(formatStr, new SimpleDateFormat(formatStr));
                }
            }
            df = (SimpleDateFormat) formatCache.get(formatStr);
            return df.parse(dateStr);
        } catch (ParseException e) {
            // Parse failures are rethrown unchecked with the cause kept, so callers need no try
            // block.
            throw new RuntimeException("解析时间错误", e);
        }
    }
}
