/*
 * Serves as a base activity that, on API 26 and above, asks FullScreenOrientationHelper whether a
 * fix is needed and, if so, corrects the orientation before creation and drops later orientation
 * requests. The same check guards both onCreate overloads and setRequestedOrientation and is
 * evaluated again on each call.
 */
package sina.com.cn.courseplugin.channnel.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import sina.com.cn.courseplugin.channnel.FullScreenOrientationHelper;

public class FitActivity extends AppCompatActivity {

    /**
     * API 26 上全屏横竖屏切换会崩溃，满足条件时先修正方向再创建。
     * @param savedInstanceState
     * @param persistentState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // The fix runs before super.onCreate so it is already applied when the base activity is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && FullScreenOrientationHelper.needsOrientationFix(this)){
            FullScreenOrientationHelper.fixOrientation(this);
            Log.i("PortraitVideo", "api 26 全屏横竖屏切换 crash");
        }
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * 非 persistable 模式下创建时同样先修正方向。
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && FullScreenOrientationHelper.needsOrientationFix(this)){
            FullScreenOrientationHelper.fixOrientation(this);
            Log.i("PortraitVideo", "api 26 全屏横竖屏切换 crash");
        }
        super.onCreate(savedInstanceState);
    }


    /**
     * API 26 上满足条件时忽略方向设置，避免崩溃。
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When the check holds, the requested value never reaches the base class, so the request
        // has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && FullScreenOrientationHelper.needsOrientationFix(this)){
            Log.i("PortraitVideo", "api 26 全屏横竖屏切换 crash");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
