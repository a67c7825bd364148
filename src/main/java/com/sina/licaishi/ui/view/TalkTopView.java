/*
 * Shows one pinned or featured discussion entry: its title, a label naming the entry type, a
 * colored badge taken from the model's tag, and an optional bottom divider. The model and the
 * divider flag are fixed at construction and bound once. Clicking the entry row passes that same
 * model to a TalkTopClickListener.
 */
package com.sina.licaishi.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.TalkTopModel;

@NBSInstrumented
public class TalkTopView extends LinearLayout implements View.OnClickListener{

    public interface TalkTopClickListener {

        void talkTopItemClick(TalkTopModel talkTopModel);

    }

    private  Context mContext;
    private  TalkTopModel talkTopModel;
    private  TalkTopClickListener talkTopClickListener;
    private  boolean isShowBottom = false;


    /**
     * Only programmatic construction exists; without an (AttributeSet) constructor the view cannot
     * be inflated from XML.
     */
    public  TalkTopView(Context context,TalkTopModel model,boolean isShowBottom)
    {
        super(context);
        init(context,model,isShowBottom);
    }

    private void init(Context context,TalkTopModel model,boolean isShowBottom)
    {
        this.mContext = context;
        this.talkTopModel = model;
        this.isShowBottom = isShowBottom;
        // Inflates into this view, so the lookups in initView search the inflated children.
        inflate(context, R.layout.talk_top_extras, this);
        initView();
    }

    private void initView()
    {
        // With a null model nothing is bound and no click listener is attached, so the row stays
        // inert.
        if(talkTopModel != null)
        {
            TextView tvSticky = (TextView)findViewById(R.id.tv_sticky_extras);
            TextView tvTitle = (TextView)findViewById(R.id.tv_title);
            TextView tvTopBox = (TextView)findViewById(R.id.tv_top_box);
            View viewBottomDiv = (View)findViewById(R.id.view_bottom_div);
            RelativeLayout llTalkSticky = (RelativeLayout)findViewById(R.id.ll_talk_sticky);

            tvTitle.setText(talkTopModel.getTitle());
            // Type values outside these eight leave the layout's own text in the type box.
            switch (talkTopModel.getType())
            {
                case "text":
                    tvTopBox.setText("文本");
                    break;
                case "link":
                    tvTopBox.setText("链接");
                    break;
                case "view":
                    tvTopBox.setText("观点");
                    break;
                case "package":
                    tvTopBox.setText("观点包");
                    break;
                case "topic":
                    tvTopBox.setText("话题");
                    break;
                case "plan":
                    tvTopBox.setText("计划");
                    break;
                case "ask":
                    tvTopBox.setText("问答");
                    break;
                case "comment":
                    tvTopBox.setText("说说");
                    break;
            }
            // Badge rule: '置顶' is shown blue; '精华' or any other non-empty tag is shown yellow with
            // its own text; a null or empty tag falls back to a blue '置顶'.
            if(talkTopModel.getTag() != null && talkTopModel.getTag().equals("置顶"))
            {
                tvSticky.setText(talkTopModel.getTag());
                tvSticky.setBackgroundResource(R.drawable.btn_blue_default);
            }else {
                if(talkTopModel.getTag() != null && talkTopModel.getTag().equals("精华"))
                {
                    tvSticky.setText(talkTopModel.getTag());
                    tvSticky.setBackgroundResource(R.drawable.btn_yellow_default);
                }else {
                    if(talkTopModel.getTag() != null && !talkTopModel.getTag().equals(""))
                    {
                        tvSticky.setText(talkTopModel.getTag());
                        tvSticky.setBackgroundResource(R.drawable.btn_yellow_default);
                    }else
                    {
                        tvSticky.setText("置顶");
                        tvSticky.setBackgroundResource(R.drawable.btn_blue_default);
                    }
                }
            }
            // GONE also frees the divider's space, unlike INVISIBLE.
            if(isShowBottom)
            {
                viewBottomDiv.setVisibility(VISIBLE);
            }else {
                viewBottomDiv.setVisibility(GONE);
            }
            // Only the sticky row is clickable, not the whole view.
            llTalkSticky.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Clicks that arrive before a listener is set are only traced and then dropped.
        if (talkTopClickListener != null) {
            talkTopClickListener.talkTopItemClick(talkTopModel);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Can be set after construction, because the row's click handler reads this field at click
     * time.
     */
    public void setTalkTopClickListener(TalkTopClickListener talkTopClickListener) {
        this.talkTopClickListener = talkTopClickListener;
    }

}
