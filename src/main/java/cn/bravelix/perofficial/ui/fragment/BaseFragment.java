/*
 * Base page that records when it is in the foreground and how long it stayed, switches between the
 * inherited progress, content, empty and reload layouts, and reacts to network events by code.
 * onReceiverMessageEvent passes each event to dealLoginState. dealLoginState first handles the
 * codes that stop processing (reload, phone verification). It then maps login errors to logout or
 * a token request, and for the remaining codes it requests a new token when the stored one expired
 * less than ten minutes ago.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.os.Handler;
import android.text.Html;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.login.LoginStatusUtil;
import cn.bravelix.perofficial.util.login.SylToken;

import com.nortevio.chart.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishilibrary.ui.fragment.SinaBaseFragment;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.util.Date;

@NBSInstrumented
public abstract class BaseFragment extends SinaBaseFragment {
    /**
     * Starts false, so a fragment that has not resumed yet counts as in the foreground.
     */
    private boolean isPaused;
    /** Seconds between the last onResume and onPause, for the leave events. */
    protected String mStayInterval = "";
    /** Set by a page once its initData has run. */
    protected boolean isInit;
    /**
     * Read in onPause to compute mStayInterval.
     */
    private long mResumeTime;
    protected TextView tv_empty;
    protected TextView tv_empty_jump;
    private Handler baseHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.what;
        }
    };

    @Override
    public void onResume() {
        isPaused = false;
        super.onResume();
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
        // Integer division truncates: a stay of 2500 ms gives "2".
        mStayInterval = String.valueOf((System.currentTimeMillis() - mResumeTime) / 1000);
    }


    /**
     * 返回当前 fragment 是否在前台，true 在前台，false 不在前台
     */
    @Override
    public boolean isBaseFragmentVisible() {
        return !isPaused;
    }

    /**
     * The stub is inflated on the first call and only shown after that. The progress, content and
     * reload layouts are hidden and the jump button is shown. Only types 1, 3, 4 and 6 set texts;
     * any other type leaves the texts as they were.
     */
    public void showEmptyLayout(final int type) {
        if (base_empty_layout != null) {
            base_empty_layout.setVisibility(View.VISIBLE);
        } else {
            base_empty_layout = base_empty_stub.inflate();
        }

        if (base_progress_layout != null) base_progress_layout.setVisibility(View.GONE);
        if (base_content_layout != null) base_content_layout.setVisibility(View.GONE);
        if (base_reload_layout != null) base_reload_layout.setVisibility(View.GONE);

        // Both views are read again from the empty layout on every call, so the overloads below
        // can use them right after calling this.
        tv_empty = (TextView) base_empty_layout.findViewById(R.id.listview_empty_text);
        tv_empty_jump = (TextView) base_empty_layout.findViewById(R.id.tv_empty_jump);
        tv_empty_jump.setVisibility(View.VISIBLE);

        switch (type) {
            case 1:
                tv_empty.setText(com.sina.licaishi.R.string.tv_plan_empty);
                tv_empty_jump.setText(R.string.tv_follow_plan);
                break;
            case 3:
                tv_empty.setText(com.sina.licaishi.R.string.tv_viewpoint_empty);
                tv_empty_jump.setText(com.sina.licaishi.R.string.tv_follow_viewpoint);
                break;
            case 4:
                tv_empty.setText(com.sina.licaishi.R.string.tv_observed_viewpoint_empty);
                tv_empty_jump.setText(com.sina.licaishi.R.string.tv_follow_viewpoint);
                break;
            case 6:
                tv_empty.setText("您的券商数据列表为空,点击右上角进行开户/转户");
                tv_empty_jump.setText(com.sina.licaishi.R.string.btn_to_relatived);
                break;
        }
        tv_empty_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /** The empty layout with the given text and no jump button. */
    public void showEmptyLayout(String text) {
        // Type 0 matches no case, so only the text set below is shown.
        showEmptyLayout(0);
        tv_empty.setText(text);
        tv_empty_jump.setVisibility(View.GONE);
    }

    /**
     * The empty layout with message, subMessage on the line below and the drawable above them, as
     * the activities' showEmptyLayout(String, String, int); a tap on it shows the content and
     * reloads.
     */
    public void showEmptyLayout(String message, String subMessage, int drawableId) {
        showEmptyLayout(message);
        // The second setText replaces the first; both strings are parsed as HTML, and "<br>" puts
        // subMessage on its own line.
        tv_empty.setText(Html.fromHtml(message + "<br>" + subMessage));
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content layout is shown before the reload starts, so the empty view is gone
                // while the request runs.
                showContentLayout();
                reloadData();
            }
        });
    }

    public void showProgressBar() {
        showProgressLayout();
    }

    public void dismissProgressBar() {
        showContentLayout();
    }

    /** The reload layout; a tap on it runs listener. */
    public void showReloadLayout(View.OnClickListener listener) {
        // The inherited no-argument overload shows the layout, and the listener is then attached
        // to base_reload_layout.
        showReloadLayout();
        base_reload_layout.setOnClickListener(listener);
    }

    /** Shows title as the title of the screen that holds this fragment. */
    public void setTitle(String title) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    /**
     * 跳转到登录界面
     */
    public void turn2LoginActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The user is logged out before the login screen opens.
            UserUtil.logout(activity);
            LoginHandler.startLoginActivity(getActivity());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_finish closes the activity, and the item is still passed on to super.
        if (item.getItemId() == com.sina.licaishi.R.id.action_finish) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {
        // Events are dropped until both the fragment view and the content view exist.
        if (getView() == null || contentView == null) {
            return;
        }
        Log.d("dlHomePage", "===BaseFragment======onReceiverMessageEvent======" + event.getCode() + " : " + event.getData());
        dealLoginState(event);
    }

    private void dealLoginState(NetworkEvent event) {
        int code = event.getCode();
        boolean shouldTryToRefreshToken = true;
        // 9001 sends message 1 to the handler, reloads, and ends processing.
        if (code == 9001) {
            baseHanlder.sendEmptyMessage(1);
            reloadData();
            return;
        } else if (code == -2004) {
            if (isBaseFragmentVisible()) {
                // 处理当前Act
                FragmentActivity act = getActivity();
                if (null != act) {
                    if (event.getData() != null && event.getData() instanceof String) {
                        LcsUtil.showVerifyPhoneDialog(act, event.getData().toString());
                    } else {
                        LcsUtil.showVerifyPhoneDialog(act);
                    }
                }
            }
            return;
        }


        // -1002 with data "logout" logs out a logged-in user, then falls to the switch's default
        // case and on to the expiry check.
        if (code == -1002) {
            Object eventMassage = event.getData();
            if ("logout".equals(eventMassage)) {
                if (UserUtil.isLogin()) {
                    UserUtil.logout(getActivity());
                }
            }
        }

        // The flag stays true only for -1001 when the user is not a visitor, for -1030/-1031 and
        // for -1032; every other code goes on to the expiry check below.
        switch (code) {
            case -1001:
                if (UserUtil.isVisitor(code)) {
                    shouldTryToRefreshToken = false;
                    break;
                }
                if (isBaseFragmentVisible()) {
                    UserUtil.logout(getActivity());
                    LoginStatusUtil.showErrorTipDialog(getActivity());
                    // Logout, the error dialog and reloadUserInfo run only while the fragment is
                    // in the foreground.
                    reloadUserInfo();
                }
                break;
            case -1031:
            case -1030:
                if (isBaseFragmentVisible()) {
                    UserUtil.logout(getActivity());
                    LoginStatusUtil.showErrorTipDialog(getActivity());
                    reloadUserInfo();
                }
                break;
            case -1032:
                getToken();
                break;
            default:
                shouldTryToRefreshToken = false;
                break;
        }

        //没有token相关的code，但是token失效的情况，相当于判断access token是否过期
        if (!shouldTryToRefreshToken) {
            if (UserUtil.isVisitor(code)) return;
            //不是access token相关的错误，但token过期
            if (SylToken.expire != null) {
                // A negative difference means the expiry is still ahead, so nothing happens.
                // Otherwise the division gives whole minutes since expiry. Example: expired 3 min
                // ago gives 180000 ms, so 3 < 10 and a token is requested; 12 minutes ago requests
                // nothing.
                long subMS = new Date().getTime() - SylToken.expire.getTime();
                if (subMS < 0) {
                    return;
                }
                long subSecond = subMS / 60000;
                if (subSecond < 10) {
                    Log.d("tag", "认证信息快过期，已重新获取!" + UserUtil.isVisitor(code));
                    getToken();
                }
            }
        }

    }

    /**
     * Empty hook called after the login-error logouts above; subclasses override it to refresh
     * user data.
     */
    public void reloadUserInfo() {
    }

    public void getToken() {
        // Requests a token with the device uid; success does nothing here, and failure only shows
        // a toast.
        CommenApi.getToken(BaseFragment.class.getSimpleName(), LcsUtil.getDeviceUid(getActivity()), new HttpCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showToast("获取token失败,请刷新重试！");
            }
        });
    }
}
