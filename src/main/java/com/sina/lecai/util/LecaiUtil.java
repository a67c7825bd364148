/*
 * Declares a class with no members and no behaviour of its own.
 */
package com.sina.lecai.util;

public class LecaiUtil {

}
