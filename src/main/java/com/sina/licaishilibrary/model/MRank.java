/*
 * Two public String fields with no accessors; rank is kept as text, not as a number.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MRank implements Serializable {

    public String rank;
    public String name;
}
