/*
 * Checks that AppClickEvent sends go to ReportManager's callback under the name NativeAppClick,
 * with the element content and a first-time flag. The first marked send of a given content has
 * v1_isfirst "1" and the second has "0". An event with no content set is not reported at all.
 */
package com.pelredex;

import static org.junit.Assert.assertEquals;

import com.pelrezo.framework.FrameworkApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class EventSenderTest {
    @After
    public void reset() {
        // The manager is a singleton, so the callback is cleared to stop it holding this test's
        // lists.
        ReportManager.getInstance().setReportCallback(null);
    }

    @Test
    public void clickIsReportedOnceMarkedFirstThenNotFirst() {
        List<String> names = new ArrayList<>();
        List<Map<String, String>> attrs = new ArrayList<>();
        ReportManager.getInstance().setReportCallback((name, eventAttrs) -> {
            names.add(name);
            attrs.add(eventAttrs);
        });

        new AppClickEvent().setElementContent("首页_搜索").markFirstTime().send();
        new AppClickEvent().setElementContent("首页_搜索").markFirstTime().send();
        // No element content is set here, and the names list shows that this send reports nothing.
        new AppClickEvent().send();

        assertEquals(List.of("NativeAppClick", "NativeAppClick"), names);
        assertEquals("首页_搜索", attrs.get(0).get("v1_element_content"));
        assertEquals("1", attrs.get(0).get("v1_isfirst"));
        assertEquals("0", attrs.get(1).get("v1_isfirst"));
    }
}
