/*
 * Empty subclass of MBaseModel that declares no fields of its own.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

public class MBaseCommentModel extends MBaseModel implements Serializable {
}
