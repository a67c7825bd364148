package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * The answer to a comment sent into a circle.
 */
public class MCircleReplyModel extends MBaseModel implements Serializable {
}
