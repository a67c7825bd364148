/*
 * Pairs a package list model with a viewpoint list model so both travel as one Serializable value.
 */
package cn.bravelix.perofficial.model;

import com.sina.licaishicircle.model.VMPkgModel;
import com.sina.licaishilibrary.model.VMViewMode;

import java.io.Serializable;

/**
 * A planner's viewpoint packages and viewpoints, answered together (planner info 96).
 */
public class VMViewAndPkgListMode implements Serializable {
    private VMPkgModel pkg_list;
    private VMViewMode view_list;

    /**
     * Both references are stored as given, with no null checks, and the getters return them
     * unchanged.
     */
    public VMViewAndPkgListMode(VMPkgModel pkg_list, VMViewMode view_list) {
        this.pkg_list = pkg_list;
        this.view_list = view_list;
    }

    public VMPkgModel getVmPkgListMode() {
        return pkg_list;
    }

    public VMViewMode getVmViewListMode() {
        return view_list;
    }
}
