/*
 * Serializable holder with a single public int field, is_auth.
 */
package com.sina.lcs.quotation.model;

import java.io.Serializable;

public class BSAuth implements Serializable {
    public int is_auth;
}
