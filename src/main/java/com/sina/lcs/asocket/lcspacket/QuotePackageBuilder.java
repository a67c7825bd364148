package com.sina.lcs.asocket.lcspacket;

import android.text.TextUtils;

import com.prisalio.gbs.quote.network.Command;

/**
 * Builds the packets the screens send to the quote server (subscriptions and the like).
 */
public class QuotePackageBuilder {

    /**
     * An empty body goes out as "{}".
     */
    public static AQuotePucket buildPacket(Command command, String json) {
        return new AQuotePucket(command.getId(), TextUtils.isEmpty(json) ? "{}" : json);
    }
}
