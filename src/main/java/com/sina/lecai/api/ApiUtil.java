/*
 * Exposes the inherited fund API helpers under this package's own name, unchanged.
 */
package com.sina.lecai.api;

public class ApiUtil extends com.sina.financefund.api.ApiUtil {

}
