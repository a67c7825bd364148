/*
 * Maps futures and currency quote codes to their display names, and looks up a name by its code.
 */
package com.sina.licaishi;

/**
 * @description: 期货设置枚举
 */

public enum GoldOilType {
    HF_XAU("hf_XAU", "伦敦金"),
    HF_XAG("hf_XAG", "伦敦银"),
    HF_GC("hf_GC", "美黄金"),
    HF_SI("hf_SI", "美白银"),
    HF_CL("hf_CL", "美原油"),
    HF_OIL("hf_OIL", "布油"),
    HF_AUTD("hf_AUTD", "黄金T+D"),
    HF_AGTD("hf_AGTD", "白银T+D"),
    AU0("AU0", "沪金期货"),
    AG0("AG0", "沪银期货"),
    DINIW("DINIW", "美元指数"),
    USDCNY("USDCNY", "人民币");

    /**
     * code and name have public setters, and each constant is a single shared instance. Changing
     * them therefore affects every later getName lookup.
     */
    private String code;
    private String name;

    GoldOilType(String code) {
        this(code, "");
    }

    GoldOilType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Runs a linear, case-sensitive scan: "hf_CL" returns "美原油", while "HF_CL" or an unknown code
     * returns the empty string. A null code throws NullPointerException.
     */
    public static String getName(String code){
        String temp = "";
        for (GoldOilType t : GoldOilType.values()) {
            if (code.equals(t.getCode())) {
                temp = t.getName();
                break;
            }
        }
        return temp;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
