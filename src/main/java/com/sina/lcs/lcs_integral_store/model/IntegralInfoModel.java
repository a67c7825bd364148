package com.sina.lcs.lcs_integral_store.model;

import java.io.Serializable;

/**
 * The user's coin account: its id (uf_id), the coins held, the guess success rate and the gift
 * that the account can go for next.
 */
public class IntegralInfoModel implements Serializable {

    public String uf_id;
    /** Coins held, as a decimal integer text. */
    public String coin;
    public String integral;
    /** Guess success rate text, e.g. "60%". */
    public String guess_odds;
    public GiftModel giftInfo;
}
