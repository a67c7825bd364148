/*
 * Robolectric tests for DiscoverApis. Two of the calls go over HTTP to a local ApiStandIn server
 * and report through an HttpCallback, and a third test round-trips feed models through a Bundle
 * parcel. The network tests switch RetrofitUtil to the "http" scheme, fire the request, pump the
 * main looper until a callback lands, and reset the scheme before asserting. Expected values are
 * read back from the server's store rather than written as literals.
 */
package com.sina.licaishi_discover.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.licaishi_discover.model.HomeIndexModel;
import com.sina.licaishi_discover.model.ImageInfo;
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo;
import com.sina.licaishi_discover.model.LcsHomeBigShotModel;
import com.sina.licaishi_discover.model.LcsHomeDynamicInfo;
import com.sina.licaishi_discover.model.MyCourseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.ApiStandIn;

/**
 * The home feed request: DiscoverApis.getHomeData asks the app server's "index" and hands the
 * parsed sections to its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverApisTest {

    @Test
    public void homeDataBringsTheServersFeed() throws Exception {
        // Each network test starts its own server, and the store it returns holds the JSON it
        // answers with.
        ApiStandIn server = ApiStandIn.start(0);
        // Switching to "http" lets the requests reach the local server.
        RetrofitUtil.setScheme("http");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // One-element arrays let the anonymous callback write results that the test method then
        // reads.
        final HomeIndexModel[] result = {null};
        final String[] failure = {null};
        DiscoverApis.getHomeData("test", activity, activity, 16777216, null, null, 0, 1, new HttpCallback<HomeIndexModel>() {
            @Override
            public void onSuccess(HomeIndexModel model) {
                result[0] = model;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                failure[0] = errorCode + " " + errorMessage;
            }
        });
        // Callbacks are posted to the main looper, which Robolectric runs only when it is idled.
        // The sleep gives the network thread time to work. The loop gives up after ten seconds, so
        // a lost response fails the asserts instead of hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && failure[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The scheme is reset before the asserts, so a failing assert cannot leave it set for
        // later tests.
        RetrofitUtil.setScheme(null);
        assertEquals(null, failure[0]);
        assertNotNull(result[0]);
        // The first stored feed item is the one the parsed model should lead with.
        JsonObject first = server.store().get("home.index_hypertext.list").getAsJsonArray().get(0).getAsJsonObject();
        List<LcsHomeBigShotDynamicInfo> feed = result[0].getIndex_hypertext().getList();
        assertEquals(first.getAsJsonObject("info").get("title").getAsString(), feed.get(0).getInfo().getTitle());
        assertEquals(first.getAsJsonObject("planner_info").get("name").getAsString(), feed.get(0).getPlanner_info().name);
        // Every stored entrance must come through, but only the count is compared.
        assertEquals(server.store().get("home.entrance").getAsJsonArray().size(), result[0].getEntrance().size());
    }

    @Test
    public void feedPostsPutInABundleArriveWithTheirFields() {
        ImageInfo image = new ImageInfo();
        image.setUrl("http://img.example/1.png");
        LcsHomeDynamicInfo info = new LcsHomeDynamicInfo();
        info.setTitle("黄金怎么看");
        info.setImages(new ArrayList<>(Collections.singletonList(image)));
        LcsHomeBigShotDynamicInfo post = new LcsHomeBigShotDynamicInfo();
        post.setId(7);
        post.setInfo(info);
        Bundle args = new Bundle();
        args.putParcelable("feed", new LcsHomeBigShotModel(null, new ArrayList<>(Collections.singletonList(post))));

        // Writing the Bundle into a Parcel and reading it back runs each model's own write and
        // read code, as happens when arguments are restored.
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // Reading starts at the current position, so the parcel must be rewound to 0 after
        // writing.
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // The model's class loader is set so the unparcelled Bundle can rebuild
        // LcsHomeBigShotModel.
        read.setClassLoader(LcsHomeBigShotModel.class.getClassLoader());
        LcsHomeBigShotDynamicInfo got = ((LcsHomeBigShotModel) read.getParcelable("feed")).getList().get(0);
        parcel.recycle();

        // The id, the nested title and the nested image URL all survive, so the nested info and
        // its image list are parcelled too.
        assertEquals(7, got.getId());
        assertEquals("黄金怎么看", got.getInfo().getTitle());
        assertEquals("http://img.example/1.png", got.getInfo().getImages().get(0).getUrl());
    }

    @Test
    public void plannerWithoutCoursesIsReportedAsAFailure() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The empty object stored under planner 9001 is what the server sends back for this
        // planner's courses.
        server.store().set("planner_courses.9001", JsonParser.parseString("{}"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final String[] outcome = {null};
        DiscoverApis.getPlannerCourse("test", activity, activity, "1", "9001", new HttpCallback<MyCourseModel>() {
            @Override
            public void onSuccess(MyCourseModel model) {
                outcome[0] = "success";
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                outcome[0] = "failure " + errorCode;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        RetrofitUtil.setScheme(null);
        // An empty course answer is not treated as success: it reaches onFailure with code -1.
        assertEquals("failure -1", outcome[0]);
    }
}
