package com.sina.lcs.lcs_integral_store.model;

import java.io.Serializable;

/**
 * The integral mall's page data for the user; myFortuneInfo carries the user's fortune account id
 * (uf_id) that the mall pages keep.
 */
public class MallModel implements Serializable {

    public MyFortuneInfo myFortuneInfo;

    public static class MyFortuneInfo implements Serializable {

        public String uf_id;
    }
}
