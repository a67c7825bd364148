/*
 * Groups three public fields that callers write directly, with no accessors or checks.
 */
package cn.bravelix.perofficial.model;

import com.pelredex.EvtModel;

/**
 * 基础点击事件参数
 */
public class BaseWebReportParam {
    public String eventType;//事件类型
    public String element_content;
    public EvtModel element_parameter;//上报数据
}
