/*
 * Four public String fields with no accessors or logic; on a new instance all four are null.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MPropMatchModel implements Serializable {

    public String serviceTime;
    public String price;
    public String efficientDay;
    public String propId;
}
