/*
 * Names each backend base URL as a constant. RetrofitUtil joins getValue with the service
 * interface to form its cache key, and passes it through BaseUrlConverter to set Retrofit's base
 * URL.
 */
package com.pelrezo.framework.network.httpserver;

public enum Domain {
    SIMPLEHOST("http://svc-a.example/"), APIC1("http://svc-b.example/apic1/"),
    APP("http://svc-a.example/app/"),
    stockhq_aliyun_caixun99("http://quote-a.example/"),
    quoteall_hz5800("http://quote-b.example"),
    siasys_caixun99("http://quote-c.example"),
    cms_fdzq("https://broker-a.example/"),
    apifdfw_fdzq("https://broker-b.example/"),
    apitrade_fdzq("https://broker-c.example/"),
    hq_url("http://hq.sinajs.cn"),
    base_video_url("http://media.example/"),
    suggest("http://suggest3.sinajs.cn/"),
    apistock_fdzq("https://broker-d.example/"),
    APP_WRALTH("http://svc-a.example/wealth/"),
    PROMOTION_APP("http://svc-a.example/speed/"),
    VALADD("https://svc-c.example/");
    /**
     * Fixed per constant; URLs under svc-a.example and svc-b.example are rewritten per environment
     * by HostInterceptor at request time.
     */
    private String value;

    Domain(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
