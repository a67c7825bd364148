/*
 * Turns a response packet into a typed result and delivers it. onCallBack parses the body, then
 * routes the result to onSuccess or to postError. Both posts go through QuoteProxy.post, which
 * runs the work at once on the calling thread. Subclasses supply onSuccess and onError.
 */
package com.prisalio.gbs.quote;

import android.text.TextUtils;
import android.util.Log;

import com.prisalio.gbs.quote.model.ErrorCode;
import com.prisalio.gbs.quote.network.Command;
import com.prisalio.gbs.quote.network.QuotePacket;
import com.jalroto.javabean.GsonUtil;
import com.jalroto.javabean.Result;

/**
 * @ClassName: QuoteCallback
 */
public abstract class QuoteCallback<T> {

    final void postSuccess(final T t) {
        QuoteProxy.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onSuccess(t);
            }
        });
    }

    // Errors of type OTHER are not passed on to the callback
    final void postError(final ErrorCode errorCode, final String msg) {
        QuoteProxy.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (errorCode != ErrorCode.OTHER) {
                    onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * Empty bodies and "{}" give null. Otherwise the header's sequenceNo is read as a command id,
     * and only SUBSCRIBE_QUOTE is parsed, into Result.
     */
    private Object parseResponse(QuotePacket packet) {
        if (TextUtils.isEmpty(packet.body) || "{}".equals(packet.body))
            return null;
        switch (Command.fromId(packet.header.sequenceNo)) {
            case SUBSCRIBE_QUOTE:
                Log.d("CallBack", "     |---SUBSCRIBE_QUOTE:" + packet.body);
                return GsonUtil.getGson().fromJson(packet.body, Result.class);
            default:
                Log.d("CallBack", "     |---default:" + packet.body);
                return null;
        }
    }

    public final void onCallBack(QuotePacket packet) {
        Log.d("CallBack", "     |---onCallBack:");

        Object result = null;
        try{
            result = parseResponse(packet);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A parse exception also leaves result null, and postError drops OTHER, so such packets
        // reach neither onSuccess nor onError.
        if (result == null) {
            Log.e("CallBack", "");
            postError(ErrorCode.OTHER, "");
        } else {
            // The cast is unchecked, so a mismatch between T and the parsed type shows up only
            // when the subclass's onSuccess receives the value.
            postSuccess((T) result);
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onError(ErrorCode code, String msg);

}
