/*
 * Drives the nickname change end to end against ApiStandIn with a store user signed in. The
 * profile first shows 张三, and tapping the nickname row starts the edit page from the intent the
 * profile recorded. Saving 理财小王 there must finish that page, and the new name must then show on
 * the resumed profile and on a main activity built on tab 4. tearDown signs out and clears the
 * host property and scheme the test set, so later tests in the same run start signed out with
 * default settings.
 */
package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravelix.perofficial.Shown;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.SignedIn;
import standin.ApiStandIn;

/** The profile's nickname: a new name saved on its edit page shows on the profile and on the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    @After
    public void tearDown() {
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void aNewNicknameShowsOnTheProfileAndTheMineTab() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        ActivityController<MyProfileActivity> profile = Robolectric.buildActivity(MyProfileActivity.class).setup();
        TextView nickname = profile.get().findViewById(R.id.tv_nickname);
        assertEquals("张三", nickname.getText().toString());

        profile.get().findViewById(R.id.ll_nickname).performClick();
        MyProfileEditUserNameActivity edit = Robolectric.buildActivity(MyProfileEditUserNameActivity.class,
                shadowOf(profile.get()).getNextStartedActivity()).setup().get();
        // The edit button says 编辑 on its own art, not on the art of the 换一个 row's icon.
        View editButton = edit.findViewById(R.id.iv_editNewNickName);
        // Runs queued main-looper work so the edit page's views are settled before their text and
        // drawables are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Shown.text((View) editButton.getParent(), "编辑"));
        // The edit button's drawable must come from a different resource than the iv_loading
        // icon's.
        assertNotEquals(art(edit.findViewById(R.id.iv_loading)), art(editButton));
        editButton.performClick();
        ((EditText) edit.findViewById(R.id.et_newNickName)).setText("理财小王");
        edit.findViewById(R.id.mSaveMenuItem).performClick();
        await(edit::isFinishing);
        // Pausing and resuming sends the profile through resume again; the nickname view fetched
        // before the edit is the same object and must now show the saved name.
        profile.pause().resume();
        assertEquals("理财小王", nickname.getText().toString());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 4)).setup().get();
        // The username view may not exist yet right after the tab is set up, so the wait checks
        // that it is present before reading its text.
        await(() -> main.findViewById(com.sina.licaishi_discover.R.id.mUsername) != null
                && "理财小王".contentEquals(((TextView) main.findViewById(com.sina.licaishi_discover.R.id.mUsername)).getText()));
        assertEquals("理财小王", ((TextView) main.findViewById(com.sina.licaishi_discover.R.id.mUsername)).getText().toString());
    }

    private static int art(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Polls for up to 10 seconds of wall time, idling the main looper and sleeping 20 ms per
     * round; on timeout it returns quietly, so the assertion that follows is what reports the
     * failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
