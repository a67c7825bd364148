/*
 * Serializable pair of public strings, partner_id and name, with no accessors.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MPartnerInfoModel implements Serializable {

    public String partner_id;
    public String name;
}
