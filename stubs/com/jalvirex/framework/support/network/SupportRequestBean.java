/* Stand-in for the Thinkive framework support library (com.jalvirex.framework.support, not served):
 * a request that also says where its answer is read from and how the cache is used. */
package com.jalvirex.framework.support.network;

import com.android.thinkive.framework.network.CacheType;
import com.android.thinkive.framework.network.RequestBean;

public class SupportRequestBean extends RequestBean {
    private DataResource dataResource = DataResource.NETWORK;
    private CacheType cacheType = CacheType.NONE;

    public DataResource getDataResource() {
        return dataResource;
    }

    public void setDataResource(DataResource dataResource) {
        this.dataResource = dataResource;
    }

    public CacheType getCacheType() {
        return cacheType;
    }

    public void setCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
    }
}
