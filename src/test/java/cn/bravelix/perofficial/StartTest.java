/*
 * Drives the app under Robolectric from its launcher into its screens and checks what they show,
 * against a local server started through StartDriver whose store some tests fill first. Most tests
 * reach the main tabs through StartRunner.run(false), which walks from the launcher through the
 * consent and splash screens. They then find views by resource id or by visible text. Loads that
 * finish later are waited for by idling the main looper in 20 ms steps until a view changes or ten
 * seconds pass. Each test ends by clearing HostConfig.TEST_HOST_PROPERTY and RetrofitUtil's
 * scheme.
 */
package cn.bravelix.perofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import cn.bingoogolapple.bgabanner.BGABanner;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.quotation.QuotationDetailActivity;
import com.sina.licaishi.R;

import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import cn.bravelix.perofficial.ui.activity.LinkDetailActivity;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import cn.bravelix.perofficial.ui.activity.WelcomeActivity;
import cn.bravelix.perofficial.db.DBManager;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the host creates LCSApp (the manifest's application), which then knows the screen on
 * top and whether the app is in the foreground, as its callers expect; the manifest's launcher,
 * WelcomeActivity, first asks for consent to the privacy guide; agreeing leads on to the main
 * tabs, whose home tab shows the feed that the stand-in serves (its 投顾问答, the empty attention card's way to
 * 直播 and the gift's 关闭 say what they are and look apart); a stock row of the my-stocks tab
 * opens that stock's quote page, which stays open once the stock's related content arrives; a
 * person who leaves the start-up ad by back is not taken on when its countdown ends.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void clearStandInAddress() {
        // A system property lasts for the whole JVM and the scheme is set through a static call,
        // so without this reset a later test in the same run would still see the values set here.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void hostStartsTheAppWhichTracksTheScreenOnTop() {
        LCSApp app = (LCSApp) RuntimeEnvironment.getApplication();
        // The runner creates the manifest's application before the test starts, and
        // LCSApp.getInstance must return that same object.
        assertSame(app, LCSApp.getInstance());

        // setup() takes a plain activity through create, start and resume, after which the app
        // must hold it as the top screen.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertSame(screen.get(), LCSApp.mTopActivity.get());
        assertTrue(LCSApp.isTopActivityValid());
        assertTrue(app.isAppForeground());

        // Once this only activity is paused and stopped the app counts as in the background, and
        // once it is destroyed isTopActivityValid must be false.
        screen.pause().stop();
        assertFalse(app.isAppForeground());
        screen.destroy();
        assertFalse(LCSApp.isTopActivityValid());
    }

    @Test
    public void launcherAsksForConsentToThePrivacyGuideFirst() throws Exception {
        Intent launcher = StartDriver.launcherIntent();
        // launcherIntent reads the launcher entry from the manifest, and the first screen it names
        // must be WelcomeActivity.
        assertEquals("cn.bravelix.perofficial.ui.activity.WelcomeActivity", launcher.getComponent().getClassName());
        Activity welcome = StartDriver.launch(launcher);
        List<String> texts = StartDriver.visibleTexts(welcome);
        // Using the whole list of texts as the message means a failure prints everything the
        // screen showed.
        assertTrue(texts.toString(), texts.contains("个人信息保护指引"));
        assertTrue(texts.contains("同意"));
        assertTrue(texts.contains("不同意"));
    }

    @Test
    public void agreeingLeadsToTheMainTabsWithTheHomeFeedFromTheStandIn() throws Exception {
        // the home's gift: the server offers one (a route to open)
        StartDriver.startServer().store().set("home.suspension", JsonParser.parseString("{\"title\": \"礼包\", \"route\": {\"type\": \"live_tab\"}}"));
        // run(false) walks to MainTabActivity without printing, and returns null if it is still
        // short of the main tabs after ten steps.
        Activity mainTab = StartRunner.run(false);
        assertNotNull(mainTab);
        List<String> texts = StartDriver.visibleTexts(mainTab);
        assertTrue(texts.toString(), texts.contains("今日盘面解读"));
        // the attention card (empty here) and the gift: each button's word shown, no two drawing the same
        int[] words = {R.id.tvAnswerQuestion, R.id.tvEmptyAttention, R.id.tv_gift_close};
        // There are four icons but only three words, because iv_gift_hide has an icon and no text.
        int[] icons = {R.id.ivAnswerQuestion, R.id.ivEmptyAttention, R.id.iv_gift_close, R.id.iv_gift_hide};
        // shown collects the text of each word view that is on screen with a width and height
        // above zero, each followed by a space. A view that is hidden or laid out at 0×0 adds
        // nothing.
        String shown = "";
        for (int id : words) {
            TextView word = mainTab.findViewById(id);
            shown += word.isShown() && word.getWidth() > 0 && word.getHeight() > 0 ? word.getText() + " " : "";
        }
        // With all three words drawn the result is the three texts in array order, ending with a
        // space. A missing one changes the string, so this checks both visibility and order.
        assertEquals("投顾问答 直播 关闭 ", shown);
        // The i<j loops visit each unordered pair once, so four icons give six comparisons. Each
        // pair is compared by the resource its drawable was created from, so no two buttons may
        // draw the same image.
        for (int i = 0; i < icons.length; i++) {
            for (int j = i + 1; j < icons.length; j++) {
                assertNotEquals(shadowOf(((ImageView) mainTab.findViewById(icons[i])).getDrawable()).getCreatedFromResId(),
                        shadowOf(((ImageView) mainTab.findViewById(icons[j])).getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void aTopBannerItemOpensItsRoute() throws Exception {
        // The server's banner list is replaced by this single item, so banner item 0 is the one
        // tapped below.
        StartDriver.startServer().store().set("home.banner", JsonParser.parseString("[{\"id\": \"101\", \"title\": \"早盘策略\", \"img\": \"\", \"route\": {\"type\": \"8am\", \"url\": \"http://127.0.0.1/8am\", \"relation_id\": \"101\"}}]"));
        Activity mainTab = StartRunner.run(false);
        // The id lookup is limited to rl_banner_root, so the view found is the top banner and not
        // another view with the same id.
        BGABanner banner = mainTab.findViewById(R.id.rl_banner_root).findViewById(R.id.banner);
        banner.getItemView(0).performClick();
        // getNextStartedActivity returns the intent that the click started, or null if the click
        // started nothing.
        Intent intent = shadowOf(mainTab).getNextStartedActivity();
        assertNotNull("the banner tap opens nothing", intent);
        assertEquals(LinkDetailActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aTabOutOfRangeOpensTheHomeTab() throws Exception {
        // The server is started even though MainTabActivity is built directly below, without going
        // through the launcher.
        StartDriver.startServer();
        // Index 7 lies past the tabs, so the activity has to fall back to TAB_HOME instead of
        // opening a tab that does not exist.
        MainTabActivity mainTab = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 7)).setup().get();
        // settle runs queued work first, so that the position read next is the one after startup.
        StartDriver.settle();
        assertEquals(MainTabActivity.TAB_HOME, mainTab.getNowPosition());
    }

    @Test
    public void twoPlannersOfTheHomeFeedOpenEachTheirOwnPage() throws Exception {
        StartDriver.startServer();
        Activity mainTab = StartRunner.run(false);
        RecyclerView feed = mainTab.findViewById(R.id.dynamic_list);
        String[] names = {"王理财", "李分析"};
        for (int row = 0; row < names.length; row++) {
            // Scrolling to the row and then idling the looper lets the RecyclerView lay out that
            // row. Without it, findViewHolderForAdapterPosition can return null for a row that is
            // not laid out.
            feed.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            feed.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_avator).performClick();
            Intent intent = shadowOf(mainTab).getNextStartedActivity();
            assertEquals(LcsPersonalHomePageActivity.class.getName(), intent.getComponent().getClassName());
            // The started intent is launched as a real activity so that its content can be read.
            Activity page = StartDriver.launch(intent);
            TextView name = page.findViewById(R.id.tv_planner_name);
            // The name view may be created only after the page's data arrives, so the lookup is
            // retried every 20 ms for up to 10 s. If the view is still null afterwards, the next
            // line fails with a NullPointerException instead of a failed assertion.
            for (long end = System.currentTimeMillis() + 10000; name == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                name = page.findViewById(R.id.tv_planner_name);
            }
            // Feed rows 0 and 1 must open the pages of the two names, in the same order as in
            // names.
            assertEquals(names[row], name.getText().toString());
            // the page's ask button says what it does
            assertEquals("立即提问", ((TextView) page.findViewById(R.id.answer_operation)).getText().toString());
        }
    }

    @Test
    public void aStockRowOfTheMyStocksTabOpensItsQuotePageWhichKeepsItsContentSheet() throws Exception {
        StartDriver.startServer();
        Activity mainTab = StartRunner.run(false);
        // Tab index 1 is the my-stocks tab.
        StartDriver.tapTab(mainTab, 1);
        // Each entry gives the name shown in the row, the symbol the quote page must receive, and
        // the related title its sheet must show first.
        String[][] stocks = {{"贵州茅台", "sh600519", "贵州茅台发布年度经营数据"}, {"平安银行", "sz000001", "平安银行零售转型成效显现"}};
        for (String[] stock : stocks) {
            // shownText searches the whole window for a visible TextView whose text is exactly the
            // stock's name. The row to click is that view's parent.
            TextView name = shownText(mainTab.getWindow().getDecorView(), stock[0]);
            assertNotNull(StartDriver.visibleTexts(mainTab).toString(), name);
            ((View) name.getParent()).performClick();
            // StartDriver.next returns the activity that the click started.
            Activity quote = StartDriver.next(mainTab);
            assertEquals(QuotationDetailActivity.class, quote.getClass());
            assertEquals(stock[1], quote.getIntent().getStringExtra(QuotationDetailActivity.SYMBOL_KEY));

            // the stock's related content arrives: the sheet shows its first title and the
            // content pager above it ends 134 dp higher
            TextView message = quote.findViewById(R.id.tv_msg_quotDetailList_fragment);
            // contentEquals compares directly with the TextView's CharSequence. The loop ends when
            // the expected title shows or after 10 s, and the assertion after it reports which of
            // the two happened.
            for (long end = System.currentTimeMillis() + 10000;
                    !stock[2].contentEquals(message.getText()) && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(stock[2], message.getText().toString());
            // Layout is settled first, because the margin read next only changes after the content
            // has arrived.
            StartDriver.settle();
            View pager = quote.findViewById(R.id.view_page);
            // The expected margin is 134 dp converted to pixels and rounded. At density 1.0 that
            // is 134 px, and at density 1.5 it is 201 px.
            assertEquals(Math.round(134 * quote.getResources().getDisplayMetrics().density),
                    ((ViewGroup.MarginLayoutParams) pager.getLayoutParams()).bottomMargin);
            // The quote page must still be open after its content arrives. The loop then goes back
            // to mainTab for the next stock.
            assertFalse(quote.isFinishing());
        }
    }

    @Test
    public void backOnTheStartUpAdOpensNoScreenWhenItsCountdownEnds() throws Exception {
        // a later start: the guide and today's splash video seen before; the ad kept from
        // before is an image, shown now, counting down 10 s
        StartDriver.startServer();
        Context app = RuntimeEnvironment.getApplication();
        // An earlier first-use time makes this launch count as a later start.
        LcsUtil.setFirstUseTime(app, "2024-01-01 08:00:00");
        LcsUtil.setFirstEveryDate(app);
        // Marking guide version "3" as displayed keeps the guide from showing on this start.
        LcsSharedPreferenceUtil.updateDisplayedGuideVersion(app, "3");
        String img = "https://img.example/ad.png";
        // The common data saved under key 21 holds one ad whose start and end times cover the
        // present, with is_show_timeout "1" and splash_timeout 10.
        DBManager.getInstance().insertCommonData("2024-01-01 08:00:00", "{\"ad\": [{\"img\": \"" + img + "\", "
                + "\"start_time\": \"2000-01-01 00:00:00\", \"end_time\": \"2099-12-31 00:00:00\", "
                + "\"is_show_timeout\": \"1\", \"splash_timeout\": 10}]}", 21);
        // The cached file is named by the MD5 digest of the ad's image address, as 32 lowercase
        // hex digits. BigInteger(1, …) reads the digest as positive but drops its leading zeros,
        // and %032x pads them back. For example, a digest whose first byte is 0x0a would otherwise
        // give only 31 digits.
        File cached = new File(app.getCacheDir(), "advertising/"
                + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(img.getBytes("UTF-8")))));
        // The advertising folder may not exist in a fresh cache directory, and Files.write would
        // fail without it.
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        // The welcome screen is built with the manifest's launcher intent, so it starts exactly as
        // a real launch would.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, StartDriver.launcherIntent()).setup();
        StartDriver.settle();
        StartDriver.tap(welcome.get(), "同意");
        TextView skip = welcome.get().findViewById(R.id.btn_time);
        // The skip button has to be on screen with text that starts with 跳过 followed by two
        // spaces, which places this check during the ad's countdown.
        assertTrue(skip.getText().toString(), skip.isShown() && skip.getText().toString().startsWith("跳过  "));

        // Back is pressed, and then the activity is taken all the way through destroy.
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        // Settling twice gives any work that is still pending, including work scheduled before the
        // destroy, a chance to run before the check.
        StartDriver.settle();
        StartDriver.settle();
        // No screen may have been started, even once the pending work has run.
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
    }

    /**
     * Searches depth-first in child order and returns the first visible TextView whose text equals
     * text exactly, or null if there is none. A view that is not a ViewGroup skips the loop, so a
     * leaf that does not match returns null at once.
     */
    private static TextView shownText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
