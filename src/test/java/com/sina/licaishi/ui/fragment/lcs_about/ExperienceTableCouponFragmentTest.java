/*
 * Checks the trial-coupon page in two ways. The first test runs the whole tabbed fragment against
 * the server that ApiStandIn starts, waits for the usable list in its child container, and then
 * switches tabs. The second builds ExperienceCouponAdapter directly on a single hand-made coupon,
 * needs no server, and checks which extra a tap passes on. waitUntil pumps the main looper until
 * the list is filled.
 */
package com.sina.licaishi.ui.fragment.lcs_about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.CouponDetailActivity;
import com.sina.licaishi.ui.adapter.kotlin.ExperienceCouponAdapter;
import com.sina.licaishi.ui.fragment.ExperienceCouponFragment;
import com.sina.licaishilibrary.model.MCouPonModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/**
 * The trial-coupon page opens on the usable coupons from the server, each row with its days and
 * kind; the history tab swaps in a list of the used-up ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTableCouponFragmentTest {

    @After
    public void tearDown() {
        // Only the URL property is reset here, because this class never changes the Retrofit
        // scheme.
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    /**
     * This is the same bounded 10-second poll, with a final idle so that late callbacks are
     * applied before the assertions.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheUsableTrialCouponsAndTheHistoryTabSwapsTheList() throws Exception {
        ApiStandIn.start(0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExperienceTableCouponFragment page = new ExperienceTableCouponFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The idle lets the page's own child transaction run, which places the usable-coupon
        // fragment in id_content3.
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.requireView();
        assertEquals("可用体验券", ((TextView) root.findViewById(R.id.tab_1)).getText().toString());

        Fragment usable = page.getChildFragmentManager().findFragmentById(R.id.id_content3);
        ListView list = usable.requireView().findViewById(R.id.content_list);
        // the code-entry header and the two coupons
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        // Position 0 is the code-entry header, so position 1 is the first coupon.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("7天", ((TextView) row.findViewById(R.id.tv_day)).getText().toString());
        assertEquals("计划", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("计划体验券：观摩计划七天", ((TextView) row.findViewById(R.id.iv_content)).getText().toString());

        // The history tab replaces the fragment in the same container, so looking up id_content3
        // again returns the new one.
        root.findViewById(R.id.tab_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment history = page.getChildFragmentManager().findFragmentById(R.id.id_content3);
        assertFalse(history == usable);
        // The default of true means that a missing "useable" argument would fail this check as
        // well.
        assertFalse(history.getArguments().getBoolean("useable", true));
        assertEquals(ExperienceCouponFragment.class, history.getClass());
    }

    @Test
    public void tappingATrialCouponWithAShortTitleOpensItsDetails() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MCouPonModel coupon = new MCouPonModel();
        coupon.id = "9";
        coupon.coupon_id = "5";
        coupon.type = "30";
        coupon.coupon_title = "计划";
        coupon.experience_time = "7天";
        coupon.validity_date = "2026-12-31 00:00:00";
        ExperienceCouponAdapter adapter = new ExperienceCouponAdapter(activity, 0);
        // refreshData fills the adapter synchronously, so getView can be called at once.
        adapter.refreshData(Collections.singletonList(coupon));
        View row = adapter.getView(0, null, new FrameLayout(activity));
        // Only ll_left_container is clicked, and the detail intent carries coupon_id ("5"), not id
        // ("9"), as c_id.
        row.findViewById(R.id.ll_left_container).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("c_id"));
    }
}
