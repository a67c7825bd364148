package com.sina.lcs.lcs_integral_store.model;

import java.io.Serializable;

/**
 * The reply to activating an exchanged course experience voucher: how long it is valid.
 */
public class ExperienceVoucherModel implements Serializable {

    public Data data;

    public static class Data implements Serializable {
        /** Last day of validity, e.g. "2020-06-01". */
        public String validity_date;
    }
}
