/*
 * Shows one news result in a search list: the title with the search keyword highlighted, an
 * optional rounded cover image, and a line with the source and time. setKeyWord must be called
 * before bind for the highlight to use the current keyword. The click listener is set once in the
 * constructor and reads whichever item bind stored last. A tap serialises that item's router
 * object to JSON and passes it to the banner service.
 */
package com.sina.licaishi_library.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.protocol.service.ServiceManager;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.adapter.LcsBaseViewHolder;
import cn.bravelix.perofficial.util.ViewUtil;
import com.sina.licaishilibrary.model.MSearchFocus;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.sina.licaishi_discover.sections.view.GlideFixRoundTransform;

public class SearchFocusViewHolder extends LcsBaseViewHolder<MSearchFocus> {
    private TextView tvHighlight;
    private ImageView ivCover;
    private TextView tvSourceAndTime;
    private String mKeyword;
    /**
     * Holds the last item passed to bind, possibly null. The click listener reads it at tap time.
     */
    private MSearchFocus mSearchFocus;

    public SearchFocusViewHolder(@NonNull View itemView) {
        super(itemView);
        tvHighlight = itemView.findViewById(R.id.tvTitle);
        ivCover = itemView.findViewById(R.id.ivCover);
        tvSourceAndTime = itemView.findViewById(R.id.tvSourceAndTime);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (null != mSearchFocus && null != mSearchFocus.router) {
                    try {
                        // The router is converted to a JSON string and parsed back to get a
                        // fastjson JSONObject. Any exception from parsing or routing is caught and
                        // dropped, so a tap that fails this way does nothing.
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(mSearchFocus.router));
                        ServiceManager.Companion.getBannerService().invokeRouter(itemView.getContext(), jsonObject);
                    } catch (Exception e) {
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public SearchFocusViewHolder setKeyWord(String keyWord) {
        this.mKeyword = keyWord;
        return this;
    }

    @Override
    public void bind(MSearchFocus searchFocus, int position) {
        // Stored before the null check, so a null item also makes later taps do nothing.
        this.mSearchFocus = searchFocus;
        if (null == searchFocus) {
            return;
        }
        // Uses the keyword from setKeyWord and the colour string given here for the highlighted
        // part of the title.
        ViewUtil.setSpecifiedText(tvHighlight, searchFocus.title, mKeyword, "#FF4400");
        if (TextUtils.isEmpty(searchFocus.cover_img)) {
            ivCover.setVisibility(View.GONE);
        } else {
            ivCover.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext()).load(searchFocus.cover_img).transform(new GlideFixRoundTransform(itemView.getContext(), 4, false, false, false, false)).into(ivCover);
        }
        // Builds the line as source, one space, then the time.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(searchFocus.source);
        stringBuffer.append(" ");

        // p_time is read as "yyyy-MM-dd HH:mm:ss" and shortened to "MM-dd HH:mm", which drops the
        // year and seconds. If parsing throws, including for a null p_time, the raw p_time is
        // appended unchanged.
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(searchFocus.p_time);
            String time = new SimpleDateFormat("MM-dd HH:mm").format(date);
            stringBuffer.append(time);
        } catch (Exception e) {
            stringBuffer.append(searchFocus.p_time);
        }
        tvSourceAndTime.setText(stringBuffer.toString());
    }
}
