/*
 * Builds a KhDataBean that carries a 2500L recording and passes it to PreviewVideoPresenter in a
 * Bundle. Resuming the presenter must show a toast and route back to RecordVideoFragment through
 * the host activity. The host implements FragmentRouter only to record the last route call, so the
 * assertions read what the presenter asked for rather than a real fragment swap.
 */
package cn.com.solrinix.kaihu.fragment.previewvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import java.io.File;

import cn.com.solrinix.kaihu.fragment.fragmentmvp.FragmentArgs;
import cn.com.solrinix.kaihu.fragment.fragmentmvp.FragmentRouter;
import cn.com.solrinix.kaihu.fragment.recordvideo.RecordVideoFragment;
import cn.com.solrinix.kaihu.h5request.KhDataBean;
import cn.com.solrinix.sdk.kaihu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A recording shorter than the 3-second minimum is not previewed: a toast, then back to recording. */
@RunWith(RobolectricTestRunner.class)
public class PreviewVideoPresenterTest {

    /**
     * Activity under Robolectric that keeps the resource id and FragmentArgs of the last route
     * call; a later call overwrites both.
     */
    public static class Host extends Activity implements FragmentRouter {
        int routedTo;
        FragmentArgs routed;

        @Override
        public void route(int resourceId, FragmentArgs fragmentArgs) {
            routedTo = resourceId;
            routed = fragmentArgs;
        }
    }

    @Test
    public void tooShortRecordingGoesBackToRecording() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // A real temporary file, so the path handed to the presenter names a file that exists.
        File video = File.createTempFile("record", ".mp4");
        // The writes below must follow the order in which KhDataBean.CREATOR reads its fields, and
        // setDataPosition(0) rewinds the parcel so reading starts at the first int.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(4);
        parcel.writeStringArray(null);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeParcelable(new PreviewVideoDataBean(video.getPath(), 2500L), 0);
        parcel.setDataPosition(0);
        KhDataBean khData = KhDataBean.CREATOR.createFromParcel(parcel);
        Bundle args = new Bundle();
        args.putParcelable("PREVIEWVIDEO", khData);

        PreviewVideoPresenter<PreviewVideoFragment> presenter = new PreviewVideoPresenter<>();
        PreviewVideoFragment<PreviewVideoPresenter> view = new PreviewVideoFragment<>();
        view.setContext(host);
        presenter.attachView(view);
        presenter.init(host, args);
        presenter.onResume();

        assertEquals("录制时间过短", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.fl_camera, host.routedTo);
        assertEquals(RecordVideoFragment.class, host.routed.getFragmentClass());
        // assertSame: the bean read under "PREVIEWVIDEO" is passed on as the same instance under
        // "RECORDVIDEO".
        assertSame(khData, host.routed.getBundle().getParcelable("RECORDVIDEO"));
    }
}
