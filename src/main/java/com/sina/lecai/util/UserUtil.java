/*
 * Reuses the fund user helpers unchanged under this package's own name.
 */
package com.sina.lecai.util;

public class UserUtil extends com.sina.financefund.util.UserUtil{

}
