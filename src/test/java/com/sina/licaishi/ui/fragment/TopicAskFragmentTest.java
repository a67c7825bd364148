/*
 * Runs the topic question list for the topic "白酒" against the server that ApiStandIn starts, with
 * RetrofitUtil switched to http. Both tests attach the fragment to a bare activity and poll the
 * main looper until two real rows are shown. The first test opens a question. The second points
 * the URL property at an address where no server answers, calls loadMore, and reads the private
 * page field by reflection to see which page the fragment would ask for next.
 */
package com.sina.licaishi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.DetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** A topic's question list shows the questions the search finds; a question opens its answer. */
@RunWith(RobolectricTestRunner.class)
public class TopicAskFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        // The scheme is global to RetrofitUtil, so it goes back to null after each test.
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsTheTopicsQuestionsAndOpensOne() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicAskFragment page = new TopicAskFragment();
        Bundle args = new Bundle();
        // The fragment reads its topic from this argument, and the arguments must be set before
        // the commit.
        args.putString("topic_name", "白酒");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = page.requireView().findViewById(R.id.lv_ask);
        // The wait is bounded at 10 seconds; the assertion below reports a timeout.
        long end = System.currentTimeMillis() + 10000;
        // the list's load-more footer is not a row
        while (list.getAdapter().getCount() - list.getFooterViewsCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // A fresh row with a null convertView comes straight from the adapter, without laying out
        // the list.
        View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("白酒还能拿吗", ((TextView) row.findViewById(R.id.tv_ask_content)).getText().toString());

        // The click is on the inner ll_ask view, not the row, and the idle lets any posted work
        // run before the started intent is read.
        row.findViewById(R.id.ll_ask).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicAskFragment page = new TopicAskFragment();
        Bundle args = new Bundle();
        args.putString("topic_name", "白酒");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = page.requireView().findViewById(R.id.lv_ask);
        long end = System.currentTimeMillis() + 10000;
        // This loop waits for the first page before any load-more, so that page 2 is the one that
        // fails.
        while (list.getAdapter().getCount() - list.getFooterViewsCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the next page's request fails: nothing answers there
        System.setProperty(ApiStandIn.URL_PROPERTY, "http://127.0.0.1:1");
        // loadMore is called directly rather than by scrolling, and its request goes to the
        // unreachable address set just above.
        page.loadMore();
        // page is private, so reflection is the only way the test can read it.
        java.lang.reflect.Field pageNo = TopicAskFragment.class.getDeclaredField("page");
        pageNo.setAccessible(true);
        end = System.currentTimeMillis() + 10000;
        // The loop stops once the field reads 1, or after 10 seconds, and the assertion then
        // decides the outcome.
        while (pageNo.getInt(page) != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // page 2 was not shown, so the next load-more asks for it again
        assertEquals(1, pageNo.getInt(page));
    }
}
