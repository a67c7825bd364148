/*
 * A background service that supports only started use: each start request is logged under the
 * Matrix tag and then handled by the default Service behaviour.
 */
package cn.bravelix.perofficial.util.perf.matrix.trace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.tencent.matrix.util.MatrixLog;

public class StartUpService extends Service {
    private static String TAG = "Matrix.StartUpService";

    public StartUpService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MatrixLog.i(TAG, "[onStartCommand]");
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
