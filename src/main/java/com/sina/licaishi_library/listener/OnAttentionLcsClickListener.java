/*
 * Lets a logged-in user follow or unfollow the user identified by p_uid with one click. A click
 * sends "add" when the stored attention flag is 0 and "del" otherwise to the attention endpoint,
 * along with the common query parameters and headers. A non-null response passes the server
 * message to the subclass's attentionSuccess, and an error shows its description as a toast. No
 * code here changes the attention flag after the constructor sets it.
 */
package com.sina.licaishi_library.listener;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.util.ToastUtil;

public abstract class OnAttentionLcsClickListener extends OnSingleClickListener {
    public static final int FROM_HOME_VIDEO_TAB = 0;//主页动态
    private Activity activity;
    private String p_uid;
    /**
     * 0 means not yet following, so a click sends "add"; any other value sends "del".
     */
    private int attention;
    private int from;
    public OnAttentionLcsClickListener(Activity activity,String p_uid,int attention,int from ) {
        this.activity = activity;
        this.p_uid = p_uid;
        this.attention = attention;
        this.from = from;
    }


    @Override
    public void onSingleClick(View v) {
        // 没有登录去登陆页
        if (!ModuleProtocolUtils.isToLogin(activity)) {
            if(attention == 0){//关注
                doAtttentionNetWork(p_uid, "add", activity);
            } else {//取关
                doAtttentionNetWork(p_uid, "del", activity);
            }
        }
    }

    /**
     * 网络请求加关注或者取消关注
     * @param p_uid 被关注人Id
     * @param opt add 关注, del 取消关注
     * @param activity 传入的activity
     */
    public void doAtttentionNetWork(String p_uid, String opt, final Activity activity) {
        Uri.Builder builder = Uri.parse("https://backend.example/app/attentionPlanner").buildUpon();
        // getCommonParams can hand back a null builder, and in that case p_uid and opt are not
        // appended.
        builder = ModuleProtocolUtils.getCommonParams(builder, activity);
        if (builder != null) {
            builder.appendQueryParameter("p_uid", p_uid);
            builder.appendQueryParameter("opt", opt);
        }
        // The request is tagged with the activity's simple class name, and the JSON is mapped into
        // DataWrapper<Object>, of which only msg is read.
        RequestManager.getInstance().newRequest()
                .headers(ModuleProtocolUtils.getHeader(FrameworkApp.getInstance()))
                .pathUrl(builder.toString())
                .fromJsonObject().mappingInto(new TypeToken<DataWrapper<Object>>() {
        }).execute(activity.getClass().getSimpleName(), new RequestCallback<DataWrapper<Object>>() {
            @Override
            public void onRequestSuccess(DataWrapper<Object> response) {
                // A null response triggers neither attentionSuccess nor a toast.
                if (response != null) {
                    attentionSuccess(response.msg);

                }
            }

            @Override
            public void onRequestError(int status, String desc) {
                // On failure only the toast appears, and attentionSuccess is not called.
                ToastUtil.showToast(activity, desc);
            }
        });
    }
    /**
     * 执行关注或者取关调用成功
     * @param msg 接口返回的消息
     */
    public abstract void attentionSuccess(String msg);
}
