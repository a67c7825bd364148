/*
 * Holds one list of PlanMainSelectModel under plan_list, which is public and also reachable
 * through its getter and setter.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;
import java.util.List;

public class PlanMainModel implements Serializable{
    /**
     * The fixed id 1 keeps the serialized version the same when fields change.
     */
    private static final long serialVersionUID = 1L;
    public List<PlanMainSelectModel> plan_list;

    public List<PlanMainSelectModel> getPlan_list() {
        return plan_list;
    }

    public void setPlan_list(List<PlanMainSelectModel> plan_list) {
        this.plan_list = plan_list;
    }
}
