/*
 * Clears FrameworkApp.mGiftModels and lets CircleConfig.onlyInitGift fill it from the ApiStandIn
 * server. It then shows AlivcLiveGiftDialog with a callback that records each sendGift call. The
 * ten loaded gifts must make two pages, with eight on the first. The test then drives the count
 * stepper with the remove and add buttons and taps send twice to confirm a single send with the
 * chosen count.
 */
package com.sina.licaishicircle.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.model.MGiftModel;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishicircle.common.CircleConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/**
 * The circle's gift picker: the gifts that CircleConfig loads from the server fill its pages (eight
 * a page), the stepper sets how many to give, and sending hands the chosen gift and count on once.
 */
@RunWith(RobolectricTestRunner.class)
public class AlivcLiveGiftDialogTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void loadedGiftsArePagedAndTheChosenCountIsSent() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameworkApp app = (FrameworkApp) activity.getApplication();
        // Clearing the shared gift list makes the poll below wait for this load instead of finding
        // a list left by an earlier test.
        app.mGiftModels = null;

        CircleConfig.onlyInitGift(activity);
        // Up to 250 rounds of idling and 20 ms sleeps give the load at least five seconds.
        for (int i = 0; i < 250 && app.mGiftModels == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("gifts loaded", app.mGiftModels);
        assertEquals(10, app.mGiftModels.getGifts().get(0).getList().size());

        AlivcLiveGiftDialog dialog = new AlivcLiveGiftDialog(activity, null, "alivc_live_circle");
        // One-element arrays let the anonymous callback store values that the test reads after the
        // clicks.
        final MGiftModel[] sent = new MGiftModel[1];
        final int[] count = new int[1];
        final int[] sends = new int[1];
        dialog.setCallBack(new AlivcLiveGiftDialog.sendGiftCallBack() {
            @Override
            public void close() {
            }

            @Override
            public void sendGift(MGiftModel model, int c) {
                sent[0] = model;
                count[0] = c;
                sends[0]++;
            }

            @Override
            public void onCharge() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "gift");
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = dialog.getView().findViewById(R.id.alivc_gift_list_vp);
        // Ten gifts at eight per page need two pages: 8 on the first and 2 on the second.
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView firstPage = dialog.getView().findViewById(R.id.alivc_live_gift_page_rv);
        assertEquals(8, firstPage.getAdapter().getItemCount());

        TextView num = dialog.getView().findViewById(R.id.gift_num_tv);
        // After one remove the count reads 1. Two adds and a remove then take it from 1 to 3 and
        // back to 2.
        dialog.getView().findViewById(R.id.tv_remove_gift).performClick();
        assertEquals("1", num.getText().toString());
        dialog.getView().findViewById(R.id.tv_addgift).performClick();
        dialog.getView().findViewById(R.id.tv_addgift).performClick();
        dialog.getView().findViewById(R.id.tv_remove_gift).performClick();
        assertEquals("2", num.getText().toString());

        TextView send = dialog.getView().findViewById(R.id.gift_send_tv);
        // Tapping send twice must reach sendGift only once, and the button is expected to be
        // disabled afterwards.
        send.performClick();
        send.performClick();
        assertEquals(1, sends[0]);
        assertEquals(2, count[0]);
        assertEquals("礼物1", sent[0].getTitle());
        assertFalse(send.isEnabled());
    }
}
