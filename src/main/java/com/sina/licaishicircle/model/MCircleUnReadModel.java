/*
 * Carries a circle id and its unread count, both kept as strings.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * 用户在圈子中的未读数
 */
public class MCircleUnReadModel extends MBaseModel implements Serializable {
    public String circle_id;
    public String un_read_num;
}
