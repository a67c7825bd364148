/*
 * Adds no members and exposes the fund ApiUtil under the cash package.
 */
package com.sina.financecash.api;

public class ApiUtil extends com.sina.financefund.api.ApiUtil {
}
