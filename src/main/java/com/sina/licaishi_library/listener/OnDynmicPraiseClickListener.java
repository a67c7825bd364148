/*
 * Provides an abstract click listener for praising a dynamic item. It forwards a click to the
 * subclass's onSingleClick only when ViewUtils.isFastClick() returns true. Subclasses also get
 * updateStatus, which sets the praise icon, text colour and a capped count, and getDynamicZan,
 * which sends the praise request for a did. When a request succeeds, an LcsPraiseEvent goes out on
 * the default EventBus unless the shared VideoUtils.isVideoPraiseClick flag is set, and then
 * praiseDynamicSuccess runs. When it fails, a toast is shown and praiseDynamicFail runs. Both
 * hooks are empty by default.
 */
package com.sina.licaishi_library.listener;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.commonuilib.utils.ViewUtils;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.event.LcsPraiseEvent;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public abstract class OnDynmicPraiseClickListener implements View.OnClickListener {
    private String Tag = "OnDynmicPraiseClickListener";
    private Activity activity;
    public OnDynmicPraiseClickListener(Activity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // Any click for which isFastClick() returns false is dropped here and never reaches
        // onSingleClick.
        if (!ViewUtils.isFastClick()) {
            return;
        }
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);


    /**
     * 设置点赞图标、字体颜色和点赞数
     */
    public void updateStatus(ImageView isPraiseIco, TextView tvPraiseNum, int isPraise, String numberOfCommentsStr) {
        // An isPraise of 1 selects the zan_icon drawable with a fixed text colour. Any other value
        // selects zan_light with lcs_red.
        if (isPraise == 1) {
            isPraiseIco.setImageResource(R.drawable.lcs_discover_zan_icon);
            tvPraiseNum.setTextColor(Color.parseColor("#7F7F7F"));
        } else {
            isPraiseIco.setImageResource(R.drawable.lcs_discover_zan_light);
            tvPraiseNum.setTextColor(tvPraiseNum.getContext().getResources().getColor(R.color.lcs_red));
        }

        tvPraiseNum.setText(getRealIntPraisenum(tvPraiseNum, numberOfCommentsStr));
    }

    /**
     * A null string counts as 0. Text that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String getRealIntPraisenum(TextView tvPraiseNum, String numberOfComments) {
        int intPraiseNum;
        if (numberOfComments == null) {
            intPraiseNum = 0;
        } else {
            intPraiseNum = Integer.parseInt(numberOfComments);
        }

        // A count of 0 hides the count view entirely, so its "0" text is never seen.
        tvPraiseNum.setVisibility(intPraiseNum == 0 ? View.GONE : View.VISIBLE);

        // The count is capped for display. For example, "120" gives "99+" and "7" gives "7".
        return intPraiseNum > 99 ? "99+" : "" + intPraiseNum;
    }

    /**
     * 点赞请求
     */
    protected void getDynamicZan(final String did, final int position, final int is_praise_) {
        Uri.Builder uriBuilder = Uri.parse("https://backend.example/app/dynamicPraise").buildUpon();
        uriBuilder = ModuleProtocolUtils.getCommonParams(uriBuilder, activity);
        if (uriBuilder != null) {
            uriBuilder.appendQueryParameter("did", did);
        }
        RequestManager.getInstance().newRequest()
                .headers(ModuleProtocolUtils.getHeader(FrameworkApp.getInstance()))
                .pathUrl(uriBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<Object>>() {
                })
                .execute(Tag, new RequestCallback<DataWrapper<Object>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<Object> response) {
                        if (response != null) {
                            //点赞成功后更新EventBus
                            if (!VideoUtils.isVideoPraiseClick)
                                EventBus.getDefault().post(LcsPraiseEvent.successPraiseEvent(position, is_praise_));
                            VideoUtils.isVideoPraiseClick = false;
                        }

                        // This runs even when the response is null, unlike the event post above.
                        praiseDynamicSuccess(position, is_praise_);
                    }

                    @Override
                    public void onRequestError(int status, String desc) {
                        ToastUtil.showToast(desc);

                        // The toast uses the request's error description, after which the subclass
                        // can revert its UI in praiseDynamicFail.
                        praiseDynamicFail(position, is_praise_);
                    }
                });
    }

    /**
     * 点赞成功调用
     */
    public void praiseDynamicSuccess(int position, int is_praise) {

    }

    /**
     * 点赞失败调用
     */
    public void praiseDynamicFail(int position, int is_praise) {

    }
}
