/*
 * Extends the com.igexin.sdk PushService so that each lifecycle callback (create, start command,
 * destroy, bind, unbind) writes an info log under the tag PushServiceLog. Each callback then
 * defers to the superclass and returns the superclass's result unchanged. onCreate logs after
 * super.onCreate, while onDestroy logs before super.onDestroy.
 */
package com.sina.licaishi.push;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PushService extends com.igexin.sdk.PushService {
    private String TAG = "PushServiceLog";
    @Override
    public void onCreate() {
        super.onCreate();
        // Records the priority of the thread that runs onCreate.
        Log.i(TAG, "TestPushService -> onCreate priority=" + Thread.currentThread().getPriority());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "TestPushService -> onStartCommand");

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
