package cn.bravelix.perofficial.model;

import java.io.Serializable;

/** An invitation code won in the lottery and what it is for. */
public class InviteCodeModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
