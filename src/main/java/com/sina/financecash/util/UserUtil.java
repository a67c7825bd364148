/*
 * Empty subclass exposing the parent UserUtil's inherited members in this package.
 */
package com.sina.financecash.util;

public class UserUtil extends com.sina.financefund.util.UserUtil{
}
