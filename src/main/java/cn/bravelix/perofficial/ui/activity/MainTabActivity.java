package cn.bravelix.perofficial.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sina.lcs.aquote.home.fragment.QuoteFragment;
import com.sina.lcs.quotation.optional.ui.tab.NewMyStockTabFragment;
import com.sina.licaishi.R;
import com.sina.licaishi_discover.mine.UserMineFragment;
import com.sina.licaishi_discover.sections.ui.home.LcsHomeFragment;
import com.sina.licaishi_library.utils.LocalEventBus;

import sina.com.cn.courseplugin.channnel.livetab.HomeLiveTabFragment;

/**
 * The main screen: five tabs along the bottom, each holding one fragment made when the tab is
 * first shown: 0 home (LcsHomeFragment), 1 optional stocks (NewMyStockTabFragment), 2 live
 * (HomeLiveTabFragment), 3 quotes (QuoteFragment), 4 mine (UserMineFragment).
 *
 * Extras: "current_tab_extra" selects the tab; "tab" a sub-tab inside it (the home tab's sub-tab,
 * the live tab's page); "daka" scrolls the home tab to the big-shot section; "fixed" marks the
 * sub-tab as chosen by a link.
 */
public class MainTabActivity extends BaseActivity {

    public static final String CURRENT_TAB_EXTRA = "current_tab_extra";
    public static final int TAB_HOME = 0;
    public static final int TAB_OPTIONAL = 1;
    public static final int TAB_LIVE = 2;
    public static final int TAB_QUOTE = 3;
    public static final int TAB_MINE = 4;
    /** Result (and request) code of the older mine page asking the tabs to show the stocks. */
    public static final int TURNTOSTOCK = 1001;

    /**
     * Set while a PlanerDialogFragment is showing over this screen; the dialog clears it.
     */
    public boolean is_showing_planner_dialog = false;

    private final Fragment[] fragments = new Fragment[5];
    private TextView[] tabViews;
    private int nowPosition = -1;
    private boolean isShowing;
    private boolean fixed;
    private boolean needScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        tabViews = new TextView[]{
                findViewById(R.id.main_tab_home),
                findViewById(R.id.main_tab_optional),
                findViewById(R.id.main_tab_live),
                findViewById(R.id.main_tab_quote),
                findViewById(R.id.main_tab_mine)};
        for (int i = 0; i < tabViews.length; i++) {
            final int position = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trun2HostItemById(position);
                }
            });
        }
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        int position = intent.getIntExtra(CURRENT_TAB_EXTRA, nowPosition < 0 ? TAB_HOME : nowPosition);
        if (position < 0 || position >= fragments.length) {
            position = nowPosition < 0 ? TAB_HOME : nowPosition;
        }
        int subTab = intent.getIntExtra("tab", -1);
        boolean daka = intent.getBooleanExtra("daka", false);
        fixed = intent.getBooleanExtra("fixed", false);
        boolean homeExisted = fragments[TAB_HOME] != null;
        needScroll = daka;
        trun2HostItemById(position);
        Fragment fragment = fragments[nowPosition];
        if (fragment instanceof LcsHomeFragment) {
            if (subTab >= 0) {
                ((LcsHomeFragment) fragment).updateSelectSubTab(subTab);
            }
            if (daka && homeExisted) {
                LocalEventBus.INSTANCE.post("scroll_to_daka", new Intent());
            }
        } else if (fragment instanceof HomeLiveTabFragment && subTab >= 0) {
            ((HomeLiveTabFragment) fragment).setCurrentTab(subTab);
        }
    }

    /**
     * Shows the tab at position (0 to 4), making its fragment the first time; other positions
     * are ignored.
     */
    public void trun2HostItemById(int position) {
        if (position < 0 || position >= fragments.length || position == nowPosition) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != position && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
            transaction.add(R.id.main_tab_content, fragments[position], "main_tab_" + position);
        } else {
            transaction.show(fragments[position]);
        }
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
        nowPosition = position;
    }

    private Fragment createFragment(int position) {
        switch (position) {
            case TAB_OPTIONAL:
                return new NewMyStockTabFragment();
            case TAB_LIVE:
                return new HomeLiveTabFragment();
            case TAB_QUOTE:
                return new QuoteFragment();
            case TAB_MINE:
                return UserMineFragment.newInstance();
            case TAB_HOME:
            default:
                LcsHomeFragment home = new LcsHomeFragment();
                Bundle args = new Bundle();
                args.putBoolean("needScroll", needScroll);
                home.setArguments(args);
                return home;
        }
    }

    public int getNowPosition() {
        return nowPosition;
    }

    /**
     * True while this screen is in front (between onResume and onPause).
     */
    public boolean getIsShowing() {
        return isShowing;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowing = false;
    }
}
