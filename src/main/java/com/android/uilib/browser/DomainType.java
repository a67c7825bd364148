package com.android.uilib.browser;

/** The cookie domain a web page's login cookies are set for. */
public enum DomainType {
    SINA(".portal.example"),
    WEIBO(".weibo.example"),
    /** The cloud (Taojin) pages under cloud.portal.example. */
    TAOJIN(".cloud.portal.example");

    private final String domain;

    DomainType(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }
}
