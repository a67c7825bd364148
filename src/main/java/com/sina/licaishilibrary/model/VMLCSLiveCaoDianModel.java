/*
 * An empty Serializable type with no fields or behavior of its own.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class VMLCSLiveCaoDianModel implements Serializable {

}
