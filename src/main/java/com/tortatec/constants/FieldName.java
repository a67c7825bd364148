/*
 * Declares no constants; the interface body is empty.
 */
package com.tortatec.constants;

public interface FieldName {
}
