/*
 * Combines a planner's tab and service entries from PlannerInfoModel with a name, image, circle id
 * and uid.
 */
package com.sina.licaishi_library.model;

import com.sina.licaishilibrary.model.PlannerInfoModel;

import java.io.Serializable;

public class PlannerTabBean implements Serializable {

    public PlannerInfoModel.TabBean tab;
    public PlannerInfoModel.ServiceBeanX service;
    public String image;
    public String name;
    public String circle_id;
    public String p_uid;

    /**
     * The only accessor; every other field is read directly.
     */
    public String getName() {
        return name;
    }
}
