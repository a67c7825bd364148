/*
 * Names the four service groups that ServerDomainMaps assigns base addresses to, each carrying a
 * lowercase key string in type.
 */
package com.jalroto.provider.serverConfig;

/*
 * 服务Domain
 */
public enum ServerDomainType {
    INST_CODE("inst_code"),
    ALL_TAG_INST("all_tag_inst"),
    CHART_DETAIL("chart_detail"),
    SERVICE_PRODUCT("service_product");

    public String type;

    private ServerDomainType(String type) {
        this.type = type;
    }
}
