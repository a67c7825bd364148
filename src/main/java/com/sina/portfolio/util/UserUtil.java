/*
 * Empty subclass that exposes the parent UserUtil's members under this package.
 */
package com.sina.portfolio.util;

public class UserUtil extends com.sina.financefund.util.UserUtil {
}
