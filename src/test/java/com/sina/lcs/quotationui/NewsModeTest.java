/*
 * Checks that NewsMode's first news request goes through HttpApiFactory to the server that the
 * registered ServerFactory names, and that it comes back as a Result of NewsInfo with one titled
 * item. The order of setup matters: the server and the factory are registered first, then
 * HttpApiFactory is cleared and initialised, and then the result is polled on the main looper.
 */
package com.sina.lcs.quotationui;

import static org.junit.Assert.assertEquals;

import com.nortevio.domain.DomainHelper;
import com.sina.lcs.quotationui.net.HttpApiFactory;
import com.sina.lcs.quotationui.net.NewsInfo;
import com.sina.lcs.quotationui.net.ParameterGetter;
import com.sina.lcs.quotationui.net.Result;
import com.sina.lcs.quotationui.net.ServerFactory;
import com.sina.lcs.quotationui.news.NewsMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;
import standin.ApiStandIn;

/**
 * The Hong Kong news list: the first page is asked of the GGT server that the module's server
 * factory names (in the test environment the stand-in), signed, and read as a Result of NewsInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsModeTest {

    @Test
    public void firstPageOfNewsComesFromTheGgtServer() throws Exception {
        ApiStandIn.start(0);
        DomainHelper.register(new ServerFactory());
        // Clearing first makes init take this test's ParameterGetter, whose uid and token are
        // empty, rather than one left by an earlier test.
        HttpApiFactory.clear();
        HttpApiFactory.init(new ParameterGetter() {
            public String getAppVersion() { return "1.0"; }
            public String getMarketType() { return "HK"; }
            public String getUid() { return ""; }
            public String getToken() { return ""; }
        });

        List<Result<NewsInfo>> pages = new ArrayList<>();
        new NewsMode().refreshNewsData(new int[]{3}, "hk", 1, 20, null).subscribe(pages::add, Throwable::printStackTrace);
        // This runs at most 250 rounds of 20 ms, about five seconds, and idling the main looper
        // lets delivery posted to it run; if nothing arrives, pages.get(0) fails with an index
        // error.
        for (int i = 0; i < 250 && pages.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Result<NewsInfo> page = pages.get(0);

        assertEquals(0, page.code);
        assertEquals(1, page.data.news.size());
        assertEquals("港股收评", page.data.news.get(0).title);
    }
}
