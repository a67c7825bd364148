package com.jalroto.gbs.utils;

import android.content.Context;
import android.net.Uri;

import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.Map;

/**
 * Full urls of the lcs back end (apic1) for the quote pages' requests: callers append a path and
 * a query, e.g. getLcsHost() + "searchViewByEi?" + getLcsParams(context) + "&Ei=" + symbol.
 */
public class LpHttpUtil {

    /** The apic1 back end of the current environment, ending with "/". */
    public static String getLcsHost() {
        return HostConfig.resolve(Domain.APIC1.getValue());
    }

    /** The app's common parameters as an encoded query ("k=v&k=v"), "" when there are none. */
    public static String getLcsParams(Context context) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : ModuleProtocolUtils.getCommenMap(context).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }
}
