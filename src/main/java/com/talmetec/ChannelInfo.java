package com.talmetec;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

/**
 * The distribution channel written into the installed package (Walle); null when there is none.
 */
public class ChannelInfo {

    public static String getChannel(Context context) {
        return WalleChannelReader.getChannel(context);
    }
}
