/*
 * Wraps a single comment_page field, a ContentData whose payload is a list of MCircleMSGModel
 * messages.
 */
package com.sina.licaishicircle.model;

import com.sina.licaishilibrary.model.ContentData;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子消息数据
 */
public class VMCircleTalkModel extends MBaseModel implements Serializable {

    public ContentData<List<MCircleMSGModel>> comment_page;// 圈子历史消息

}
