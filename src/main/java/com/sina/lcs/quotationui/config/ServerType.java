/*
 * Two server kinds, TRADE and GGT, typed through the IServerType interface.
 */
package com.sina.lcs.quotationui.config;

import com.nortevio.domain.IServerType;

public enum ServerType implements IServerType {
    TRADE,
    GGT
}
