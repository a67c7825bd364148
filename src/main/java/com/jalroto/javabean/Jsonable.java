/*
 * Contract for objects that can render themselves as JSON text.
 */
package com.jalroto.javabean;

public interface Jsonable {

    String toJson();
}
