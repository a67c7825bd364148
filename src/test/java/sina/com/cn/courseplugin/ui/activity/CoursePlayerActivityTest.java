/*
 * Drives the course screens as a user would, against the ApiStandIn server. openFromMyCourses
 * lists my courses, taps course 801 and lets the loading activity fetch it. It returns the intent
 * that the loading activity starts, and each test launches that intent as CoursePlayerActivity.
 * The summary is checked by binding its rows by hand and the catalog by tapping laid-out rows,
 * while await runs the main looper as answers arrive. tearDown resets the process-wide host
 * property and Retrofit scheme.
 */
package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.LCSApp;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;
import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/**
 * A course opened from my courses loads its detail, then opens in the player page with its summary
 * and its catalog; a lesson chosen in the catalog plays its own video in a 16:9 player.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerActivityTest {

    /**
     * Both settings live in the process for the whole run, so they are cleared after each test;
     * otherwise they would carry into the next test.
     */
    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Collects the non-empty text of every TextView under view, depth first, with a view's own
     * text before its children's; a row holding a title and then a name gives [title, name]. Views
     * that are not TextViews add nothing themselves.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Checks done at most every 20 ms for up to 10 seconds, running the main looper's queued work
     * between checks so that answers can be delivered. It returns quietly on timeout, and the
     * assertion that follows is what fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Fails unless v has been laid out with a nonzero width and height. The message gives the size
     * seen, such as 0x0, so a view that was never measured shows up by its numbers.
     */
    static void assertHasSize(View v) {
        assertTrue(v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
    }

    /** The catalog's row of the lesson titled title, tapped as a person does; false when none is shown. */
    static boolean tapLesson(ExpandableListView catalog, String title) {
        // Only rows currently attached to the list are scanned, so a lesson that is not laid out
        // counts as not shown.
        for (int i = 0; i < catalog.getChildCount(); i++) {
            View row = catalog.getChildAt(i);
            // Rows without tv_child_title give null here and are skipped, so only lesson rows are
            // compared.
            TextView name = row.findViewById(R.id.tv_child_title);
            if (name != null && title.contentEquals(name.getText())) {
                assertHasSize(row);
                // performItemClick takes the row's flat list position rather than its child index,
                // together with the id at that position, as a real tap would pass them.
                int position = catalog.getPositionForView(row);
                return catalog.performItemClick(row, position, catalog.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    @Test
    public void loadedCourseOpensInThePlayer() throws Exception {
        ApiStandIn.start(0);
        CoursePlayerActivity activity = Robolectric.buildActivity(CoursePlayerActivity.class, openFromMyCourses()).setup().get();
        // Runs the work that setup posted, including answers already queued, before the summary
        // adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView summary = activity.findViewById(R.id.rv_summary);
        RecyclerView.Adapter adapter = summary.getAdapter();
        // The row is created and bound by hand, so the check does not depend on the RecyclerView
        // having laid out row 0.
        RecyclerView.ViewHolder row = adapter.createViewHolder(summary, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertTrue(texts(row.itemView).contains("看懂均线"));
    }

    @Test
    public void aRecommendationWithoutItsFreeFlagIsListedUnderTheSummary() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        JsonElement held = server.store().get("course_details.801.course_recommend");
        // The copy is edited, so the held original stays intact for the restore in finally.
        JsonArray recommend = held.deepCopy().getAsJsonArray();
        recommend.get(0).getAsJsonObject().remove("free_show");
        server.store().set("course_details.801.course_recommend", recommend);
        try {
            CoursePlayerActivity activity = Robolectric.buildActivity(CoursePlayerActivity.class, openFromMyCourses()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView summary = activity.findViewById(R.id.rv_summary);
            RecyclerView.Adapter adapter = summary.getAdapter();
            // Position 0 holds the summary, as the test above reads it, so the recommendation
            // without free_show must appear at position 1.
            assertEquals(2, adapter.getItemCount());
            RecyclerView.ViewHolder row = adapter.createViewHolder(summary, adapter.getItemViewType(1));
            adapter.bindViewHolder(row, 1);
            assertTrue(texts(row.itemView).contains("均线实战"));
        } finally {
            // The store outlives this test, so the original recommendations are put back even when
            // an assertion fails.
            server.store().set("course_details.801.course_recommend", held);
        }
    }

    @Test
    public void aLessonChosenInTheCatalogPlaysItsVideoInA16To9Player() throws Exception {
        ApiStandIn.start(0);
        CoursePlayerActivity activity = Robolectric.buildActivity(CoursePlayerActivity.class, openFromMyCourses()).setup().get();
        ExpandableListView catalog = activity.findViewById(R.id.list_catalog);
        // Waits until the catalog shows more than two rows, so that the lesson row tapped below is
        // attached.
        await(() -> catalog.getChildCount() > 2);
        // Each control must have a size, as it would need to be on screen to be tapped.
        assertHasSize(activity.findViewById(R.id.iv_play));
        assertHasSize(activity.findViewById(R.id.vi_indic));
        assertHasSize(catalog);

        assertTrue(tapLesson(catalog, "均线的用法"));
        BaseVideoView video = activity.findViewById(R.id.vv_video);
        // getDataSource gives null until the tapped lesson's video is set, so the test waits for
        // it.
        await(() -> video.getDataSource() != null);
        assertEquals("http://video.example/vod/7002.mp4", video.getDataSource().getData());
        assertEquals(View.GONE, activity.findViewById(R.id.view_cover).getVisibility());
        ViewGroup.LayoutParams size = video.getLayoutParams();
        // The ratio is 16:9 with integer division: a width of 1080 gives 1080 * 9 = 9720, and 9720
        // / 16 = 607.5 truncates to a height of 607.
        assertEquals(size.width * 9 / 16, size.height);
    }

    /** Course 801 as my courses open it: its row opens the loading page, which loads it and starts the player. */
    private static Intent openFromMyCourses() throws Exception {
        // The scheme is set before the app's init and before any screen calls the server.
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        MyCourseActivityNew mine = Robolectric.buildActivity(MyCourseActivityNew.class).setup().get();
        RecyclerView courses = mine.findViewById(R.id.rv_courses);
        // findViewHolderForAdapterPosition gives null until row 0 is bound and attached, so this
        // waits for the list's first layout after the answer.
        await(() -> courses.findViewHolderForAdapterPosition(0) != null);
        View row = courses.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("从零开始学炒股", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertHasSize(row);
        // Robolectric records the started intent without opening the next screen, so the loading
        // page is built by hand from the intent taken off mine's shadow.
        row.performClick();
        CourseDetailLoadingActivity loading = Robolectric.buildActivity(CourseDetailLoadingActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // The loading page is judged done when it is finishing, after it has started the next
        // screen.
        await(loading::isFinishing);
        Intent player = shadowOf(loading).getNextStartedActivity();
        // The intent passed on to the tests must name CoursePlayerActivity.
        assertEquals(CoursePlayerActivity.class.getName(), player.getComponent().getClassName());
        return player;
    }
}
