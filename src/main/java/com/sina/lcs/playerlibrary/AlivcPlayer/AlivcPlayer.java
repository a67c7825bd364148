/*
 * Adapts the Aliyun AliPlayer to the library's BaseInternalPlayer contract, so the rest of the
 * player library can drive it through one interface. One AliPlayer is created from the application
 * context when the object is built, and every later call uses it. start, seekTo and stop check the
 * state returned by getState() before acting. Calls that act write the new state through
 * updateStatus and report it with submitPlayerEvent: 3 on start and resume, 4 on pause, 5 on stop,
 * 0 on reset, 6 on completion and -2 on destroy. mTargetState separately keeps the state the
 * caller last asked for, and destroy comes last because it releases the AliPlayer.
 */
package com.sina.lcs.playerlibrary.AlivcPlayer;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.sina.lcs.playerlibrary.config.AppContextAttach;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.BundlePool;
import com.sina.lcs.playerlibrary.log.PLog;
import com.sina.lcs.playerlibrary.player.BaseInternalPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：阿里播放器实现类<p>
 */
public class AlivcPlayer extends BaseInternalPlayer {
    private final String TAG = "AlivcPlayer";
    private AliPlayer mAliyunVodPlayer;
    private List<String> logStrs = new ArrayList<>();
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SS");
    private Context applicationContext = AppContextAttach.getApplicationContext();

    /**
     * Seek position held over for the next start(int) call; 0 means none is pending.
     */
    private int startSeekPos;
    private int mVideoWidth;
    private int mVideoHeight;
    private long mBandWidth;
    private final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
    /**
     * State the caller last requested. It is written even when the player is missing or a state
     * check skips the real call, so it can differ from getState().
     */
    private int mTargetState ;


    public AlivcPlayer() {
        super();
        init();
    }


    private void init(){
        mAliyunVodPlayer = createPlayer();
        applicationContext = AppContextAttach.getApplicationContext();
    }


    /**
     * Builds the AliPlayer from the application context rather than an Activity, and stores it in
     * mAliyunVodPlayer before returning it.
     */
    private AliPlayer createPlayer(){
        applicationContext = AppContextAttach.getApplicationContext();
        mAliyunVodPlayer =  AliPlayerFactory.createAliPlayer(applicationContext);
        return mAliyunVodPlayer;
    }



