/*
 * Shows a recorded video for review. On each resume the presenter decides whether to call
 * showVideo, which sets a cover frame and the video path and arms the play button; the cover hides
 * once the first frame renders, and the play button returns when playback completes. Confirm hands
 * the video to the presenter, restart routes back to recording, exit finishes the activity.
 */
package cn.com.solrinix.kaihu.fragment.previewvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.com.solrinix.kaihu.fragment.fragmentmvp.BaseFragment;
import cn.com.solrinix.kaihu.fragment.fragmentmvp.FragmentArgs;
import cn.com.solrinix.sdk.kaihu.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class PreviewVideoFragment<T extends PreviewVideoPresenter> extends BaseFragment<T> implements View.OnClickListener, PreviewVideoView<T> {

    private View rootView;
    private LinearLayout choosePage;
    private VideoView videoView;
    private TextView confirmButton;
    private TextView restartButton;
    private ImageView playButton;
    private TextView exitButton;
    private ImageView coverImage;

    /**
     * Delegates to presenter.confirmVideo, which pauses playback before handing the path on.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            presenter.confirmVideo();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tracing begin and end calls bracket all of view creation, so the root is held in a
        // local and returned only after the end call.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "cn.com.solrinix.kaihu.fragment.previewvideo.PreviewVideoFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.ax_fragment_previewvideo, null);
        choosePage = rootView.findViewById(R.id.choosePage);
        videoView = rootView.findViewById(R.id.videoView);
        confirmButton = rootView.findViewById(R.id.confirm);
        restartButton = rootView.findViewById(R.id.restrat_tv);
        confirmButton.setOnClickListener(confirmListener);
        // The completion listener is set before playButton is looked up; it still works because
        // the callback reads that field only when a video finishes, after this method has
        // returned.
        setupVideoListener();
        playButton = rootView.findViewById(R.id.playId);
        exitButton = rootView.findViewById(R.id.exit_vidio_tv);
        exitButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        coverImage = rootView.findViewById(R.id.suoleiimg);
        View createdView = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "cn.com.solrinix.kaihu.fragment.previewvideo.PreviewVideoFragment");
        return createdView;
    }

    private void setupVideoListener() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Shows the play button again when playback ends, so the same button replays the
                // video.
                playButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
        // Stops playback while the fragment is not in the foreground; nothing restarts it on
        // resume, since onResume only asks the presenter to re-check the recording.
        videoView.pause();

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "cn.com.solrinix.kaihu.fragment.previewvideo.PreviewVideoFragment");
        super.onResume();
        // Each resume runs the presenter's check of the recorded file, which either calls
        // showVideo or routes back to recording, so the presenter must already be attached.
        presenter.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "cn.com.solrinix.kaihu.fragment.previewvideo.PreviewVideoFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void showVideo(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            // getFrameAtTime takes microseconds, and OPTION_CLOSEST_SYNC returns the key frame
            // closest to 1 µs, so the cover shows the opening of the video until playback draws.
            Bitmap bitmap = media.getFrameAtTime(1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            coverImage.setImageBitmap(bitmap);
        } finally {
            // Frees the retriever's native resources, whether or not a frame was read.
            try {
                media.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

        videoView.setVideoPath(path);
        // Preparation after setVideoPath is asynchronous and reports on this thread, so a listener
        // set right after the path is in place before it fires.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        // Hides the cover only when the first video frame is drawn, so there is no
                        // blank gap; other info codes return false and are left to default
                        // handling.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            coverImage.setVisibility(View.GONE);
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
        // Wired here rather than in onCreateView, so this listener starts playback only once
        // showVideo has run.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                videoView.start();
                playButton.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        videoView.requestFocus();
    }

    @Override
    public void showToast(String text) {
        // Uses the injected context field rather than getActivity, so setContext must have been
        // called.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void pauseVideo() {
        videoView.pause();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only exit and restart are registered here; restart builds recording arguments and routes
        // them into the fl_camera container, which happens only if the presenter's context
        // implements FragmentRouter.
        int viewId = view.getId();
        if (viewId == R.id.exit_vidio_tv) {
            getActivity().finish();
        } else if (viewId == R.id.restrat_tv) {
            FragmentArgs args = presenter.createRecordArgs();
            presenter.route(R.id.fl_camera,args);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "cn.com.solrinix.kaihu.fragment.previewvideo.PreviewVideoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "cn.com.solrinix.kaihu.fragment.previewvideo.PreviewVideoFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports visibility to the tracing helper; super reaches BaseFragment, which also reports
        // it to the analytics helper.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
