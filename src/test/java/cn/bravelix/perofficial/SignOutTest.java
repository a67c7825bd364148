package cn.bravelix.perofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.sina.licaishi_discover.sections.ui.activity.MyFollowActivity;
import com.sina.licaishi_discover.sections.ui.fragment.MyPlannerFollowFragment;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.ui.activity.AskQuestionActivity;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import cn.bravelix.perofficial.ui.fragment.LcsPersonalFragment;
import standin.ApiStandIn;

/**
 * What the store's user changes stays his: from the start, signed in, he follows 王理财 on his page
 * and asks him a question; after 退出登录 我的关注 and 我的问答 ask again as a visitor and show
 * neither, and when he signs in again they show both.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    /**
     * Compared for equality with the titles of 我的提问's rows, both signed in and as a visitor.
     */
    private static final String QUESTION = "白酒板块明年还能继续持有吗？请老师分析一下";

    @After
    public void tearDown() {
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void hisFollowsAndQuestionsAreNotAVisitorsAndShowAgainOnSigningIn() throws Exception {
        // Started before signing in, because asStoreUser posts its login to this server.
        ApiStandIn server = StartDriver.startServer();
        SignedIn.asStoreUser(server);
        // The program starts only after the sign-in, so its first screens open as the store's
        // user.
        Activity main = StartRunner.run(false);

        ModuleProtocolUtils.getCommonModuleProtocol(main).turnToLcsHomePageActivity(main, "9001");
        LcsPersonalHomePageActivity page = (LcsPersonalHomePageActivity) StartDriver.next(main);
        // The fragment and its follow label exist only once the looper has run, so reading them at
        // once could give null.
        await(() -> page.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof LcsPersonalFragment
                && ((LcsPersonalFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_container)).getTvOtherAttention() != null);
        TextView follow = ((LcsPersonalFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_container)).getTvOtherAttention();
        await(() -> "+关注".contentEquals(follow.getText()));
        tap(follow);
        await(() -> "已关注".contentEquals(follow.getText()));

        ModuleProtocolUtils.getCommonModuleProtocol(main).turnToAskQuestionActivity(main, "9001");
        AskQuestionActivity ask = (AskQuestionActivity) StartDriver.next(main);
        ((EditText) ask.findViewById(R.id.et_askQues_activity)).setText(QUESTION);
        tap(ask.findViewById(R.id.ll_askBtn_askQuestion_activity));
        // requireView throws until the dialog fragment has a view, so the wait checks both the tag
        // and the view.
        await(() -> ask.getSupportFragmentManager().findFragmentByTag("AskQuestionDialog") != null
                && ask.getSupportFragmentManager().findFragmentByTag("AskQuestionDialog").getView() != null);
        DialogFragment pay = (DialogFragment) ask.getSupportFragmentManager().findFragmentByTag("AskQuestionDialog");
        // The balance line is filled from an answer; 120 appearing shows the dialog has been
        // bound.
        await(() -> ((TextView) pay.requireView().findViewById(R.id.tv_overage_payAskQues_dialog)).getText().toString().contains("120"));
        ((CheckBox) pay.requireView().findViewById(R.id.cb_agreeProtocol_payAskQues_dialog)).setChecked(true);
        tap(pay.requireView().findViewById(R.id.ll_payBtn_payAskQues_dialog));
        // The ask screen finishing marks that the paid question was accepted.
        await(ask::isFinishing);
        assertEquals(List.of("王理财"), followed());
        assertTrue(questions().contains(QUESTION));

        // Index 4 is main_tab_mine in TAB_IDS; its settings screen holds the logout button.
        StartDriver.tapTab(main, 4);
        tap(main.findViewById(com.sina.licaishi_discover.R.id.mMineSetting));
        tap(StartDriver.next(main).findViewById(R.id.btn_logout));
        // Lets the requests that the sign-out starts be answered before the visitor's pages are
        // read.
        SignedIn.awaitQuiet(server);
        assertEquals(List.of(), followed());
        List<String> visitors = questions();
        assertEquals(2, visitors.size());
        assertTrue(!visitors.contains(QUESTION));

        SignedIn.asStoreUser(server);
        assertEquals(List.of("王理财"), followed());
        assertTrue(questions().contains(QUESTION));
    }

    /** The planners 我的关注 lists (their names), once its answer is in. */
    private static List<String> followed() throws InterruptedException {
        // A new activity for each call, so its list asks the server again as the current user.
        MyFollowActivity mine = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        MyPlannerFollowFragment planners = null;
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyPlannerFollowFragment) planners = (MyPlannerFollowFragment) f;
        }
        RecyclerView rows = planners.getMRecyclerView();
        TextView empty = planners.requireView().findViewById(com.sina.licaishi.commonuilib.R.id.tv_empty_view);
        // && binds tighter than ||: the wait ends when there is a header row plus at least one
        // planner, or when the empty view shows 暂无关注.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1 || empty.isShown() && "暂无关注".contentEquals(empty.getText()));
        List<String> names = new ArrayList<>();
        // When the empty view shows, the loop adds nothing and the result is an empty list.
        for (int i = 1; !empty.isShown() && i < rows.getAdapter().getItemCount(); i++) { // the list's header, then the planners
            names.add(((TextView) row(rows, i).findViewById(com.sina.licaishi_discover.R.id.tv_lcs_name_align)).getText().toString());
        }
        mine.finish();
        return names;
    }

    /** The questions 我的问答's 我的提问 lists, once its answer is in. */
    private static List<String> questions() throws InterruptedException {
        MineQuestionAndAnswerActivity mine = Robolectric.buildActivity(MineQuestionAndAnswerActivity.class).setup().get();
        RecyclerView rows = null;
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            // The fragment whose "status" argument is "0" is taken as the 我的提问 list.
            if (f.getArguments() != null && "0".equals(f.getArguments().getString("status"))) {
                rows = f.requireView().findViewById(com.sina.licaishi_discover.R.id.rv_quesAndAns_fragment);
            }
        }
        RecyclerView list = rows;
        await(() -> list.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(com.sina.licaishi_discover.R.id.tv_title_mineQuesAndAns_item)).getText().toString());
        }
        mine.finish();
        return texts;
    }

    private static View row(RecyclerView list, int i) {
        // Creates and binds a fresh holder for row i, so every row is read, including rows that
        // are off the screen.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
        list.getAdapter().bindViewHolder(row, i);
        return row.itemView;
    }

    /** Taps a view as a person does: it has to have a size. */
    private static void tap(View v) {
        // The 100 ms idle lets pending layout give the view its size; the idle after the click
        // runs the work that the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(v + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers come from the stand-in's thread). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
