/*
 * Wraps a single MTalkModel under cmn_info, with a plain getter and setter; the field stays null
 * until it is set.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MReplyModel implements Serializable {

    private MTalkModel cmn_info;

    public MTalkModel getCmn_info() {
        return cmn_info;
    }

    public void setCmn_info(MTalkModel cmn_info) {
        this.cmn_info = cmn_info;
    }
}
