/*
 * Null-tolerant helpers for lists and arrays. A null list counts as empty with size 0, and an
 * index at or past the end yields null or 0 instead of throwing.
 */
package com.nortevio.base.util;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static int size(List list) {
        return list == null? 0 : list.size();
    }

    public static <T> T getItem(List<T> list,int i) {
        // Only indexes that are too large are caught. A negative i passes the size test, and get
        // then throws.
        return list != null && size(list) > i ? list.get(i) : null;
    }

    public static double getDouble(List<Double> list,int i) {
        // A null element at a valid index is unboxed to double and throws NullPointerException;
        // getLong behaves the same way.
        return list != null && size(list) > i ? list.get(i) : 0;
    }

    public static long getLong(List<Long> list,int i) {
        return list != null && size(list) > i ? list.get(i) : 0;
    }

    public static boolean isSizeLessThan(List list, int size) {
        int s = list == null ? 0 : list.size();
        return s < size;
    }

    public static <T>T first(List<T> list) {
        if (isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    public static <T>T last(List<T> list) {
        if (isEmpty(list)) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    /**
     * Changes the given list in place and returns that list. The index must lie within the list,
     * and the list must support remove and add.
     */
    public static <T>List<T> replace(List<T> list,int index,T newItem) {
        list.remove(index);
        list.add(index, newItem);
        return list;
    }
}
