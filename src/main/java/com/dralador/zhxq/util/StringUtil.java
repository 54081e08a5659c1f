/*
 * Null-tolerant string helpers for emptiness checks and truncation; subStringFill builds on
 * subString to add an ellipsis.
 */
package com.dralador.zhxq.util;

public class StringUtil {

    /**
     * 判断String是否为空
     */
    public static boolean isEmpty(final String str) {
        return str == null || str.length() < 1;
    }

    /**
     * 判断String是否不为空
     */
    public static boolean isNotEmpty(final String str) {
        return str != null && str.length() > 0;
    }

    /**
     * 截取String
     *
     * @return
     */
    public static String subString(final String str, final int num) {
        String result = "";
        // Null, empty, or a limit longer than the string returns the input as is; a negative num
        // reaches substring and throws.
        if (isEmpty(str) || num > str.length()) {
            result = str;
        } else {
            result = str.substring(0, num);
        }

        return result;
    }

    /**
     * 截取String 去前后
     *
     * @return
     */
    public static String subStringFirstAndLast(final String str) {
        String result = "";
        if (isEmpty(str) || str.length() <= 1) {
            result = str;
        } else {
            // Drops one character from each end, e.g. "[ab]" becomes "ab" and a two-character
            // string becomes empty.
            result = str.substring(1, str.length()-1);
        }

        return result;
    }

    /**
     * 截取String 不足的补...省略号
     *
     * @return
     */
    public static String subStringFill(final String str, final int num) {
        String result = subString(str, num);
        // A longer original means text was cut: "abcdef" with num 3 gives "abc...", while num 6 or
        // more gives "abcdef" unchanged.
        if (str != null && str.length() > result.length()) {// str字符串长度是否超过num
            result += "...";// 补省略号
        }
        return result;
    }


    public static void main(String[] args) {

        String str = "测试一条数据";

        System.out.println(subString(str, 7));

    }


}