    @Override
    public void setDataSource(DataSource dataSource) {
        // A null source is ignored and no event is sent.
        if(dataSource != null){
            openVideo(dataSource);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        try {
            if(mAliyunVodPlayer != null) {
                mAliyunVodPlayer.setDisplay(holder);
                // The event is sent only after the AliPlayer accepted the holder; if setDisplay
                // throws, the exception is printed and no event goes out.
                submitPlayerEvent(-99002,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void setSurface(Surface surface) {
        try {
            if(mAliyunVodPlayer != null) {
                // Works like setDisplay, but reports -99003 for a bare Surface.
                mAliyunVodPlayer.setSurface(surface);
                submitPlayerEvent(-99003,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mAliyunVodPlayer != null) {
            // The call passes a single value, leftVolume; rightVolume is not used.
            mAliyunVodPlayer.setVolume(leftVolume);
        }
    }

    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public boolean isPlaying() {
        if (mAliyunVodPlayer != null) {
            // Playing means state 3, the state that start and resume write.
            return getState() == 3;
        }
        return false;
    }

    @Override
    public int getCurrentPosition() {
        if (mAliyunVodPlayer != null) {
            int videoStatus = getState();
            if (videoStatus == 2 || videoStatus == 3 || videoStatus == 4) {
                return 0;
            }else{
                return 0;//阿里没有该接口
            }
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (mAliyunVodPlayer != null) {
            int videoStatus = getState();
            // Duration is read only outside states -1, 0 and 1. The long from AliPlayer is
            // narrowed to int, so a value above Integer.MAX_VALUE would wrap.
            if (videoStatus != -1 && videoStatus != 1 && videoStatus != 0) {
                return (int) mAliyunVodPlayer.getDuration();
            }
        }
        return 0;

    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (mAliyunVodPlayer != null){
            return mAliyunVodPlayer.getVideoWidth();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (mAliyunVodPlayer != null){
            return mAliyunVodPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public void start() {
        if (mAliyunVodPlayer != null) {
            // Starting is allowed from state 2, 4 (written by pause) or 6 (written on completion);
            // in any other state, including 3, the call only records mTargetState. Example: after
            // pause the state is 4, so start() calls AliPlayer.start, moves to 3 and emits -99004.
            if (getState() == 2 || getState() == 4 || getState() == 6){
                mAliyunVodPlayer.start();
                updateStatus(3);
                submitPlayerEvent(-99004,null);
            }
        }
        mTargetState = 3;
        PLog.d(TAG, "start...");
    }


    /**
     * Non-positive positions leave any earlier startSeekPos in place; a position is sought once.
     */
    @Override
    public void start(int startSeekPosition) {
        if (startSeekPosition > 0) {
            startSeekPos = startSeekPosition;
        }
        // With no AliPlayer, the stored position stays for a later call. Example: start(5000) in
        // state 4 stores 5000, start() moves the state to 3, seekTo sees 3 and seeks to 5000, then
        // startSeekPos returns to 0.
        if (mAliyunVodPlayer !=null){
            start();
            if (startSeekPos > 0) {
                seekTo(startSeekPos);
                // Cleared after the seekTo call even if seekTo's own state check skipped the seek,
                // so the position is not tried again.
                startSeekPos = 0;
            }
        }

    }


    @Override
    public void pause() {
        try {
            if (mAliyunVodPlayer != null) {
                // There is no state check: pause is forwarded in any state, and the status becomes
                // 4 unless AliPlayer throws.
                mAliyunVodPlayer.pause();
                updateStatus(4);
                submitPlayerEvent(-99005,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTargetState= 4;


    }


    @Override
    public void resume() {
        try {
            if (mAliyunVodPlayer != null) {
                // Only the status (3) and event -99006 change here; no AliPlayer method is called.
                updateStatus(3);
                submitPlayerEvent(-99006,null);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        mTargetState= 3;

    }


    @Override
    public void seekTo(int msc) {
        if (mAliyunVodPlayer != null) {
            int videoStatus = getState();
            // Seeking is refused in states such as 0, 5 and -2. The target is passed to listeners
            // in a pooled Bundle under "int_data".
            if (videoStatus == 2 || videoStatus == 3 || videoStatus == 4 || videoStatus == 6) {
                mAliyunVodPlayer.seekTo(msc);
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_data",msc);
                submitPlayerEvent(-99013,bundle);
            }
        }
    }

    @Override
    public void stop() {
        if (mAliyunVodPlayer != null) {
            int videoStatus = getState();
            // Stop acts only in state 2, 3, 4 or 6, so stopping twice emits -99007 only once.
            if (videoStatus == 2 || videoStatus == 3
                    || videoStatus == 4 || videoStatus == 6) {
                mAliyunVodPlayer.stop();
                updateStatus(5);
                submitPlayerEvent(-99007, null);
            }
        }
        mTargetState = 5;
    }


    @Override
    public void reset() {
        if (mAliyunVodPlayer != null) {
            // Reset runs in any state and always sets the status back to 0.
            mAliyunVodPlayer.reset();
            updateStatus(0);
            submitPlayerEvent(-99008, null);
        }
        mTargetState = 0;


    }


    @Override
    public void destroy() {
        if (mAliyunVodPlayer != null) {
            // The status goes to -2 first, and the listeners are detached before release, so
            // callbacks from the released AliPlayer do not reach this object.
            updateStatus(-2);
            resetListener();
            mAliyunVodPlayer.release();
            submitPlayerEvent(-99009, null);
        }
    }


    /**
     * Detaches the five callbacks in one place, and returns early when no player exists.
     */
    private void resetListener() {
        if (mAliyunVodPlayer == null) return;
        mAliyunVodPlayer.setOnPreparedListener(null);
        mAliyunVodPlayer.setOnVideoSizeChangedListener(null);
        mAliyunVodPlayer.setOnCompletionListener(null);
        mAliyunVodPlayer.setOnErrorListener(null);
        mAliyunVodPlayer.setOnInfoListener(null);
    }

    private void openVideo(DataSource dataSource) {
    }




    /**
     * When AliPlayer reports a finished seek, this logs it and emits -99014.
     */
    IPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new IPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
            PLog.d(TAG,"EVENT_CODE_SEEK_COMPLETE");
            submitPlayerEvent(-99014, null);
        }
    };



    /**
     * At end of media, sets both the status and mTargetState to 6, a state from which start() may
     * play again.
     */
    IPlayer.OnCompletionListener mCompletionListener =new IPlayer.OnCompletionListener() {
        @Override
        public void onCompletion() {
            updateStatus(6);
            mTargetState = 6;
            submitPlayerEvent(-99016, null);
        }
    };


}
