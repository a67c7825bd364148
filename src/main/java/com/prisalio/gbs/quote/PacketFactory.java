/*
 * Builds a request packet whose command field is the command's id. The product id string is
 * attached as content only when it is non-null and non-empty, so a bare command goes out with no
 * content.
 */
package com.prisalio.gbs.quote;

import android.text.TextUtils;

import com.prisalio.gbs.quote.network.Command;
import com.prisalio.gbs.quote.network.QuotePacket;

/**
 * @ClassName: PacketFactory
 */
public class PacketFactory {

    public static QuotePacket buildPacket(Command command, String productIds) {
        QuotePacket.Builder builder = new QuotePacket.Builder().withWCmd(command.getId());
        if (!TextUtils.isEmpty(productIds)) {

            builder.withContent(productIds);
        }
        return builder.build();
    }
}
