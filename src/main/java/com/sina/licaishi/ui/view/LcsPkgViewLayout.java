/*
 * Renders one package model as a clickable card: the constructor inflates the item layout into
 * itself, and initView fills the logo, title, highlighted subscriber and view counts, and price.
 * Type 1 adds a subscribe toggle whose clicks go through plannerSubAction to setPkgSub. setPkgSub
 * calls UserApi.pkgSub and, on a true result, writes the new state into the shared model and
 * relabels the button, so the next click sends the opposite request. A click on the card itself
 * hands the model to the registered LcsPkgItemClickListener.
 */
package com.sina.licaishi.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.financefund.util.ToastUtil;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.model.MPkgModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.volley.VolleyCallback;

@NBSInstrumented
public class LcsPkgViewLayout extends RelativeLayout implements View.OnClickListener{
    /**
     * Shared state: initView reads it, setPkgSub updates its is_sub after a successful request,
     * and card clicks pass it to the listener.
     */
    private MPkgModel model;
    private ImageLoader imageLoader;
    /**
     * 1 shows the subscribe toggle and divider; 2 shows the top divider and hides the button; any
     * other value leaves both at the layout defaults.
     */
    private int type;
    private Context context;
    private TextView tv_pkg_sub;
    private LcsPkgItemClickListener pkgItemClickListener;

    public LcsPkgViewLayout(Context context, int flag,MPkgModel pModel) {
        super(context);
        this.context=context;
        type=flag;
        model=pModel;
        imageLoader= ImageLoader.getInstance();
        // The layout must be attached to this view before initView runs, because its findViewById
        // lookups search this view's children.
        inflate(context, R.layout.lcs_pkg_view_item,this);
        initView();
    }

    private void initView() {
        // With a null model nothing is filled in and no click listener is set, so the card stays
        // blank and inert.
        if(model!=null){
            ImageView iv_logo= (ImageView) findViewById(R.id.iv_logo);
            TextView tv_pkg_title= (TextView) findViewById(R.id.tv_pkg_title);
            TextView tv_pkg_subAmount= (TextView) findViewById(R.id.tv_pkg_subAmount);
            TextView tv_pkg_viewAmount= (TextView) findViewById(R.id.tv_pkg_viewAmount);
            TextView tv_pkg_subPrice= (TextView) findViewById(R.id.tv_pkg_subPrice);
            tv_pkg_sub = (TextView) findViewById(R.id.tv_pkg_subcribe);
            if(type==1){
                // "1" means already subscribed, so the button offers to unsubscribe; "0" offers to
                // subscribe; any other value keeps the layout's default text.
                if(model.getIs_sub().equals("1")){
                    tv_pkg_sub.setText("取消关注");

                }
                if(model.getIs_sub().equals("0")){
                    tv_pkg_sub.setText("关注");
                }
                findViewById(R.id.v_line).setVisibility(View.VISIBLE);
                tv_pkg_sub.setOnClickListener(new SubClickListener());
            }else if(type==2){
                findViewById(R.id.top_div).setVisibility(View.VISIBLE);
                tv_pkg_sub.setText("发观点");
                tv_pkg_sub.setVisibility(View.GONE);
            }
            imageLoader.displayImage("http://s3.pkgimg.example/200/"+model.getImage(),iv_logo, Constants2.radius_options);
            tv_pkg_title.setText(model.getTitle());
            // Highlights characters 0 up to the count's length, for example 0–3 for "120". The
            // null branch formats "0" and highlights one character.
            if(model.getSub_num()!=null){
                tv_pkg_subAmount.setText(spanString(context.getString(R.string.lcs_personal_subcribed,model.getSub_num()),0,model.getSub_num().length()));
            }else{
                tv_pkg_subAmount.setText(spanString(context.getString(R.string.lcs_personal_subcribed,"0"),0,1));
            }
            if(model.getView_num()!=null){
                tv_pkg_viewAmount.setText(spanString(context.getString(R.string.pkg_viewnum,model.getView_num()),0,model.getView_num().length()));
            }else{
                tv_pkg_viewAmount.setText(spanString(context.getString(R.string.pkg_viewnum,"0"),0,1));
            }
            //价格设置
            LcsUtil.setPkgPrice(context,tv_pkg_subPrice,model.getSubscription_price());
            setOnClickListener(this);
        }
    }

    /**
     * Colours the range [start, end) red. The exclusive-exclusive flag keeps text inserted at
     * either edge uncoloured.
     */
    private SpannableString spanString(String source,int start,int end){
        SpannableString s = new SpannableString(source);
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lcs_red)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * isSub is the requested new state. The result is cast to Boolean, and only true changes the
     * model and label; false leaves both untouched. A failure shows the server message as a toast.
     */
    private void setPkgSub(final String isSub) {
        UserApi.pkgSub("LcsPkgViewLayout", isSub, model.getPkg_id(), new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                boolean issuc=(Boolean) result;
                if(issuc){
                    if("0".equals(isSub)){
                        model.setIs_sub(isSub);
                        tv_pkg_sub.setText("关注");
                    }else if("1".equals(isSub)){
                        model.setIs_sub("1");
                        tv_pkg_sub.setText("取消关注");
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ToastUtil.makeToast(context, msg);
            }
        });
    }

    //订阅点击
    @NBSInstrumented
    class SubClickListener implements OnClickListener{
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            plannerSubAction();
            NBSEventTraceEngine.onClickEventExit();
        }

    }
    /**
     * Flips the current state, e.g. "1" becomes "0", so one button serves as both subscribe and
     * unsubscribe.
     */
    private void plannerSubAction() {
        String status = model.getIs_sub();
        String is_sub = null;
        if("1".equals(status)){
            is_sub = "0";

        }else if("0".equals(status)){
            is_sub = "1";
        }
        setPkgSub(is_sub);
    }

    public void setPkgItemClickListener(LcsPkgItemClickListener listener){
        pkgItemClickListener=listener;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(pkgItemClickListener!=null){
           pkgItemClickListener.pkgItemClick(model);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Receives the model of the card that was tapped; it is called only when a listener has been
     * set.
     */
    public interface LcsPkgItemClickListener{
        public void pkgItemClick(MPkgModel model);
    }
}
