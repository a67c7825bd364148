/*
 * Declares a serializable MBaseModel subclass that adds no fields or methods.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

public class MPlannerExtInfoModel extends MBaseModel implements Serializable {

}
