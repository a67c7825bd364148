/*
 * Item holding a horizontal carousel of topic cards with a page indicator. The private constructor
 * configures the CoverView once, and PagerSnapHelper makes pages snap one at a time. Each selected
 * page moves the indicator and reports two slide statistics events. gone() hides the whole item.
 */
package com.sina.licaishi.havealook.viewholder;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.statistics.StatEvent;
import com.statistics.StatReporter;
import com.tortatec.SensorStatisticEvent;
import com.sina.licaishi.R;
import com.sina.licaishi.havealook.ui.CoverView;
import com.sina.licaishi.havealook.ui.PagerIndicator;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

public class TodayDiscussionVH extends RecyclerView.ViewHolder {
    public View container;
    public CoverView cover;
    public PagerIndicator pagerIndicator;

    public TodayDiscussionVH(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.today_discussion, parent, false));
    }

    private TodayDiscussionVH(@NonNull View itemView) {
        super(itemView);
        container = itemView;
        cover = (CoverView) itemView.findViewById(R.id.coverView);
        pagerIndicator = itemView.findViewById(R.id.pagerIndicator);
        cover.setOrientation(RecyclerView.HORIZONTAL);
        cover.setRate(0.8f);
        // Clipping is turned off so neighbouring cards can draw into the padding instead of being
        // cut at it.
        cover.setClipChildren(false);
        cover.setClipToPadding(false);
        // Uses asymmetric padding of 5dp left and 15dp right, converted to pixels and truncated.
        // At density 3 that is 15px and 45px, and the 10dp card margin below becomes 30px.
        cover.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, itemView.getResources().getDisplayMetrics()),
                0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, itemView.getResources().getDisplayMetrics()), 0);
        cover.setCardMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, itemView.getResources().getDisplayMetrics()));
        cover.setSnapHelper(new PagerSnapHelper());
        // onSelected keeps the indicator in step with the snapped page; the scroll callbacks are
        // left empty.
        cover.setOnPageChangeListener(new CoverView.OnPageChangeListener() {
            @Override
            public void onSelected(int position) {
                pagerIndicator.select(position);
                // Two trackers record the same slide, and the sensor tracker is keyed by the user
                // id.
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(getContext())).action("click_card_slide");
                StatReporter.report(new StatEvent().withName("看一看_滑动话题讨论卡片"));
            }

            @Override
            public void onScrollStateChanged(int state) {
            }

            @Override
            public void onScrolled(int dx, int dy) {
            }

        });
    }

    /**
     * Uses the item view's context, so no separate context field is kept.
     */
    public Context getContext() {
        return container.getContext();
    }

    public void gone() {
        container.setVisibility(View.GONE);
    }
}
