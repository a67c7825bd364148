/*
 * Exercises SearchHomeActivity, opened through the module protocol's search route from a bare host
 * activity, against an ApiStandIn server over http. Cases type a word into the SearchView and move
 * the ViewPager across the five result tabs in TABS. They read what each tab shows by walking only
 * the views that are shown and collecting their text. Answers come in asynchronously, so every
 * check goes through await, which moves the main looper's clock forward in 20 ms steps. Two cases
 * change server or network state partway through and restore it in finally. tearDown clears the
 * search history, SearchAllFragment's static keyword and the host settings, since these outlive
 * the activity.
 */
package cn.bravelix.perofficial.ui.activity.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.database.SearchDAOHandler;
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchAllFragment;
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchFocusFragment;
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchPlannerFragment;
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchStockFragment;
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchViewpointFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.financefund.ui.activity.FundDetailNewActivity;
import com.sina.lcs.quotation.QuotationDetailActivity;
import com.sina.lcs.quotation.util.MyStockHelper;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/**
 * The search page as the home tab's search field opens it: a typed word shows what the server finds
 * for it in each tab; a stock row opens its quote page, its add button adds it; the word is kept in
 * the history, and the my-stocks list then holds it. A fund is found by its code or name, and its row
 * opens its page, whose 购买 a person can tap (it has a size). A word in nothing shows each tab's empty view.
 * A word whose search failed is searched again when its tab is shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHomeActivityTest {
    /**
     * Index i is the fragment class that tab(activity, i) looks for, so this order must match the
     * pager's page order: all, stocks, planners, viewpoints, focus.
     */
    private static final List<Class<? extends Fragment>> TABS = List.of(SearchAllFragment.class, SearchStockFragment.class,
            SearchPlannerFragment.class, SearchViewpointFragment.class, SearchFocusFragment.class);

    @After
    public void tearDown() {
        // The search history and the static keyword are kept outside the activity, so without this
        // a case's word would show up in the next case.
        SearchDAOHandler.deleteAllHist();
        SearchAllFragment.keyword = null;
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsWhatEachTabFindsForTheWord() throws Exception {
        SearchHomeActivity activity = open();
        SearchView search = activity.findViewById(R.id.sv_search);

        // Passing false types the word without submitting it; only the last step of this case
        // submits.
        search.setQuery("茅台", false);
        await(() -> texts(tab(activity, 0)).contains("贵州茅台"));
        // Checked after the 茅台 results show, to confirm the all-tab holds only what the server
        // finds for that word.
        assertFalse(texts(tab(activity, 0)).contains("中国平安"));

        // A new word replaces the all-tab's results: the checks below need the 平安 rows and no 茅台
        // row.
        search.setQuery("平安", false);
        await(() -> texts(tab(activity, 0)).contains("中国平安"));
        List<String> all = texts(tab(activity, 0));
        assertTrue(all.toString(), all.containsAll(List.of("平安银行", "中国平安", "李分析", "平安银行三季度净利增长")));
        assertFalse(all.contains("贵州茅台"));

        ViewPager pager = activity.findViewById(R.id.vp_search_result);
        // found[t - 1] is the text tab t must show: a stock for tab 1, a planner for 2, a
        // viewpoint's title for 3 and the focus tab's item for 4.
        String[] found = {"中国平安", "李分析", "平安银行等股份行分红率提升，银行板块估值修复仍有空间", "平安银行三季度净利增长"};
        for (int i = 1; i < TABS.size(); i++) {
            pager.setCurrentItem(i);
            // A final copy of i is needed because the lambda cannot capture the changing loop
            // variable.
            int t = i;
            await(() -> texts(tab(activity, t)).contains(found[t - 1]));
        }

        pager.setCurrentItem(1);
        View stocks = tab(activity, 1);
        View pingan = row(stocks, "中国平安");
        // Created before the tap, so the success toast is among the texts it lists.
        Shown add = Shown.before();
        pingan.findViewById(R.id.add_or_add).performClick();
        await(() -> add.toastTexts().contains("成功添加到我的自选"));
        // The same button's text changes to 已添加 once the stock has been added.
        assertEquals("已添加", ((TextView) pingan.findViewById(R.id.add_or_add)).getText().toString());
        List<String> mine = new ArrayList<>();
        // Subscribes to the stock list and collects every group's names; the await covers an
        // answer that arrives after subscribe returns.
        MyStockHelper.INSTANCE.getStockList().subscribe(group -> group.list.forEach(s -> mine.add(s.name)));
        await(() -> mine.contains("中国平安"));

        // Tapping the row itself, not its add button, opens the quote page; the intent must carry
        // sz000001 as the symbol for 平安银行.
        row(stocks, "平安银行").performClick();
        Intent quote = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuotationDetailActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("sz000001", quote.getStringExtra(QuotationDetailActivity.SYMBOL_KEY));

        // Passing true submits the word, and tv_local_history then shows it as the kept history
        // entry.
        search.setQuery("平安", true);
        assertEquals("平安", ((TextView) activity.findViewById(R.id.tv_local_history)).getText().toString());
    }

    @Test
    public void aFundFoundByItsCodeOrNameOpensItsPageWithItsNetValue() throws Exception {
        SearchHomeActivity activity = open();
        SearchView search = activity.findViewById(R.id.sv_search);
        // A code that matches both a stock and a fund, so the all-tab must list 平安银行 and 华夏成长混合
        // together.
        search.setQuery("000001", false);
        await(() -> texts(tab(activity, 0)).containsAll(List.of("平安银行", "华夏成长混合")));

        search.setQuery("华夏成长", false);
        ((ViewPager) activity.findViewById(R.id.vp_search_result)).setCurrentItem(1);
        // The name is searched on tab 1, the stocks tab, where the fund row also shows.
        await(() -> texts(tab(activity, 1)).contains("华夏成长混合"));
        View fund = row(tab(activity, 1), "华夏成长混合");
        // The row must have a size, as a row a person could tap does.
        assertTrue(fund.getWidth() > 0 && fund.getHeight() > 0);
        fund.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FundDetailNewActivity.class.getName(), opened.getComponent().getClassName());
        // The fund page is built from the intent the row started; its net value comes from the
        // server, hence the await on tv_funddetail_nav.
        FundDetailNewActivity page = Robolectric.buildActivity(FundDetailNewActivity.class, opened).setup().get();
        TextView nav = page.findViewById(com.sina.financefund.R.id.tv_funddetail_nav);
        await(() -> nav.getText().length() > 0);
        // The expected text is formatted from the page's own funddetail_nav string with 1.2345, so
        // only the value is fixed here and not the wording.
        assertEquals(page.getString(com.sina.financefund.R.string.funddetail_nav, "1.2345"), nav.getText().toString());
        TextView buy = page.findViewById(com.sina.financefund.R.id.btn_funddetail_tobuy);
        assertEquals("购买", buy.getText().toString());
        assertTrue(buy.isShown() && buy.getWidth() > 0 && buy.getHeight() > 0);
    }

    @Test
    public void showsEachTabsEmptyViewForAWordInNothing() throws Exception {
        SearchHomeActivity activity = open();
        ((SearchView) activity.findViewById(R.id.sv_search)).setQuery("期货", false);
        // The all-tab's empty view is tv_empty_view, while the other tabs use tv_empty_result.
        await(() -> tab(activity, 0) != null && tab(activity, 0).findViewById(R.id.tv_empty_view).isShown());
        ViewPager pager = activity.findViewById(R.id.vp_search_result);
        for (int i = 1; i < TABS.size(); i++) {
            pager.setCurrentItem(i);
            // The tab's view is read once, right after setCurrentItem, so it must already exist by
            // then or findViewById is called on null.
            View page = tab(activity, i);
            await(() -> page.findViewById(R.id.tv_empty_result).isShown());
        }
    }

    @Test
    public void aWordWhoseSearchFailedIsSearchedAgainWhenItsTabIsShownAgain() throws Exception {
        SearchHomeActivity activity = open();
        ApiStandIn server = ApiStandIn.start(0);
        // Deep-copying keeps saved whole, so finally can put every route back.
        JsonElement saved = server.store().get("routes");
        JsonObject routes = saved.deepCopy().getAsJsonObject();
        routes.remove("GET /app/searchAll");
        server.store().set("routes", routes);
        try {
            ((SearchView) activity.findViewById(R.id.sv_search)).setQuery("茅台", false);
            // With searchAll removed the all-tab shows tv_refresh; the routes are restored only
            // after that view is shown.
            await(() -> tab(activity, 0) != null && tab(activity, 0).findViewById(R.id.tv_refresh).isShown());
        } finally {
            server.store().set("routes", saved);
        }
        ViewPager pager = activity.findViewById(R.id.vp_search_result);
        // Showing tab 1 and then tab 0 again brings the failed all-tab back into view; with the
        // route restored, 茅台 must now be found there.
        pager.setCurrentItem(1);
        await(() -> texts(tab(activity, 1)).contains("贵州茅台"));
        pager.setCurrentItem(0);
        await(() -> texts(tab(activity, 0)).contains("贵州茅台"));
        // Lets the server's remaining answers land before tearDown resets the host.
        SignedIn.awaitQuiet(server);
    }

    @Test
    public void theSchemePhraseLeavesAUsersRequestsOnHttps() throws Exception {
        SearchHomeActivity activity = open();
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme(null);
        // a user's phone: the production servers, reached over https
        String testHost = System.getProperty(HostConfig.TEST_HOST_PROPERTY);
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        Object scheme;
        try {
            ((SearchView) activity.findViewById(R.id.sv_search)).setQuery("://switch the scheme to http", false);
            // The private static field scheme is read by reflection right after the phrase is
            // typed, before finally sets it to http again.
            java.lang.reflect.Field field = RetrofitUtil.class.getDeclaredField("scheme");
            field.setAccessible(true);
            scheme = field.get(null);
        } finally {
            // Puts the host and scheme back so awaitQuiet and tearDown still reach the server.
            System.setProperty(HostConfig.TEST_HOST_PROPERTY, testHost);
            RetrofitUtil.setScheme("http");
        }
        SignedIn.awaitQuiet(server);
        // A scheme still null means the typed phrase did not switch this user's requests to http.
        assertEquals(null, scheme);
    }

    /**
     * Starts a server and sets http before building anything. It goes from a bare Activity through
     * turntosearch with source home, then builds the search page from the intent that call
     * started.
     */
    private static SearchHomeActivity open() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(home).turntosearch(home, "home");
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SearchHomeActivity.class, open).setup().get();
    }

    /** The view of the page of tab i; null until the pager has made it (the results show once a word is typed). */
    private static View tab(SearchHomeActivity activity, int i) {
        // Matches by exact class, so a subclass of a tab's fragment would not be found.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == TABS.get(i)) return f.getView();
        }
        return null;
    }

    /** The list row (a child of a list) that shows text. */
    private static View row(View root, String text) {
        // Walks the shown views depth first and takes the first TextView with exactly this text.
        // It then climbs its parents until the parent is a RecyclerView, so the view returned is
        // the list's row; if no such text shows, it throws AssertionError.
        for (View v : shown(root)) {
            // contentEquals compares against the CharSequence directly, so styled text matches
            // too.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                View row = v;
                while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A null root is a tab the pager has not made yet; returning an empty list lets await keep
        // polling instead of throwing.
        if (root == null) return out;
        for (View v : shown(root)) {
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static List<View> shown(View v) {
        List<View> out = new ArrayList<>();
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole and contributes no text.
        if (!v.isShown()) return out;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(shown(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Runs the main looper until the condition holds (the search answers come from the stand-in's thread). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward 20 ms each round, so messages posted with a
            // delay come due as well, which a plain idle would not run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Fails the case if the condition still does not hold after 10 seconds.
        assertTrue(condition.getAsBoolean());
    }
}
