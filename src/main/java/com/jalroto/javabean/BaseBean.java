/*
 * Empty common superclass of SnapDataBean and StockRankBean; adds no state.
 */
package com.jalroto.javabean;

public class BaseBean {
}
