/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;

public class FullVideosResult implements Serializable {
}
