/*
 * Drives the coupon choice for a paid question through the real screens on Robolectric, against an
 * ApiStandIn server reached over http. The first case opens the ask page through the module
 * protocol and shows the pay dialog from PayAskQuestionDialogHelper. It then taps the dialog's
 * coupon row, builds ChooseCouponListActivity from the intent the ask page started for a result,
 * and hands that activity's result intent back to the same helper. The other two cases open the
 * coupon list directly with intent extras: one removes the coupon route from the server's stored
 * routes, and one passes a coupon id that no listed coupon has. The shared helpers tap only views
 * that have a size and poll the main looper until a condition holds or ten seconds pass.
 */
package cn.bravelix.perofficial.ui.activity.cou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.ui.activity.AskQuestionActivity;
import cn.bravelix.perofficial.ui.dialog.PayAskQuestionDialog;
import cn.bravelix.perofficial.ui.dialog.PayAskQuestionDialogHelper;
import cn.bravelix.perofficial.util.UserUtil;
import standin.ApiStandIn;

/**
 * A coupon chosen for a question: the ask dialog's coupon row opens the coupon choice, whose usable
 * coupon a person taps (off, then on again) and takes back with the back button; the dialog then
 * asks its price less the coupon (none below 0). A coupon id that no usable coupon has shows none ticked,
 * as none comes back. Each view tapped has a size.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCouponListActivityTest {

    /**
     * Runs after every case so that a case's sign-in, the test host property and the http scheme
     * do not carry into the next case; the third case never signs in, and signOut is called all
     * the same.
     */
    @After
    public void tearDown() {
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void aCouponChosenFromTheAskDialogLowersItsPrice() throws Exception {
        // Each case starts its server and switches RetrofitUtil to http before any screen is
        // built, so the screens' first requests already go to it; tearDown clears the host
        // property and the scheme afterwards.
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the ask page with id 9001 the way other modules do; the intent this call starts is
        // read from the host's shadow and built into AskQuestionActivity.
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToAskQuestionActivity(host, "9001");
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        // The ask dialog as the ask page's button shows it (PayAskQuestionDialogHelper).
        PayAskQuestionDialogHelper helper = new PayAskQuestionDialogHelper();
        // The leading 0 and the empty string are passed as they stand. The dialog goes into the
        // ask page's support fragment manager, which is where dialog(ask) looks it up by the tag
        // AskQuestionDialog.
        helper.showPayAskQuestionDialog(0, "王老师", "9001", new NoCallBack(), "贵州茅台年报前还能加仓吗？", "",
                ask.getSupportFragmentManager(), ask);
        // The dialog fills tv_coupon_have from a server answer, so the case waits until the
        // fragment exists, has a view and that text is non-empty; reading the price or tapping the
        // coupon row earlier would act on the dialog before that answer.
        await(() -> dialog(ask) != null && dialog(ask).getView() != null
                && ((TextView) dialog(ask).requireView().findViewById(R.id.tv_coupon_have)).getText().length() > 0);
        View dialog = dialog(ask).requireView();
        // Its close says 关闭 on its own art, not on the grey dot that ticks the chosen answer.
        View close = dialog.findViewById(R.id.iv_close_payAskQues_dialog);
        // Idles first so pending layout and image loading finish before the close button's parent
        // and drawable are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Shown.text((View) close.getParent(), "关闭"));
        // art compares the resource ids the two drawables were created from, so the close icon and
        // the quick-answer tick must come from different resources.
        assertNotEquals(art(dialog.findViewById(R.id.iv_quickAnsSelect_payAskQues_dialog)), art(close));
        // The price before any coupon is read here so the later expected amount is computed from
        // it instead of being fixed; the text must parse as a whole number or parseInt throws.
        int price = Integer.parseInt(((TextView) dialog.findViewById(R.id.tv_amount_payAskQues_dialog)).getText().toString());
        tap(dialog.findViewById(R.id.ask_coupon));

        // The dialog starts the coupon choice for a result on the ask page, so the intent is taken
        // from the ask page's shadow and not from the dialog's.
        ShadowActivity.IntentForResult asked = shadowOf(ask).getNextStartedActivityForResult();
        assertEquals(ChooseCouponListActivity.class.getName(), asked.intent.getComponent().getClassName());
        ChooseCouponListActivity choose = Robolectric.buildActivity(ChooseCouponListActivity.class, asked.intent).setup().get();
        RecyclerView usable = choose.findViewById(R.id.chooseCouponRv);
        // The server lists exactly one usable coupon. Waiting on both the adapter count and the
        // child count means the row is bound and attached before it is tapped.
        await(() -> usable.getAdapter().getItemCount() == 1 && usable.getChildCount() == 1);
        assertTrue(usable.isShown() && usable.getHeight() > 0);
        // The first tap unticks the coupon the list opens with and the second ticks it again, so
        // the result must still carry coupon 7001 after both.
        tap(usable.getChildAt(0));
        tap(usable.getChildAt(0));
        tap(choose.findViewById(R.id.couponChooseCouponBack));
        // The back button ends the choice; the result intent carries coupon_id and deduction as
        // string extras.
        Intent chosen = shadowOf(choose).getResultIntent();
        assertEquals("7001", chosen.getStringExtra("coupon_id"));
        assertEquals("10", chosen.getStringExtra("deduction"));

        // The result goes straight to the helper, as the ask page would pass it on; the helper
        // updates the same dialog view read above. Example: a price of 25 becomes 15, and a price
        // of 8 becomes 0 because of Math.max.
        helper.onActivityResult(chosen);
        assertEquals(String.valueOf(Math.max(0, price - 10)), ((TextView) dialog.findViewById(R.id.tv_amount_payAskQues_dialog)).getText().toString());
        // tv_coupon_des shows the deduction as a minus amount followed by the 盈元宝 unit.
        assertEquals("-10盈元宝", ((TextView) dialog.findViewById(R.id.tv_coupon_des)).getText().toString());
    }

    @Test
    public void aServerErrorOnTheCouponsKeepsTheUserSignedInAndClosesTheLoading() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        // The routes are deep-copied before the coupon route is removed. That way saved stays
        // whole and can be put back in finally, even if building the activity throws.
        JsonElement saved = server.store().get("routes");
        JsonObject routes = saved.deepCopy().getAsJsonObject();
        routes.remove("GET /app/mySelectGeneralCoupon");
        server.store().set("routes", routes);
        ChooseCouponListActivity choose;
        try {
            // Opens the list directly with the extra keys the third case also uses, here with coin
            // 0 and no coupon_id.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseCouponListActivity.class)
                    .putExtra("p_uid", "9001").putExtra("relation_service", "1").putExtra("coin", "0");
            choose = Robolectric.buildActivity(ChooseCouponListActivity.class, open).setup().get();
            // awaitQuiet is called while the coupon route is still missing, so the answer the
            // activity handles is the one without that route.
            SignedIn.awaitQuiet(server);
        } finally {
            server.store().set("routes", saved);
        }
        // Each assertion message names the failure its assert guards against: a sign-out caused by
        // the error answer, and a loading dialog left showing.
        assertTrue("signed out by the server's error answer", UserUtil.isLogin());
        assertFalse("the loading stays", ProgressDialogUtil.isShowing(choose));
    }

    @Test
    public void aCouponIdNoLongerUsableShowsNoCouponChosenAsItReturnsNone() throws Exception {
        // This case is not signed in. The list is opened with coin 20 and coupon_id 7999, an id
        // the single listed coupon does not have.
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), ChooseCouponListActivity.class)
                .putExtra("p_uid", "9001").putExtra("relation_service", "1").putExtra("coin", "20").putExtra("coupon_id", "7999");
        ChooseCouponListActivity choose = Robolectric.buildActivity(ChooseCouponListActivity.class, asked).setup().get();
        RecyclerView usable = choose.findViewById(R.id.chooseCouponRv);
        await(() -> usable.getAdapter().getItemCount() == 1 && usable.getChildCount() == 1);
        tap(choose.findViewById(R.id.couponChooseCouponBack));

        // The deduction extra is present but empty. If it were missing, getStringExtra would give
        // null and this equality would fail.
        assertEquals("", shadowOf(choose).getResultIntent().getStringExtra("deduction"));
        // The single row's checkbox shows the unselected drawable, compared through art by
        // resource id.
        assertEquals(R.drawable.icon_check_unselect, art(usable.getChildAt(0).findViewById(R.id.itemChooseCouponCb)));
    }

    /**
     * Returns null until the helper has added the dialog under the tag AskQuestionDialog, which is
     * why the first await checks for null before reading the view.
     */
    private static DialogFragment dialog(AskQuestionActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AskQuestionDialog");
    }

    /** Taps v as a person does: it must have a size. */
    private static void tap(View v) {
        // Idles before measuring so any pending layout has run and a view that was just shown has
        // its real size; on failure, the message names the view and its width and height.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v + " is " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        // Idling after the click runs whatever the click posted, such as starting an activity or
        // changing the adapter, before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works only for an ImageView whose drawable was loaded from a resource; the shadow reports
     * the id that drawable was created from.
     */
    private static int art(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each round so answers posted
     * from other threads get run; the final assert fails the case if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The ask page's callback, whose recharge and payment this case does not reach. */
    private static final class NoCallBack implements PayAskQuestionDialog.CallBack {
        @Override
        public void recharge() {
        }

        @Override
        public void paySuccess() {
        }

        @Override
        public void payFail() {
        }

        @Override
        public void loadDataOver() {
        }
    }
}
