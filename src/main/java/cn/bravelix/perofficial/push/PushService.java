/*
 * Extends the com.igexin.sdk PushService and only adds logging to its lifecycle callbacks. Every
 * call and every return value is passed through to the superclass unchanged.
 */
package cn.bravelix.perofficial.push;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PushService extends com.igexin.sdk.PushService {

    private String TAG = "PushServiceLog";

    @Override
    public void onCreate() {
        super.onCreate();

        // Logs the priority of the thread that runs onCreate.
        Log.i(TAG, "TestPushService -> onCreate priority=" + Thread.currentThread().getPriority());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "TestPushService -> onStartCommand");
        // The superclass decides the restart mode returned to the system.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "TestPushService -> onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "TestPushService -> onBind");

        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "TestPushService -> onUnbind");

        return super.onUnbind(intent);
    }
}
