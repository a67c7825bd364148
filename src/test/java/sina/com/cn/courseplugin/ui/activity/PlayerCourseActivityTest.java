package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/**
 * The lesson player opened from a course's catalog lists the course's lessons on its catalog tab
 * and its summary on the introduction tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerCourseActivityTest {

    private Field serviceField;

    @After
    public void tearDown() throws Exception {
        serviceField.set(CoursePlugin.getInstance(), null);
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsTheLessonsOfTheCourse() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        CoursePlugin.init(RuntimeEnvironment.getApplication(), false);
        // The host's course service (the app registers it through ARouter) gives the common
        // request parameters, no user and false to its questions.
        ILcsCourseService host = (ILcsCourseService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILcsCourseService.class},
                (proxy, method, args) -> method.getReturnType() == HashMap.class ? new HashMap<String, String>()
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        serviceField = CoursePlugin.class.getDeclaredField("courseService");
        serviceField.setAccessible(true);
        serviceField.set(CoursePlugin.getInstance(), host);
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /apic1/CourseDetail", JsonParser.parseString("{\"data\": \"player_course\"}"));
        server.store().set("routes", routes);
        server.store().set("player_course", JsonParser.parseString("{\"course_id\": \"7\", \"title\": \"均线课\","
                + " \"summary\": \"看懂均线\", \"program\": [{\"id\": \"11\", \"title\": \"第一课\", \"is_buy\": 1},"
                + " {\"id\": \"12\", \"title\": \"第二课\", \"is_buy\": 0, \"subscription_price\": \"9\"}]}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerCourseActivity.class);
        intent.putExtra("course_id", "7");
        intent.putExtra("classID", "11");
        ActivityController<PlayerCourseActivity> controller = Robolectric.buildActivity(PlayerCourseActivity.class, intent).setup();
        PlayerCourseActivity activity = controller.get();

        LinearLayout lessons = activity.findViewById(R.id.ll_catalog_list);
        long end = System.currentTimeMillis() + 10000;
        while ((lessons == null || lessons.getChildCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            lessons = activity.findViewById(R.id.ll_catalog_list);
        }
        assertEquals(2, lessons.getChildCount());
        assertEquals("第二课", ((TextView) lessons.getChildAt(1).findViewById(R.id.tv_catalog_title)).getText().toString());
        assertEquals("9盈元宝", ((TextView) lessons.getChildAt(1).findViewById(R.id.tv_catalog_price)).getText().toString());
        assertEquals("看懂均线", ((TextView) activity.findViewById(R.id.tv_course_summary)).getText().toString());
        controller.pause().stop().destroy();
    }
}
