/*
 * Base activity for this module's screens, layered on SinaBaseActionBarActivity. It optionally
 * registers with the default EventBus between onCreate and onDestroy, tints the action bar when
 * content is set, switches the shared base layouts to an empty state with preset texts, and routes
 * login-related network events to ModuleProtocolUtils. It also builds up to four always-visible
 * action-bar items from resource ids that subclasses supply before the menu is created.
 */
package com.sina.licaishicircle.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.sina.licaishicircle.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.activity.SinaBaseActionBarActivity;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActionBarActivity extends SinaBaseActionBarActivity {

    /**
     * The four item ids 0x3a to 0x3d, that is 58 to 61, are assigned by position: the first
     * supplied resource gets MENU_FIRST, the second gets MENU_SECOND, and so on.
     */
    protected static final int MENU_FIRST = 0x3a;
    protected static final int MENU_SECOND = 0x3b;
    protected static final int MENU_THIRD = 0x3c;
    protected static final int MENU_FORTH = 0x3d;
    /**
     * Null until a setMenuItem overload is called; read only when the options menu is created.
     */
    private int[] mMenuResIds;
    private int[] itemIds ={MENU_FIRST,MENU_SECOND,MENU_THIRD,MENU_FORTH};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses opt in by overriding openEventBus; it must return the same value here and in
        // onDestroy so that registering and unregistering stay paired.
        if(openEventBus()){
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null) {
            // The red background is applied for every app source except 3; it is only set when the
            // layout actually has a support action bar.
            if (ModuleProtocolUtils.getAppSource(this) != 3) {
                actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.lcs_rectanle_red_bg));
            }
        }
    }

    /**
     * Set when the instance is created and always refers to this activity.
     */
    public Activity curr_activity = this;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(openEventBus()){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns false by default, so the activity stays off the EventBus unless a subclass returns
     * true.
     */
    public boolean openEventBus(){
        return false;
    }



    @Override
    public void finish() {
        super.finish();
    }

    public void scrollToTop() {
    }

    /**
     * The flags pick the message: 1 and 2 give plan texts, 3 gives viewpoint texts and 5 gives
     * question texts; any other value shows the jump text but leaves both texts unchanged.
     */
    public void showEmptyLayout(int flags){
        if(base_empty_layout != null) {
            base_empty_layout.setVisibility(View.VISIBLE);
        }else {
            // On the first call the stub is inflated, and the inflated view is visible by default;
            // later calls reuse the stored layout.
            base_empty_layout = base_empty_stub.inflate();
        }
        if(base_progress_layout!=null) {
            base_progress_layout.setVisibility(View.GONE);
        }
        if(base_content_layout!=null) {
            base_content_layout.setVisibility(View.GONE);
        }
        if(base_reload_layout!=null) {
            base_reload_layout.setVisibility(View.GONE);
        }
        // Both text views are looked up once from the empty layout and then cached in the fields.
        if (tv_empty == null){
            tv_empty = (TextView) base_empty_layout.findViewById(R.id.listview_empty_text);
        }

        if (tv_empty_jump == null){
            tv_empty_jump = (TextView) base_empty_layout.findViewById(R.id.tv_empty_jump);
        }
        tv_empty_jump.setVisibility(View.VISIBLE);
        switch (flags) {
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
        int eventId = event.getCode();
        // For code -2004 on a visible page, the event stops here if CircleUtils.isToBindPhone
        // returns true; otherwise it continues to the switch below.
        if(eventId==-2004){
            // a visible page may take over the event to ask for phone binding
            if(isBaseActionBarActivityVisible()){
                if(CircleUtils.isToBindPhone(getContext())) return;
            }
        }
        // Codes -1001 and -1030 to -1032 are handed over with the inverse of visibility, so a page
        // in the background passes true.
        switch (eventId){
            case -1001:
            case -1030:
            case -1031:
            case -1032:
                ModuleProtocolUtils.dealLoginState(getChildContext(),event,!isBaseActionBarActivityVisible());
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A null or empty array, or one with more than four entries, falls back to the parent
        // menu; for one to four entries the items are added and true is returned.
        if (mMenuResIds == null) {
            return super.onCreateOptionsMenu(menu);
        } else if (mMenuResIds.length==0){
            return super.onCreateOptionsMenu(menu);
        } else if (mMenuResIds.length<=4){
            for (int i=0 ;i<mMenuResIds.length;i++){
                int res = mMenuResIds[i];
                // The resource type name decides the item: a drawable id also becomes the item's
                // icon, a string id gives a text item, and any other type adds nothing for that
                // position.
                String type = getResources().getResourceTypeName(res);
                MenuItem menuItem = null;
                if (type.equals("drawable")) {
                    menuItem = menu.add(Menu.NONE, itemIds[i], Menu.NONE, res);
                    menuItem.setIcon(res);
                } else if (type.equals("string")) {
                    menuItem = menu.add(Menu.NONE, itemIds[i], Menu.NONE, res);
                }
                if (menuItem != null) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                            | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                }
            }
        } else {
            return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    /**
     * Takes effect the next time the options menu is created.
     */
    public void setMenuItem(int menuResId) {
        mMenuResIds = new int[]{menuResId};
    }


    public Activity getChildContext(){return this;}

    public void setMenuItem(int[] menuResIds) {
        this.mMenuResIds = menuResIds;
    }
}
