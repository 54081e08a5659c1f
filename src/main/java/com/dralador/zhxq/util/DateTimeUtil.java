/*
 * Formats epoch milliseconds with a pattern and converts date strings from one pattern to another.
 * Each call builds new SimpleDateFormat objects with the default locale and time zone.
 */
package com.dralador.zhxq.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间格式化
 */
public class DateTimeUtil {

    public static String toTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * 将fromPattern格式的时间转换为toPattern格式，如 "2016-10-26" 转为 "10月26日"；无法解析时原样返回
     */
    public static String getDateTimeAllDetails(String value, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
        } catch (ParseException e) {
            // A value that does not parse is returned exactly as given.
            return value;
        }
    }
}
