/*
 * Robolectric test that calls LcsCourseServiceimpl.turnToCourseIMWebActivity on a plain host
 * activity and builds CourseIMWebActivity from the recorded Intent. It parses the URL the WebView
 * loaded and checks the host, the path and two query values: userType 0 for a visitor and
 * activityId 1.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.moduleprotocalimp.LcsCourseServiceimpl;

/** The course IM page, opened by the course module's service, loads the chat page for a visitor. */
@RunWith(RobolectricTestRunner.class)
public class CourseIMWebActivityTest {

    @Test
    public void loadsTheChatPageForAVisitor() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LcsCourseServiceimpl().turnToCourseIMWebActivity(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        CourseIMWebActivity activity = Robolectric.buildActivity(CourseIMWebActivity.class, open).setup().get();

        // Parsing with Uri lets each part be checked alone, so the order of the query parameters
        // does not matter.
        Uri loaded = Uri.parse(shadowOf((WebView) activity.findViewById(R.id.course_im_webview)).getLastLoadedUrl());
        assertEquals("im.example", loaded.getHost());
        assertEquals("/xllcs/appchat/", loaded.getPath());
        assertEquals("1", loaded.getQueryParameter("activityId"));
        assertEquals("0", loaded.getQueryParameter("userType"));
    }
}
