/*
 * Opens quote screens with the intents their callers would build, either through the callers' own
 * helpers or with the extras they put, then checks the text on screen once the data has loaded.
 * Before each test, initModules calls ApiStandIn.start, switches RetrofitUtil to plain http and
 * initialises LCSApp. tearDown undoes these static settings so later tests start blank. Data
 * arrives through the main looper, so each test waits with until, which idles Robolectric's main
 * looper between checks, and then reads the visible text with texts. started picks up the intent a
 * plain host activity fired, so that intent can be passed to buildActivity.
 */
package com.sina.lcs.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.aquote.home.InPlateRankActivity;
import com.sina.lcs.aquote.home.QuotaKeChuangAtlas;
import com.sina.lcs.lcs_quote_service.fd.Industry;
import com.sina.lcs.lcs_quote_service.provider.RxSocketApi;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.NHSAtalasStockModel;
import com.sina.lcs.quotation.optional.ui.group.OptionStockGroupEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import standin.ApiStandIn;

/** Quote screens opened with the extras their callers pass show what they were opened for. */
@RunWith(RobolectricTestRunner.class)
public class QuoteScreensFromCallersTest {

    @Before
    public void initModules() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
    }

    @After
    public void tearDown() {
        // RxSocketApi, the system property and RetrofitUtil's scheme are all process-wide, so
        // anything left set here would carry into the next test.
        RxSocketApi.clear();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Polls done for up to about 10 seconds (a 10000 ms deadline), idling the main looper and
     * sleeping 20 ms each round so that posted callbacks get to run. On timeout it returns without
     * failing, and the assertions that follow report what is missing.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Walks the tree depth-first and gathers the non-empty text of each TextView. A subtree whose
     * root is GONE or INVISIBLE is skipped whole, so hidden placeholders never show up. A hidden
     * root yields an empty list.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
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
     * Robolectric records the intents an activity starts, and each call takes the next one, or
     * null if none was started.
     */
    private static Intent started(Activity host) {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void hongKongConnectListOpensForTheWebPagesIndustry() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as LcsWebViewProtocol opens it for "sh_stock_list"
        Industry industry = new Industry("沪股通涨幅榜", "000001", "SHA", "SH", "1");
        // Seeds exactly one symbol for this industry, which is why the list must end with exactly
        // one row.
        RxSocketApi.putInstrumentList(industry, Collections.singletonList("600519"));
        FhsQuoteListDetailActivity list = Robolectric.buildActivity(FhsQuoteListDetailActivity.class,
                QuotationListDetailActivityKt.buildListDetaiIntent(industry, host)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rc);
        // rows is looked up before any data arrives, so the wait checks that the adapter is
        // attached as well as non-empty.
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertEquals("沪股通涨幅榜", ((TextView) list.findViewById(R.id.lcs_title)).getText().toString());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void starMarketAtlasListsTheCompaniesOfTheChosenStage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Two stages with counts 12 and 3; the screen is expected to label each as text(num), for
        // example 已受理(12).
        NHSAtalasStockModel card = new Gson().fromJson("{\"progress\":[{\"dclr_state\":\"1\",\"dclr_text\":\"已受理\",\"num\":12},"
                + "{\"dclr_state\":\"2\",\"dclr_text\":\"已问询\",\"num\":3}]}", NHSAtalasStockModel.class);
        // "2" matches the dclr_state of the card's second stage.
        QuotaKeChuangAtlas.startQuotaKeChuangAtlasActivity(host, card, "2");
        QuotaKeChuangAtlas atlas = Robolectric.buildActivity(QuotaKeChuangAtlas.class, started(host)).setup().get();
        View root = atlas.getWindow().getDecorView();
        until(() -> texts(root).contains("科创芯片股份有限公司"));
        assertTrue(texts(root).containsAll(List.of("已受理(12)", "已问询(3)", "科创芯片股份有限公司")));
    }

    @Test
    public void groupEditListsTheGroupsByName() throws Exception {
        // the extra that the my-stocks menu (MyStockMoreOptionalPopupWindow) passes
        Intent intent = new Intent().putExtra("groupModel", (Serializable) new MGroupModel("101", ""));
        OptionStockGroupEditActivity edit = Robolectric.buildActivity(OptionStockGroupEditActivity.class, intent).setup().get();
        View list = edit.findViewById(R.id.stock_option_listview);
        until(() -> texts(list).contains("白酒"));
        // An exact match also proves the list shows no other visible text.
        assertEquals(List.of("白酒"), texts(list));
    }

    @Test
    public void plateRankListsThePlatesStocks() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Goes through the app's navigation helper, and started then captures the intent it fired.
        ActivityTurn2Control.turn2BKDetailActivity(host, "BK0447");
        InPlateRankActivity plate = Robolectric.buildActivity(InPlateRankActivity.class, started(host)).setup().get();
        View root = plate.getWindow().getDecorView();
        until(() -> texts(root).contains("中芯国际"));
        assertTrue(texts(root).containsAll(List.of("中芯国际", "sh688981", "+2.50%")));
        // Checks that the screen did not close itself after reading the intent.
        assertFalse(plate.isFinishing());
    }
}
