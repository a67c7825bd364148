package cn.bravelix.perofficial.model;

import java.io.Serializable;
import java.util.List;

/**
 * The filter options of one tab of the plan list (an entry of PlanMainModel.plan_list): plan
 * types, sort orders, running periods and trading styles, each a list of titled key/value pairs.
 */
public class PlanMainSelectModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<PlanMainSelectUnitModel> type;
    public List<PlanMainSelectUnitModel> sort;
    public List<PlanMainSelectUnitModel> days;
    public List<PlanMainSelectUnitModel> opt_style;

    public List<PlanMainSelectUnitModel> getType() {
        return type;
    }

    public List<PlanMainSelectUnitModel> getSort() {
        return sort;
    }

    public List<PlanMainSelectUnitModel> getDays() {
        return days;
    }
}
