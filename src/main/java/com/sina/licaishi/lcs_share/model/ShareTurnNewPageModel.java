package com.sina.licaishi.lcs_share.model;

import java.io.Serializable;

/** A share that opens its own card page (ShareNewPageActivity) rather than the share sheet. */
public class ShareTurnNewPageModel implements Serializable {

    /** The page the share starts from, for the statistics. */
    public String pageName;
}
