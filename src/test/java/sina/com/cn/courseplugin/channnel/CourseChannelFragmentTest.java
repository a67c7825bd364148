package sina.com.cn.courseplugin.channnel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.bravelix.perofficial.LCSApp;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/**
 * The course channel page shows the sections the server's channel answer carries (my courses,
 * the recommended pair, banner, live videos) and, for a visitor without modules, the built-in
 * entries and the sign-up prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseChannelFragmentTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheSectionsOfTheChannelAnswer() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The app's start after the user's consent sets the course module up; it finds the app's
        // LcsCourseServiceimpl through ARouter.
        LCSApp.getInstance().init();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseChannelFragment fragment = CourseChannelFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View page = fragment.requireView();
        long end = System.currentTimeMillis() + 10000;
        while (page.findViewById(R.id.mRLMyCourse).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.mRLMyCourse).getVisibility());
        assertEquals("K线进阶", text(page, R.id.tv_course_title2));
        // One recommended course: the left card with its price, the right one keeps its space.
        assertEquals(View.VISIBLE, page.findViewById(R.id.culling_layout).getVisibility());
        assertEquals("99元", text(page, R.id.culling_course_left_price));
        assertEquals("12课时", text(page, R.id.culling_course_left_time));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.culling_right_ll).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mFragmentContainer).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_video_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fragment_textlive_container).getVisibility());
        // The stand-in answers is_login 0: a visitor, shown the built-in entries.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mUnLoginView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.mLoginView).getVisibility());
        assertEquals("模拟交易", text(page, R.id.iv_trade_text));
        assertEquals("福利中心", text(page, R.id.iv_guess_text));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
