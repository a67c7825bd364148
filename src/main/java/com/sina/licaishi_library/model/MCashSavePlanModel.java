/*
 * Describes one savings goal; saved_money is a String while target and progress are floats.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;

public class MCashSavePlanModel implements Serializable {
    public String dream_id;
    public String name;//梦想单元名称
    public String saved_money;//已存储金额
    public float target;//目标金额
    public float progress;//目标进度

}
