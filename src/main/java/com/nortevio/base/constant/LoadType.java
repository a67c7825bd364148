/*
 * Three plain constants with no fields or behaviour of their own.
 */
package com.nortevio.base.constant;

/**
 * 加载方式: 首次加载、下拉刷新、加载更多
 */
public enum LoadType {
    TYPE_LOAD_NORMAL,
    TYPE_LOAD_REFRESH,
    TYPE_LOAD_MORE
}
