package com.sina.licaishicircle.model;

import java.io.Serializable;

/**
 * Base of the circle module's models, parsed from the server's JSON.
 */
public class MBaseModel implements Serializable {
}
