package com.jalvirex.android.rxandmvplib.jsonbean;

/**
 * The top-level fields of a framework answer: its error number, error text and data set name.
 */
public class BaseJsonbean {

    private String error_no;
    private String error_info;
    private String dsName;

    public String getError_no() {
        return error_no;
    }

    public void setError_no(String error_no) {
        this.error_no = error_no;
    }

    public String getError_info() {
        return error_info;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public String getDsName() {
        return dsName;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }
}
