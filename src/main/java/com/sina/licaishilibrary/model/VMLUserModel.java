/*
 * Pairs a planner model with a user account model, and keeps one such pair in a static slot shared
 * across the process. updateUserModel replaces that slot and getInstance reads it. The slot is
 * null until the first update, and passing null clears it.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class VMLUserModel implements Serializable {

    /**
     * Static, so it is not part of any instance's serialized form.
     */
    private static VMLUserModel instance;

    private MUserModel planner;
    private WbUserModel user;


    public static VMLUserModel getInstance() {
        return instance;
    }

    /**
     * Synchronized on the class while writing; getInstance reads the field without that lock.
     */
    public synchronized static void updateUserModel(VMLUserModel user) {
        VMLUserModel.instance = user;
    }

    private static final long serialVersionUID = 1L;


    public WbUserModel getUser() {
        return user;
    }

    public void setUser(WbUserModel user) {
        this.user = user;
    }

    public MUserModel getPlanner() {
        return planner;
    }

    public void setPlanner(MUserModel planner) {
        this.planner = planner;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing VMLUserModel, and serializing
     * one also writes out that enclosing object.
     */
    public class UserVipInfoModel implements Serializable {
        private String p_uid;
        private String status;
        private String url;

        public String getP_uid() {
            return p_uid;
        }

        public void setP_uid(String p_uid) {
            this.p_uid = p_uid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
