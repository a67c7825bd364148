/*
 * Pairs a type string with an untyped content object that callers must cast.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * 圈子首页数据
 */
public class VMCircleHomeModel extends MBaseModel implements Serializable {
    public String type;
    public Object content;
    
}
