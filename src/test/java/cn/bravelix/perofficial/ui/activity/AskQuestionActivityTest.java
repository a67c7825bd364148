/*
 * Tests the ask page against an ApiStandIn server. The first test stores an access token in the
 * settings preferences. The others sign in through SignedIn.asStoreUser via askPage and open the
 * page as the planner's page would, through the module protocol. The paying test types a question,
 * opens the pay dialog (found by its AskQuestionDialog tag), pays from the balance, and then
 * builds MineQuestionAndAnswerActivity to find the new question in the server's list. tearDown
 * resets the user, host property and scheme after every test.
 */
package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi_discover.mine.MineQuestionAndAnswerActivity;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.SignedIn;
import standin.ApiStandIn;

/**
 * A logged-in user's ask page for a planner shows the planner's card (with its tags) and answered
 * questions from the server; a question asked (立即提问, a button with a size) and paid for with
 * the wallet's balance is sent and listed in my questions, and one too short to ask (empty) sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {

    @After
    public void tearDown() {
        // Signs out even after the test that only wrote a preference, so later tests start without
        // a user.
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsThePlannerAndItsAnsweredQuestions() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // Writes access-token t1 into the settings preferences before the page is opened, without
        // going through SignedIn.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("access-token", "t1").commit();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's module protocol starts the ask page for planner p9, and the intent is taken
        // from the host.
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToAskQuestionActivity(host, "p9");
        Intent open = shadowOf(host).getNextStartedActivity();
        AskQuestionActivity activity = Robolectric.buildActivity(AskQuestionActivity.class, open).setup().get();
        TextView name = activity.findViewById(R.id.tv_name_quesAndAns_headLayout);
        long end = System.currentTimeMillis() + 10000;
        // Same polling as await: waits until the planner's name has been set, for at most 10 s.
        while (name.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle, so work posted after the name was set runs before the other header views
        // and the list are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王老师", name.getText().toString());
        assertEquals("88%", ((TextView) activity.findViewById(R.id.tv_praiseNum_quesAndAns_headLayout)).getText().toString());
        assertEquals("1.2w", ((TextView) activity.findViewById(R.id.tv_servicePeopleNum_quesAndAns_headLayout)).getText().toString());
        assertEquals("消费行业价值投资", ((TextView) activity.findViewById(R.id.tv_tips_quesAndAns_headLayout)).getText().toString());
        // Exactly one answered question must be listed.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_answeredList_askQuestion_activity)).getAdapter().getItemCount());
    }

    @Test
    public void aQuestionPaidFromTheBalanceIsListedInMyQuestions() throws Exception {
        AskQuestionActivity activity = askPage();
        String question = "贵州茅台年报前还能加仓吗？请老师分析一下";
        ((EditText) activity.findViewById(R.id.et_askQues_activity)).setText(question);
        View ask = activity.findViewById(R.id.ll_askBtn_askQuestion_activity);
        // Advancing the clock 100 ms lets layout happen. The assertion message reports the
        // button's size if it is still zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("the ask button is " + ask.getWidth() + "x" + ask.getHeight(), ask.getWidth() > 0 && ask.getHeight() > 0);
        ask.performClick();
        // Both the dialog and its view are awaited, because the fragment can be found before its
        // view is created.
        await(() -> dialog(activity) != null && dialog(activity).getView() != null);
        Fragment pay = dialog(activity);
        TextView balance = pay.requireView().findViewById(R.id.tv_overage_payAskQues_dialog);
        // The balance comes from the server. Paying is attempted only after it shows 120.
        await(() -> balance.getText().toString().contains("120"));
        ((CheckBox) pay.requireView().findViewById(R.id.cb_agreeProtocol_payAskQues_dialog)).setChecked(true);
        pay.requireView().findViewById(R.id.ll_payBtn_payAskQues_dialog).performClick();
        await(activity::isFinishing);
        // Repeated after the wait because await returns silently on a timeout.
        assertTrue(activity.isFinishing());

        MineQuestionAndAnswerActivity mine = Robolectric.buildActivity(MineQuestionAndAnswerActivity.class).setup().get();
        RecyclerView list = null;
        // Picks the fragment whose status argument is "0". If several match, the last one wins.
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && "0".equals(f.getArguments().getString("status"))) {
                list = f.requireView().findViewById(com.sina.licaishi_discover.R.id.rv_quesAndAns_fragment);
            }
        }
        RecyclerView all = list;
        // The server's two questions plus the new one make three, and the new question is expected
        // at position 2, the last row.
        await(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 3);
        RecyclerView.ViewHolder row = all.getAdapter().createViewHolder(all, all.getAdapter().getItemViewType(2));
        all.getAdapter().bindViewHolder(row, 2);
        assertEquals(question, ((TextView) row.itemView.findViewById(com.sina.licaishi_discover.R.id.tv_title_mineQuesAndAns_item)).getText().toString());
    }

    @Test
    public void anEmptyQuestionSendsNothing() throws Exception {
        AskQuestionActivity activity = askPage();
        activity.findViewById(R.id.ll_askBtn_askQuestion_activity).performClick();
        // Runs any posted dialog transaction, so a null below means no dialog was added at all.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(activity));
    }

    /** Signs in and opens the ask page of planner 9001 as his page does. */
    private static AskQuestionActivity askPage() throws Exception {
        // Starts the server, switches to http and signs in a user the server knows.
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the page for planner 9001 through the module protocol, as the planner's page does.
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToAskQuestionActivity(host, "9001");
        return Robolectric.buildActivity(AskQuestionActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static DialogFragment dialog(AskQuestionActivity activity) {
        // Returns null when no fragment carries the AskQuestionDialog tag.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AskQuestionDialog");
    }

    /**
     * Polls done for at most 10 000 ms, idling the main looper and sleeping 20 ms each round. It
     * does not fail on a timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
