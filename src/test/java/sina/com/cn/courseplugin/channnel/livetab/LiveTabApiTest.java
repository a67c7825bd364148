/*
 * Calls LiveTabApi.compositeVideoRecommend(10, 1) through RetrofitUtil's Domain.APP service
 * against the ApiStandIn server, and compares the parsed MLiveRecommend with the server's store.
 * RxJava's blockingFirst waits on the test thread for the first result, so no looper pumping is
 * needed.
 */
package sina.com.cn.courseplugin.channnel.livetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonArray;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.ApiStandIn;

/**
 * The live tab's recommend list as the app's HTTP stack loads it from the stand-in server: the
 * live rows, the paged "other" rows and the banners reach the model the tab renders from.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTabApiTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void recommendListLoadsLiveAndOtherRowsFromServer() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        DataWrapper<MLiveRecommend> wrapper = RetrofitUtil.getApiServer(LiveTabApi.class, Domain.APP)
                .compositeVideoRecommend(10, 1).blockingFirst();

        assertEquals("0", wrapper.getCode());
        MLiveRecommend data = wrapper.getData();
        // Expected live and banner titles are read from the store, so they follow its data; the
        // second row's p_uid 9002 and the first other row's tag_type 3 are fixed, and the store
        // must hold at least two live rows.
        JsonArray live = server.store().get("live_composite.live").getAsJsonArray();
        List<MLiveInfo> rows = data.getLive();
        assertEquals(live.size(), rows.size());
        assertEquals(live.get(0).getAsJsonObject().get("title").getAsString(), rows.get(0).getTitle());
        assertEquals("9002", rows.get(1).getP_uid());
        assertNotNull(data.getOther());
        assertEquals("3", data.getOther().getData().get(0).getTag_type());
        assertEquals(server.store().get("live_composite.banner").getAsJsonArray().get(0).getAsJsonObject().get("title").getAsString(),
                data.getBanner().get(0).getTitle());
    }
}
