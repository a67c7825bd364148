package com.sina.lcs.webview.data;

/**
 * Where a web page's content comes from.
 */
public enum WebDataType {
    LOAD_FROM_URL,
    LOAD_FROM_DATA
}
