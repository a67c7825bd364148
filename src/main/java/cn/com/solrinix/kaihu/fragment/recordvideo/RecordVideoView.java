/*
 * Calls a presenter uses to drive the recording screen: countdown, prompt, hint and seconds texts,
 * plus access to the action text view and the preview surface.
 */
package cn.com.solrinix.kaihu.fragment.recordvideo;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.com.solrinix.kaihu.fragment.fragmentmvp.BaseView;
import cn.com.solrinix.kaihu.fragment.fragmentmvp.Presenter;

public interface RecordVideoView<T extends Presenter> extends BaseView<T> {

    void setScreenWidth(int screenWidth);
    void surfaceCreated(SurfaceHolder holder);
    /**
     * An implementation may drop its surface here, so getSurfaceView() can return null afterwards.
     */
    void surfaceDestroyed(SurfaceHolder holder);
    void setHintText(CharSequence hintText);
    TextView getActionView();
    void setSecondsText(CharSequence seconds);
    SurfaceView getSurfaceView();
    void showCountdown(String message);

    void showKaihuInfo(String kaihuText, String kaihuPersonText);
}
