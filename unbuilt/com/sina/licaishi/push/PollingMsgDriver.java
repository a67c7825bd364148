/*
 * Polls the message index on a fixed schedule and hands each result to a registered callback.
 * start creates a Timer whose background task posts a message to pollingHandler, and the handler
 * calls driver on its own thread. driver requests the message list through MsgApi, wraps a
 * successful list in a Msg tagged MSG_TYPE and passes it to dataCallBack. stop cancels the timer,
 * so polling ends until start is called again.
 */
package com.sina.licaishi.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.model.VMMsgModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.nsgregistcenter.DataDriver;
import com.pelrezo.nsgregistcenter.Msg;
import com.pelrezo.nsgregistcenter.UnReaderType;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PollingMsgDriver implements DataDriver<Msg<List<VMMsgModel>>> {
    private Timer timer;
    private TimerTask task;
    private DataDriver.DataCallBack<Msg<List<VMMsgModel>>> dataCallBack;
    private Context context;
    /**
     * Period in milliseconds between polls after the first run; 300000 / 1000 / 60 gives 5
     * minutes.
     */
    private long polling_time = 300000; //5分钟

    public PollingMsgDriver(Context context){
        this.context = context;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * driver must be constructed on a thread with a Looper, usually the main thread. The handler
     * moves each poll off the Timer thread and onto that thread.
     */
    public Handler pollingHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            driver(context);
        }
    };
    @Override
    public void driver(Context context) {
        MsgApi.getMsgIndex(PollingMsgDriver.class.getSimpleName(), true, context, new VolleyCallback<List<VMMsgModel>>() {
            @Override
            public void onSuccess(List<VMMsgModel> vmMsgModels) {
                Msg<List<VMMsgModel>> msg = new Msg<>();
                msg.data = vmMsgModels;
                msg.type = UnReaderType.MSG_TYPE;
                // dataCallBack is dereferenced without a check, so setDataCallBack must be called
                // before the first successful response arrives.
                dataCallBack.callBack(msg);
            }

            // A failed request produces no callback; the next timer tick simply polls again.
            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    @Override
    public void stop() {
        // cancel stops future runs, purge drops the cancelled task from the queue, and nulling the
        // field lets a repeated stop do nothing.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void start() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Only the arrival of the message matters; handleMessage ignores its what value.
                Message message = new Message();
                message.what = 1;
                pollingHandler.sendMessage(message);
            }
        };
        // The first poll runs 2000 ms after start, then once every polling_time ms, with each
        // delay measured from the previous run.
        timer.schedule(task, 2000, polling_time);
    }

    @Override
    public void setDataCallBack(DataCallBack<Msg<List<VMMsgModel>>> dataCallBack) {
        this.dataCallBack = dataCallBack;
    }
}
