package com.sina.licaishi.model;

import java.io.Serializable;
import java.util.List;

/**
 * A view package's charge info (ViewApi.getPackageChargeInfo): the package, its subscription
 * terms, the user's current end of service against the server time, and the planner's VIP
 * service when the package is sold through it.
 */
public class VMPkgChargeModel implements Serializable {
    private String pkg_id;
    private String title;
    private String image;
    private String end_time;
    private String sys_time;
    private List<PkgChargeModel> charge_attrs;
    private PlannerVip planner_vip;

    public String getPkg_id() {
        return pkg_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getSys_time() {
        return sys_time;
    }

    public List<PkgChargeModel> getCharge_attrs() {
        return charge_attrs;
    }

    public PlannerVip getPlanner_vip() {
        return planner_vip;
    }

    /** The planner's VIP service page that sells the package instead of the confirm screen. */
    public static class PlannerVip implements Serializable {
        private String url;
        private int service_id;

        public String getUrl() {
            return url;
        }

        public int getService_id() {
            return service_id;
        }
    }
}
