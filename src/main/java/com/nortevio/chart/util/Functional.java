/*
 * A two-argument function interface, usable as a lambda target.
 */
package com.nortevio.chart.util;

/**
 * 两个参数的函数
 */
public interface Functional<A, B, R> {
    R apply(A a, B b);
}
