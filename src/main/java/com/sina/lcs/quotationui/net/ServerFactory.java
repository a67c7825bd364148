/*
 * Gives the domain framework the base URL map from ServerConfig, choosing production or test by
 * isTest; context is not used.
 */
package com.sina.lcs.quotationui.net;

import android.content.Context;

import com.nortevio.domain.BaseServerFactory;
import com.nortevio.domain.DomainType;

import java.util.Map;

public class ServerFactory extends BaseServerFactory {
    @Override
    public Map<DomainType, String> getDomain(Context context, boolean isTest) {
        return ServerConfig.getDomain(isTest);
    }
}
