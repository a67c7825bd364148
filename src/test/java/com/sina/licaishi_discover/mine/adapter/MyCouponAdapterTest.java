/*
 * Tests MyCouponAdapter by building one coupon row. The bind helper wraps a GeneralCoupon in a
 * GeneralCouponDTO, hands it to the adapter, and creates and binds the holder at position 0
 * without a RecyclerView. Each test varies only the allowed services, the linked teachers and the
 * spending limit, then reads the summary line and the detail texts.
 */
package com.sina.licaishi_discover.mine.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.dto.GeneralCoupon;
import com.sina.licaishi_discover.model.dto.GeneralCouponDTO;
import com.sina.licaishi_discover.model.dto.RelationPlanners;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A coupon row sums up its limits in one line: a service limit goes before a teacher limit,
 * which goes before a spending threshold; the panel below spells out each of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyCouponAdapterTest {

    /**
     * Only services, planners and limit change between tests; the rest of the coupon is fixed,
     * including its start and end times.
     */
    private View bind(List<String> services, List<RelationPlanners> planners, String limit) {
        GeneralCoupon coupon = new GeneralCoupon("1", "问答券", "1", services, "0", planners, "10", limit,
                "2024-01-01 00:00:00", "0", "2024-02-01 00:00:00", null);
        MyCouponAdapter adapter = new MyCouponAdapter();
        adapter.setNewData(Collections.singletonList(
                new GeneralCouponDTO("1", "1", coupon, "0", "", "", "")));
        // The parent only has to supply a Context for inflation, and view type 0 is the row type
        // used here.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aServiceLimitWinsOverTheTeacherLimitInTheSummary() {
        // Services ["2"] plus two teachers plus a limit of "100" make the summary name the service
        // limit, not the teachers.
        View row = bind(Collections.singletonList("2"),
                Arrays.asList(new RelationPlanners("7", "张三", "", "", null), new RelationPlanners("8", "李四", "", "", null)),
                "100");
        assertEquals("仅限定知识社服务使用", text(row, R.id.itemChooseCouponContDes));
        // The teacher line joins the teachers' names with a comma.
        assertEquals("仅限张三,李四老师服务使用", text(row, R.id.itemCouponTeacherDes));
        // A limit of "100" becomes the spend-100 deduction text.
        assertEquals("满100抵扣", text(row, R.id.itemChooseCouponDeduction));
        // The time line keeps only the date part of each timestamp, written with dots, and joins
        // the two with a dash.
        assertEquals("2024.01.01-2024.02.01", text(row, R.id.itemCouponTime));
    }

    @Test
    public void bothServicesAndNoThresholdMeanNoLimit() {
        // Both services, no teachers and a limit of "0" count as no restriction, and "0" reads as
        // no threshold.
        View row = bind(Arrays.asList("1", "2"), null, "0");
        assertEquals("无使用限制", text(row, R.id.itemChooseCouponContDes));
        assertEquals("所有老师通用", text(row, R.id.itemCouponTeacherDes));
        assertEquals("问答和知识社服务通用", text(row, R.id.itemCouponSeverDes));
        assertEquals("无门槛", text(row, R.id.itemChooseCouponDeduction));
    }

    @Test
    public void aCouponWithoutALimitHasNoThreshold() {
        // A null limit is handled like no limit and gives the threshold detail its no-threshold
        // text.
        View row = bind(Arrays.asList("1", "2"), null, null);
        assertEquals("无使用限制", text(row, R.id.itemChooseCouponContDes));
        assertEquals("无使用门槛", text(row, R.id.itemCouponDerationDes));
    }
}
