/*
 * Runs course pages for a signed-in store user against the ApiStandIn server. It passes from
 * activity to activity by building each one from the Intent the previous one started, read with
 * shadowOf(...).getNextStartedActivity(). Two helpers do the UI work: withText searches the shown
 * view tree for a TextView by its text, and tap climbs to a clickable view, waits until it has a
 * size, takes a Shown snapshot and clicks. The first test starts from a planner's home page and
 * goes through the purchase. The other two drop course 803's summary from the store, replace its
 * recommendations and open its page directly.
 */
package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sina.com.cn.courseplugin.ui.activity.CoursePlayerActivityTest.assertHasSize;
import static sina.com.cn.courseplugin.ui.activity.CoursePlayerActivityTest.await;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.channnel.dialog.FortuneOrderConfirmDialog;
import sina.com.cn.courseplugin.ui.view.CustomTabLayout;
import standin.ApiStandIn;

/**
 * A course not yet bought, from 王理财's 课程 tab: its row and its page show its price (129); buying it
 * at that price with 盈元宝 opens its order, whose payment the server leaves unpaid: the page says so
 * and opens no bought course.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseMarketingActivityTest {

    @After
    public void tearDown() {
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /** The shown view with text under root, or null. */
    private static View withText(View root, String text) {
        // A root that is not shown ends the search for its whole subtree, and contentEquals
        // compares characters, so styled text matches too. Children are searched depth first in
        // order, so the first shown match wins.
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps v, or the nearest of its parents that takes taps, as a finger on it does, once laid out; it must have a size. What it shows is read from what it returns. */
    private static Shown tap(View v) throws InterruptedException {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // v is reassigned by the climb above, so the lambda needs this unchanging copy; if no
        // ancestor is clickable the climb stops at the top of the tree and that view is tapped.
        View target = v;
        await(() -> target.getWidth() > 0);
        assertHasSize(target);
        // The snapshot is taken before the click, and callers read from it the dialog or toast the
        // click produced.
        Shown tap = Shown.before();
        target.performClick();
        return tap;
    }

    @Test
    public void anUnboughtCoursesPriceIsShownAndItsPaymentStaysUnpaid() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens user 9001's home page through the module protocol; the Intent it starts is built
        // into the page below.
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLcsHomePageActivity(host, "9001");
        LcsPersonalHomePageActivity page = Robolectric.buildActivity(LcsPersonalHomePageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        await(() -> withText(root, "课程") != null);
        // tap climbs from the tab's label to the nearest clickable view.
        tap(withText(root, "课程"));
        RecyclerView courses = page.findViewById(com.sina.licaishi.R.id.rv_course);
        // The wait ends when row 0 of the course list is bound.
        await(() -> courses != null && courses.findViewHolderForAdapterPosition(0) != null);
        View row = courses.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("量价实战", ((TextView) row.findViewById(com.sina.licaishi.R.id.tv_content)).getText().toString());
        // The row's price text is the price 129 with the currency name appended.
        assertEquals("129盈元宝", ((TextView) row.findViewById(com.sina.licaishi.R.id.tv_price)).getText().toString());
        tap(row);

        CourseDetailLoadingActivity loading = Robolectric.buildActivity(CourseDetailLoadingActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        await(loading::isFinishing);
        CourseMarketingActivity course = Robolectric.buildActivity(CourseMarketingActivity.class,
                shadowOf(loading).getNextStartedActivity()).setup().get();
        View price = course.findViewById(R.id.tv_original_price);
        assertEquals("129盈元宝", ((TextView) price).getText().toString());
        // Tapping the price opens a disclaimer dialog, taken from the snapshot; its confirm button
        // is tapped to go on.
        Dialog disclaimer = tap(price).dialog();
        tap(withText(disclaimer.getWindow().getDecorView(), "我知道了"));

        // A one-element array lets the lambda store the dialog it finds; a
        // FortuneOrderConfirmDialog counts only once its view exists, since the sheet's views are
        // read next.
        FortuneOrderConfirmDialog[] order = new FortuneOrderConfirmDialog[1];
        await(() -> {
            for (Fragment f : course.getSupportFragmentManager().getFragments()) {
                if (f instanceof FortuneOrderConfirmDialog && f.getView() != null) order[0] = (FortuneOrderConfirmDialog) f;
            }
            return order[0] != null;
        });
        assertNotNull("the order of course 803 (getProductOrderDetail)", order[0]);
        View sheet = order[0].requireView();
        // The order sheet shows the bare amount 129, without the currency name the page shows.
        assertEquals("129", ((TextView) sheet.findViewById(R.id.lcs_course_fortune_order_money)).getText().toString());
        // The check box is tapped before submitting.
        tap(sheet.findViewById(R.id.lcs_course_fortune_order_check_iv));
        Shown submit = tap(sheet.findViewById(R.id.lcs_course_fortune_order_submit));
        // The submit click's snapshot must yield a toast saying the payment is not completed; no
        // next activity may be started and the page must stay open.
        await(() -> submit.toast() != null);
        assertEquals("支付未完成", submit.toastText());
        assertNull(shadowOf(course).getNextStartedActivity());
        assertTrue(!course.isFinishing());
    }

    /** A course whose detail has no summary lists all its classes and, after them, every course it recommends. */
    @Test
    public void aCourseWithoutSummaryShowsItsLastRecommendation() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        // Dropping the summary and setting two recommendations, ids 801 and 802, makes 802 the
        // last item expected after the classes.
        server.store().drop("course_details.803.course_summary");
        server.store().set("course_details.803.course_recommend", JsonParser.parseString("["
                + "{\"id\": \"801\", \"title\": \"从零开始学炒股\", \"summary\": \"入门\", \"image\": \"\", \"tag\": \"入门\", \"price\": \"99\", \"class_number\": \"12\", \"free_show\": \"1\"},"
                + "{\"id\": \"802\", \"title\": \"均线实战\", \"summary\": \"用均线判断趋势\", \"image\": \"\", \"tag\": \"进阶\", \"price\": \"129\", \"class_number\": \"8\", \"free_show\": \"0\"}]"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseDetailLoadingActivity.start(host, "803");
        CourseDetailLoadingActivity loading = Robolectric.buildActivity(CourseDetailLoadingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        await(loading::isFinishing);
        CourseMarketingActivity course = Robolectric.buildActivity(CourseMarketingActivity.class,
                shadowOf(loading).getNextStartedActivity()).setup().get();
        RecyclerView list = course.findViewById(R.id.recycle_view);
        await(() -> list.getChildCount() > 0);
        // Scrolling to the last adapter position binds the last recommendation, which withText can
        // find only once it is shown.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> withText(list, "均线实战") != null);
        assertNotNull(withText(list, "均线实战"));
    }

    /** Without a summary the catalog is the first tab, so a touch on the list at its top selects it. */
    @Test
    public void aTouchAtTheTopOfACourseWithoutSummarySelectsTheCatalogTab() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        server.store().drop("course_details.803.course_summary");
        JsonArray recommend = new JsonArray();
        // Ten recommendations with ids 810 to 819 and otherwise identical fields fill the list.
        for (int i = 0; i < 10; i++) {
            JsonObject course = new JsonObject();
            course.addProperty("id", String.valueOf(810 + i));
            course.addProperty("title", "推荐课程" + i);
            course.addProperty("summary", "入门");
            course.addProperty("image", "");
            course.addProperty("tag", "入门");
            course.addProperty("price", "99");
            course.addProperty("class_number", "8");
            course.addProperty("free_show", "0");
            recommend.add(course);
        }
        server.store().set("course_details.803.course_recommend", recommend);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseDetailLoadingActivity.start(host, "803");
        CourseDetailLoadingActivity loading = Robolectric.buildActivity(CourseDetailLoadingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        await(loading::isFinishing);
        CourseMarketingActivity course = Robolectric.buildActivity(CourseMarketingActivity.class,
                shadowOf(loading).getNextStartedActivity()).setup().get();
        RecyclerView list = course.findViewById(R.id.recycle_view);
        await(() -> list.getChildCount() > 0);
        // An ACTION_DOWN at (10, 10) in the list's own coordinates is a touch at its top-left;
        // down time, event time and meta state are all 0.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        CustomTabLayout tabs = course.findViewById(R.id.tab_layout);
        // The tab bar's child at the selected position must be the catalog label.
        assertEquals("目录", ((TextView) tabs.getChildAt(tabs.curSelectedPosition())).getText().toString());
    }
}
