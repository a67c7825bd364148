package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * The state of a paid order (queryOrderStatus); status "2" is paid.
 */
public class CourseOrderStatus implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
