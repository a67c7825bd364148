package com.sina.licaishilibrary.net;

import android.content.Context;

import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

public class QuoteSocketAction {

    /**
     * 调用该方法连接行情服务器
     *
     * @param context
     * @param userId
     *            用户ID
     * @param uAuth
     * @param appID
     */
    public static void action(Context context,int userId,String uAuth,String appID){
        // Does not connect by itself; it hands all four arguments unchanged to the common module
        // protocol of the base app.
        ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().quoteSocketConnect(context,userId,uAuth,appID);
    }
}
