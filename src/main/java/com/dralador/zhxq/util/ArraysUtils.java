/*
 * Joins two arrays; with lengths 2 and 3, b's items land at indexes 2 to 4.
 */
package com.dralador.zhxq.util;

import java.util.Arrays;

/**
 * 数组工具
 */
public class ArraysUtils {

    /**
     * 依次拼接两个数组，结果与a的元素类型相同
     */
    public static <T> T[] concat(T[] a, T[] b) {
        T[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
