/*
 * Carries an image string and three int flags as mutable fields with getter and setter pairs;
 * unlike the neighbouring models it does not implement Serializable.
 */
package com.sina.licaishi_discover.model;

public class UserModifyHeaderBean {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private int check_user;

    public int getCheck_user() {
        return check_user;
    }

    public void setCheck_user(int check_user) {
        this.check_user = check_user;
    }

    private int check_user_centre;

    public int getCheck_user_centre() {
        return check_user_centre;
    }

    public void setCheck_user_centre(int check_user_centre) {
        this.check_user_centre = check_user_centre;
    }

    /**
     * Stored as status but reached only through getIs_audit_status and setIs_audit_status, so code
     * looking for a status accessor will not find one.
     */
    private int status;

    public int getIs_audit_status() {
        return status;
    }

    public void setIs_audit_status(int is_audit_status) {
        this.status = is_audit_status;
    }

}
