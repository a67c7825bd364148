/*
 * A Serializable class with no fields or methods, so it carries no values.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MLcsStatisticModel implements Serializable {

}
