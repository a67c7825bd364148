package com.sina.lcs.asocket.lcspacket;

import com.prisalio.gbs.quote.network.Command;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

/**
 * The heartbeat to the quote server: a HEART_HEAT packet with an empty JSON body.
 */
public class PulseData implements IPulseSendable {

    @Override
    public byte[] parse() {
        return new AQuotePucket(Command.HEART_HEAT.getId(), "{}").parse();
    }
}
