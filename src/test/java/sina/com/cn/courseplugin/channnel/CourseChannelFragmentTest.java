package sina.com.cn.courseplugin.channnel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.protocol.service.ILcsCourseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/**
 * The course channel page shows the sections the server's channel answer carries (my courses,
 * the recommended pair, banner, live videos) and, for a visitor without modules, the built-in
 * entries and the sign-up prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseChannelFragmentTest {

    private Field serviceField;

    @After
    public void tearDown() throws Exception {
        serviceField.set(CoursePlugin.getInstance(), null);
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheSectionsOfTheChannelAnswer() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        CoursePlugin.init(RuntimeEnvironment.getApplication(), false);
        // The host's course service gives the common request parameters and false to its questions.
        ILcsCourseService host = (ILcsCourseService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILcsCourseService.class},
                (proxy, method, args) -> method.getReturnType() == HashMap.class ? new HashMap<String, String>()
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        serviceField = CoursePlugin.class.getDeclaredField("courseService");
        serviceField.setAccessible(true);
        serviceField.set(CoursePlugin.getInstance(), host);
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /app/recommendCourse", JsonParser.parseString("{\"data\": \"course_channel\"}"));
        server.store().set("routes", routes);
        server.store().set("course_channel", JsonParser.parseString("{"
                + "\"my_course\": [{\"id\": \"1\", \"title\": \"均线入门\", \"percentage\": 100}, {\"id\": \"2\", \"title\": \"K线进阶\"}],"
                + "\"group_course_recommend\": [{\"id\": \"3\", \"title\": \"量价课\", \"price\": 99, \"class_number\": \"12\"}],"
                + "\"banner\": [{\"title\": \"春季班\"}], \"live\": {\"live_playback\": []}}"));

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
