/*
 * A horizontally scrollable row for one watch-list item: it shows the symbol, a combined
 * related-content count and an unread marker, and holds delete and ask actions that are reached by
 * scrolling sideways. The model is bound once at construction, and initView fills the views from
 * it. Touch handling tells an OptionClickListener when a touch starts and how far the finger moved
 * sideways when it lifts, so the listener can decide how the row settles. Clicks on the content,
 * delete and ask views hand the model to the same listener, and every callback is skipped while no
 * listener is set.
 */
package com.sina.licaishi.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.pelrezo.framework.util.HtmlColorUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@NBSInstrumented
public class OptionalLayout extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Bound at construction. initView fills views only when it is non-null, so a null model leaves
     * every view field null and nothing clickable.
     */
    private MOptionalModel optionalModel;

    /**
     * tv_delete and tv_ask are never assigned; those views are looked up by id only to attach the
     * click listener.
     */
    private TextView tv_symbol, tv_name, tv_price, tv_rate, tv_delete, tv_ask, tv_relative;

    private ImageView iv_unread;

    /**
     * X of the latest ACTION_DOWN, used as the origin for the drag distance reported on up or
     * cancel.
     */
    private float orign_x;

    public OptionalLayout(Context context, MOptionalModel optionalModel) {
        super(context);
        init(context, optionalModel);
    }

    private void init(Context context, MOptionalModel optionalModel) {
        this.optionalModel = optionalModel;
        // Inflating with this as root attaches the item layout as the scroll view's single child.
        inflate(context, R.layout.optional_item, this);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        initView();
    }

    private void initView() {
        if (optionalModel != null) {
            tv_name = (TextView) findViewById(R.id.tv_name);
            tv_symbol = (TextView) findViewById(R.id.tv_symbol);
            tv_price = (TextView) findViewById(R.id.tv_price);
            tv_rate = (TextView) findViewById(R.id.tv_rate);
            iv_unread = (ImageView) findViewById(R.id.iv_unread);
            tv_relative = (TextView) findViewById(R.id.tv_relative);
            tv_symbol.setText(optionalModel.getSymbol());
            // Sum of ask and view counts as text, e.g. 3 asks and 4 views give "7", which is
            // coloured and followed by the "related" label.
            String count = (optionalModel.getAsk_count() + optionalModel.getView_count()) + "";
            tv_relative.setText(Html.fromHtml(HtmlColorUtil.wrapColor(count, "#ea5a3d") + "条相关"));
            String lastSub = optionalModel.getLast_sub_time();
            String readTime = optionalModel.getRead_relation_time();
            // Both timestamps must match this pattern; if either fails to parse, the marker is
            // hidden.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // An empty last-subscription time or the all-zero placeholder means there is nothing
            // new, so the marker stays hidden without parsing.
            if (!TextUtils.isEmpty(lastSub) && !"0000-00-00 00:00:00".equals(lastSub)) {
                try {
                    Date last = simpleDateFormat.parse(lastSub);
                    Date read = simpleDateFormat.parse(readTime);
                    // Shown only when the last update is strictly later than the read time; equal
                    // times count as read.
                    if (last.getTime() > read.getTime()) {
                        iv_unread.setVisibility(View.VISIBLE);
                    } else {
                        iv_unread.setVisibility(View.INVISIBLE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    iv_unread.setVisibility(View.INVISIBLE);
                }

            } else {
                iv_unread.setVisibility(View.INVISIBLE);
            }
            findViewById(R.id.tv_delete).setOnClickListener(this);
            findViewById(R.id.tv_ask).setOnClickListener(this);
            findViewById(R.id.lay_content).setOnClickListener(this);
        }
    }

    public void hideDiv() {
        findViewById(R.id.div_option).setVisibility(GONE);
    }

    /**
     * Each of the three content blocks gets a third of the width by integer division, e.g. 1080
     * gives 360 each and 1000 gives 333 with 1 px left over. Layout params are edited in place, so
     * the change shows on the next layout pass.
     */
    public void setContentWidth(int width) {
        findViewById(R.id.content_layout1).getLayoutParams().width = width / 3;
        findViewById(R.id.content_layout2).getLayoutParams().width = width / 3;
        findViewById(R.id.content_layout3).getLayoutParams().width = width / 3;
    }

    /**
     * onTap fires on every touch down, before any click or drag is resolved. onTouchUp receives
     * the signed horizontal movement, which is negative when the finger moved left.
     */
    public interface OptionClickListener {
        public void onTap(MOptionalModel optionalModel);

        public void onOptionalItemClick(MOptionalModel optionalModel);

        public void onOptionalItemDelete(MOptionalModel optionalModel);

        public void onOptionalItemAsk(MOptionalModel optionalModel);

        public void onTouchUp(OptionalLayout view, float dx);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is observed here; returning the superclass result keeps the normal
        // scroll interception.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well as in onTouchEvent because a down event passes through
                // this method first, even when a child view goes on to handle it.
                orign_x = ev.getX();
                if (optionClickListener != null) {
                    optionClickListener.onTap(optionalModel);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                orign_x = event.getX();
                break;
            // Cancel is handled like up, so the listener still gets a distance when the gesture
            // ends early, e.g. down at 300 and cancel at 120 report -180.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (optionClickListener != null) {
                    optionClickListener.onTouchUp(this, event.getX() - orign_x);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Delegating keeps HorizontalScrollView's own dragging and flinging.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (optionClickListener != null) {
            switch (v.getId()) {
                case R.id.lay_content:// 点击事件
                    optionClickListener.onOptionalItemClick(optionalModel);
                    break;
                case R.id.tv_delete:
                    // Scrolls back to the leftmost position, hiding the actions, before the
                    // listener is told.
                    fullScroll(View.FOCUS_LEFT);
                    optionClickListener.onOptionalItemDelete(optionalModel);
                    break;
                case R.id.tv_ask:
                    fullScroll(View.FOCUS_LEFT);
                    optionClickListener.onOptionalItemAsk(optionalModel);
                    break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Updates both the model title and the name view; both are needed because tv_name is only ever
     * set through this method.
     */
    public void setSymbolTitle(String title) {
        optionalModel.setTitle(title);
        tv_name.setText(title);
    }

    public TextView getTv_name() {
        return tv_name;
    }

    public void setTv_name(TextView tv_name) {
        this.tv_name = tv_name;
    }

    public TextView getTv_price() {
        return tv_price;
    }

    public void setTv_price(TextView tv_price) {
        this.tv_price = tv_price;
    }

    public TextView getTv_rate() {
        return tv_rate;
    }

    public void setTv_rate(TextView tv_rate) {
        this.tv_rate = tv_rate;
    }

    public MOptionalModel getOptionalModel() {
        return optionalModel;
    }

    /**
     * Replaces only the model; the views keep the old data because initView is not rerun.
     */
    public void setOptionalModel(MOptionalModel optionalModel) {
        this.optionalModel = optionalModel;
    }

    /**
     * Returns null when no model is bound.
     */
    public String getSymbol() {
        if (optionalModel != null) {
            return optionalModel.getSymbol();
        }
        return null;
    }

    private OptionClickListener optionClickListener;

	public OptionClickListener getOptionClickListener() {
		return optionClickListener;
	}

	public void setOptionClickListener(OptionClickListener optionClickListener) {
		this.optionClickListener = optionClickListener;
	}

}
