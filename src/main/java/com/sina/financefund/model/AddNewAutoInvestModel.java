/*
 * Serializable holder for the answer to creating an auto-invest plan: a success flag, a code and a
 * message, plus three more text fields: applyserial, jyrq and nextdate. All are reached only
 * through plain getters and setters.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * Result of creating an auto-invest plan.
 */
public class AddNewAutoInvestModel implements Serializable {

    /**
     * The id is fixed, so changing it makes instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * success is a primitive and reads false when never set. The strings read null.
     */
    private boolean success;
    private String code;
    private String msg;
    private String applyserial;
    private String jyrq;
    private String nextdate;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getApplyserial() {
        return applyserial;
    }

    public void setApplyserial(String applyserial) {
        this.applyserial = applyserial;
    }

    public String getJyrq() {
        return jyrq;
    }

    public void setJyrq(String jyrq) {
        this.jyrq = jyrq;
    }

    public String getNextdate() {
        return nextdate;
    }

    public void setNextdate(String nextdate) {
        this.nextdate = nextdate;
    }
}
