package com.tortatec.constants;

/**
 * 神策上报事件自定义属性
 */

public interface EventProperty {
}
