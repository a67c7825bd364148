package com.sina.licaishi_library.model;

import com.sina.licaishilibrary.model.VMAskMode;
import com.sina.licaishilibrary.model.VMUserModel;
import com.sina.licaishilibrary.model.VMViewMode;

import java.io.Serializable;

/**
 * One reply of the combined search: the planners (planner_list, and the further planners under
 * planner), the questions (ask) and the viewpoints (view) that match the key.
 */
public class VMSearchModel implements Serializable {

    private VMUserModel planner_list;
    private VMUserModel planner;
    private VMAskMode ask;
    private VMViewMode view;

    public VMUserModel getPlanner_list() {
        return planner_list;
    }

    public void setPlanner_list(VMUserModel planner_list) {
        this.planner_list = planner_list;
    }

    public VMUserModel getPlanner() {
        return planner;
    }

    public void setPlanner(VMUserModel planner) {
        this.planner = planner;
    }

    public VMAskMode getAsk() {
        return ask;
    }

    public void setAsk(VMAskMode ask) {
        this.ask = ask;
    }

    public VMViewMode getView() {
        return view;
    }

    public void setView(VMViewMode view) {
        this.view = view;
    }
}
