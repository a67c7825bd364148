/*
 * Base activity for the search module's screens: on top of the shared action-bar activity it tints
 * the action bar, optionally subscribes to the EventBus, reacts to network events about login
 * state, fills an empty-state layout and builds an options menu from resource ids. Subclasses opt
 * into the EventBus by overriding openEventBus. They must call setMenuItem before the options menu
 * is created for their items to appear. The empty, progress, content and reload layouts and the
 * two empty-state text views are fields this class reads but does not declare.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.common;

import android.app.Activity;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.caidao.licaishi_search_lib.R;

import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.activity.SinaBaseActionBarActivity;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索模块的baseActivity
 */
public abstract class BaseActionBarActivity extends SinaBaseActionBarActivity {

    public Activity curr_activity = this;
    /**
     * Menu item ids are given by position: the first resource id passed to setMenuItem gets
     * MENU_FIRST, the second MENU_SECOND, and so on up to four.
     */
    protected static final int MENU_FIRST = 0x3a;
    protected static final int MENU_SECOND = 0x3b;
    protected static final int MENU_THIRD = 0x3c;
    protected static final int MENU_FORTH = 0x3d;
    /**
     * Resource ids for the options menu; it stays null until setMenuItem is called, and while null
     * the default menu is used.
     */
    private int[] mMenuResIds = null;
    private int[] itemIds = {MENU_FIRST, MENU_SECOND, MENU_THIRD, MENU_FORTH};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // openEventBus is asked again in onDestroy, so its answer must not change during the
        // activity's life, or the unregister would not match the register.
        if (openEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ActionBar actionBar = getSupportActionBar();
        // The action bar is tinted only when it exists and the app source is not 3; otherwise it
        // keeps its default background.
        if (actionBar != null && ModuleProtocolUtils.getAppSource(this) != 3) {
            actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_mine));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (openEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Swaps the screen to the empty state. The first call inflates the stub and later calls reuse
     * the inflated view, and the progress, content and reload layouts are hidden if they exist.
     * The index picks the message and the jump label: 1 and 2 pair plan texts with the follow-plan
     * label, 3 uses the viewpoint texts and 5 the question texts. Any other index keeps whatever
     * texts were shown last, with the jump label still made visible.
     */
    public void showEmptyLayout(int index) {

        if (null != base_empty_layout) {
            base_empty_layout.setVisibility(View.VISIBLE);
        } else {
            base_empty_layout = base_empty_stub.inflate();
        }


        if (null != base_progress_layout) {
            base_progress_layout.setVisibility(View.GONE);
        }

        if (null != base_content_layout) {
            base_content_layout.setVisibility(View.GONE);
        }

        if (null != base_reload_layout) {
            base_reload_layout.setVisibility(View.GONE);
        }

        // The text views are looked up once inside the empty layout and cached, which holds
        // because that layout is inflated only once.
        if (null == tv_empty) {
            tv_empty = (TextView) base_empty_layout.findViewById(R.id.listview_empty_text);
        }
        if (null == tv_empty_jump) {
            tv_empty_jump = (TextView) base_empty_layout.findViewById(R.id.tv_empty_jump);
        }
        tv_empty_jump.setVisibility(View.VISIBLE);
        switch (index) {
            case 1:
                tv_empty.setText(R.string.tv_plan_empty);
                tv_empty_jump.setText(R.string.tv_follow_plan);
                break;
            case 2:
                tv_empty.setText(R.string.tv_observed_plan_empty);
                tv_empty_jump.setText(R.string.tv_follow_plan);
                break;
            case 3:
                tv_empty.setText(R.string.tv_viewpoint_empty);
                tv_empty_jump.setText(R.string.tv_follow_viewpoint);
                break;
            case 5:
                tv_empty.setText(R.string.tv_question_empty);
                tv_empty_jump.setText(R.string.tv_question);
                break;
        }
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {
        int id = event.getCode();

        // 可见且需要绑定手机时不再处理
        if (id == -2004 && isBaseActionBarActivityVisible() && ModuleProtocolUtils.isToBindPhone(getContext())) {
            return;
        }

        // Codes -1032, -1031, -1030 and -1001 go to the shared login-state handler, which is told
        // whether this activity is hidden; every other code is ignored here.
        switch (id) {
            case -1032:
            case -1031:
            case -1030:
            case -1001:
                ModuleProtocolUtils.dealLoginState(getChildContext(), event, !isBaseActionBarActivityVisible());
                break;
        }
    }

    /**
     * This is the Activity passed to the login-state handler; it returns this activity unless a
     * subclass overrides it.
     */
    public Activity getChildContext() {
        return this;
    }

    // 是否打开EventBus的订阅开关
    public boolean openEventBus() {
        // Off by default, so only subclasses that return true are registered in onCreate.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // A custom menu is built only for 1 to 4 resource ids. Null, empty or five or more ids
        // fall back to the default menu.
        if (null == mMenuResIds) {
            return super.onCreateOptionsMenu(menu);
        } else if (mMenuResIds.length == 0) {
            return super.onCreateOptionsMenu(menu);
        } else if (mMenuResIds.length > 4) {
            return super.onCreateOptionsMenu(menu);
        }

        // Example: setMenuItem(new int[]{R.drawable.a, R.string.b}) adds an icon item with id
        // MENU_FIRST and a text item with id MENU_SECOND. A resource of any other type adds
        // nothing, but its position's id is still skipped.
        for (int i = 0; i < mMenuResIds.length; i++) {
            int res_id = mMenuResIds[i];

            String res_type = getResources().getResourceTypeName(res_id);

            MenuItem item = null;

            if (res_type.equals("drawable")) {
                item = menu.add(0, itemIds[i], 0, ""); //给菜单指定icon
                item.setIcon(res_id);
            } else if (res_type.equals("string")) {
                item = menu.add(0, itemIds[i], 0, res_id); //普通方式添加菜单
            }

            if (null != item) {
                // Every added item is shown on the action bar itself, with its title beside the
                // icon where there is room.
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            }
        }

        // Returning true shows the built menu even when no resource matched a known type.
        return true;
    }

    /**
     * Wraps one resource id in a one-element array; like the array form, it must run before the
     * menu is created to take effect.
     */
    public void setMenuItem(int menuItem) {
        int[] menuItems = new int[1];
        menuItems[0] = menuItem;

        mMenuResIds = menuItems;
    }

    public void setMenuItem(int[] menuItem) {
        mMenuResIds = menuItem;
    }

}
