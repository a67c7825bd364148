/*
 * Combines one package's MPackageBaseModel with a paged VMBaseViewModel list. Both fields are
 * public and also have plain getters and setters.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

public class VMPackageDetailModel implements Serializable {

    public MPackageBaseModel pkg_info;
    public VMBaseViewModel view_list;

    public MPackageBaseModel getPkg_info() {
        return pkg_info;
    }

    public void setPkg_info(MPackageBaseModel pkg_info) {
        this.pkg_info = pkg_info;
    }

    public VMBaseViewModel getView_list() {
        return view_list;
    }

    public void setView_list(VMBaseViewModel view_list) {
        this.view_list = view_list;
    }
}
