/*
 * Polls the message index on a timer and hands each result to a registered DataCallBack. start
 * creates a Timer whose task posts a message to pollingHandler after 2 seconds and then every
 * polling_time. The handler calls driver, which requests MsgApi.getMsgIndex and wraps the list in
 * a Msg tagged UnReaderType.MSG_TYPE. setDataCallBack must be called before the first response
 * arrives, and the context must be an Activity that is also a ViewModelStoreOwner.
 */
package cn.bravelix.perofficial.push;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.model.VMMsgModel;

import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.nsgregistcenter.DataDriver;
import com.pelrezo.nsgregistcenter.Msg;
import com.pelrezo.nsgregistcenter.UnReaderType;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PollingMsgDriver implements DataDriver<Msg<List<VMMsgModel>>> {

    private Context context;
    /**
     * 5 * 60 * 1000 = 300000 ms, the gap between polls after the first one.
     */
    private long polling_time = 5 * 60 * 1000;
    private Timer timer;
    private TimerTask task;
    private DataCallBack<Msg<List<VMMsgModel>>> dataCallBack;


    public PollingMsgDriver(Context context) {
        this.context = context;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this driver. Timer
     * ticks arrive on the Timer's background thread and are forwarded here, so each request starts
     * on that looper.
     */
    public Handler pollingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Uses the context field from the constructor, not a per-message value.
            driver(context);
        }
    };

    @Override
    public void driver(Context context) {
        // The two casts throw ClassCastException unless the context is an Activity that also
        // implements ViewModelStoreOwner.
        MsgApi.getMsgIndex(PollingMsgDriver.class.getSimpleName(), (ViewModelStoreOwner) context, (Activity) context, new HttpCallback<List<VMMsgModel>>() {
            @Override
            public void onSuccess(List<VMMsgModel> response) {
                Msg<List<VMMsgModel>> msg = new Msg<>();
                msg.data = response;
                msg.type = UnReaderType.MSG_TYPE;
                dataCallBack.callBack(msg);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    @Override
    public void stop() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again. Nulling the field leaves start to build
            // a new one.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void start() {
        // Each call replaces the field with a new Timer, so stop only cancels the most recently
        // started one.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                // The handler does not read what, so this value only labels the message.
                message.what = 1;
                pollingHandler.sendMessage(message);
            }
        };
        // The first poll runs after 2000 ms, and later polls run every polling_time ms.
        timer.schedule(task, 2 * 1000, polling_time);
    }

    @Override
    public void setDataCallBack(DataCallBack<Msg<List<VMMsgModel>>> callBack) {
        this.dataCallBack = callBack;
    }
}
