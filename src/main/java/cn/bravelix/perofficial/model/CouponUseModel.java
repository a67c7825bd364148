/*
 * Holds a result code and message in public fields; code defaults to 0.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class CouponUseModel implements Serializable {
	public int code;
	public String msg;
}
