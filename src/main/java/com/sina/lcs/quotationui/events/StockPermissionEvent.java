/*
 * Payload-free event whose arrival alone is the signal.
 */
package com.sina.lcs.quotationui.events;

public class StockPermissionEvent {
}
